// Stand-in for the CraftBukkit server (not served by any registry): an online player; sent packets go to its client view, for running and testing InfiniteScoreboard.
package org.bukkit.craftbukkit.v1_15_R1.entity;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.v1_15_R1.EntityPlayer;
import org.bukkit.*;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.Scoreboard;

public class CraftPlayer implements Player {
    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final EntityPlayer handle = new EntityPlayer();
    private final Map<String, Boolean> granted = new ConcurrentHashMap<>();
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private volatile Location location;
    private volatile Scoreboard scoreboard;
    private volatile boolean op;
    private volatile InventoryView view;

    public CraftPlayer(CraftServer server, String name, World world) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        this.location = new Location(world, 0, 64, 0);
        this.scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    public EntityPlayer getHandle() { return handle; }
    public List<String> getSidebar() { return getHandle().playerConnection.getView().getSidebar(getScoreboard()); }
    public List<String> getMessages() { return messages; }
    public void grant(String node) { granted.put(node.toLowerCase(), true); }
    public void setOp(boolean op) { this.op = op; }

    /**
     * Unlike Bukkit's PermissibleBase, grant only ever records true, and child permissions of a
     * granted node are not expanded.
     */
    @Override
    public boolean hasPermission(String node) {
        Boolean b = granted.get(node.toLowerCase());
        b = b != null ? b : server.getPluginManager().getPermissionDefault(node, op);
        return b != null ? b : op;
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.getLogger().info("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override public World getWorld() { return location.getWorld(); }
    public void setWorld(World world) { location = new Location(world, 0, 64, 0); }
    /**
     * Returns the stored Location itself, whereas CraftBukkit returns a fresh copy, so changes to
     * the result alter the player's stored position.
     */
    @Override public Location getLocation() { return location; }
    @Override public Scoreboard getScoreboard() { return scoreboard; }
    @Override public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    @Override public InventoryView getOpenInventory() { return view; }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        server.getLogger().info("[" + name + "] (sound " + sound + ")");
    }

    /**
     * Unlike CraftBukkit, opening and closing here fire no InventoryOpenEvent or
     * InventoryCloseEvent, so an open cannot be cancelled.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        return view = new InventoryView(inventory, this);
    }

    @Override
    public void closeInventory() {
        view = null;
    }

    public InventoryClickEvent click(int rawSlot, ClickType type) {
        InventoryClickEvent e = new InventoryClickEvent(Objects.requireNonNull(view, "no inventory open"), rawSlot, type);
        server.getPluginManager().callEvent(e);
        return e;
    }

    public ItemStack typeAnvilName(String newName) {
        Inventory anvil = view.getTopInventory();
        ItemStack out = anvil.getItem(0).clone();
        ItemMeta meta = out.getItemMeta();
        meta.setDisplayName(newName);
        out.setItemMeta(meta);
        anvil.setItem(2, out);
        return out;
    }
}
