// Stand-in for the Bukkit API (not served by any registry): a configuration read and written as YAML with SnakeYAML, for running and testing InfiniteScoreboard.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static final Logger LOGGER = Logger.getLogger(YamlConfiguration.class.getName());

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.load(file);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Cannot load configuration from stream", e);
        }
        return config;
    }

    /**
     * Unlike Bukkit's YamlConfiguration, which reads the leading comment block back into
     * options().header(), this stub drops comments on load, so a header survives a load and save
     * only if it is set again before saving.
     */
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(contents);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        if (data != null && !(data instanceof Map)) {
            throw new InvalidConfigurationException("Top level is not a map", null);
        }
        map.clear();
        if (data != null) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                set(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    @Override
    public String saveToString() {
        if (options().copyDefaults() && getDefaults() != null) {
            mergeMissing(getDefaults());
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setIndent(2);
        dumper.setAllowUnicode(true);
        dumper.setSplitLines(false);
        String dump = new Yaml(dumper).dump(toMap());
        if (dump.equals("{}\n")) {
            dump = "";
        }
        StringBuilder header = new StringBuilder();
        if (options().header() != null) {
            for (String line : options().header().split("\n", -1)) {
                header.append(line.isEmpty() ? "#" : "# " + line).append('\n');
            }
            header.append('\n');
        }
        return header + dump;
    }
}
