// Stand-in for the Bukkit API (not served by any registry): save options (header, copy defaults) of a YAML configuration, for running and testing InfiniteScoreboard.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private String header;
    private boolean copyDefaults;

    public String header() {
        return header;
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        this.copyDefaults = value;
        return this;
    }
}
