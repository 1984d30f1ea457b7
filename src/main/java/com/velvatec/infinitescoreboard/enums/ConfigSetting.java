/*
 * Binds each boolean config option to its path and fallback value.
 */
package com.velvatec.infinitescoreboard.enums;

import com.velvatec.infinitescoreboard.InfiniteScoreboard;

import org.bukkit.plugin.java.JavaPlugin;

public enum ConfigSetting {
    FORCE_LEGACY("system.force-legacy", false)
    ;

    private String path;
    private boolean defaultSetting;

    public boolean getValue() {
        // Reads the current config on every call rather than caching; the fallback applies when
        // the path is not set.
        return JavaPlugin.getPlugin(InfiniteScoreboard.class).getConfigFile().getConfig().getBoolean(path, defaultSetting);
    }

    ConfigSetting(String path, boolean defaultSetting) {
        this.path = path;
        this.defaultSetting = defaultSetting;
    }
}
