/*
 * Gives static access to a shared plugin instance field that starts out null.
 */
package com.velvatec.infinitecore;

import org.bukkit.plugin.java.JavaPlugin;

public final class InfiniteCore extends JavaPlugin {

    private static InfiniteCore instance = null;

    public static InfiniteCore getInstance() {
        return instance;
    }

}
