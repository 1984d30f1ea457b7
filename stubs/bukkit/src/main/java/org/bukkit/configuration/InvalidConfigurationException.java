// Stand-in for the Bukkit API (not served by any registry): thrown for unparseable configuration text, for running and testing InfiniteScoreboard.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
