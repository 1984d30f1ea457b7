// Stand-in for PlaceholderAPI (not served by any registry): base of an expansion answering %identifier_params%, for running and testing InfiniteScoreboard.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();
    public abstract String getAuthor();
    public abstract String getVersion();

    public String onPlaceholderRequest(Player player, String params) { return null; }
    public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}
