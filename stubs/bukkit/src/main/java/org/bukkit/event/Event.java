// Stand-in for the Bukkit API (not served by any registry): base of all events, for running and testing InfiniteScoreboard.
package org.bukkit.event;

public abstract class Event {
}
