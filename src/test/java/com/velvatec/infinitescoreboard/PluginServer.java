package com.velvatec.infinitescoreboard;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_15_R1.CraftServer;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;

/**
 * Starts the plug-in on the stand-in server in a folder of its own, as a server owner would.
 */
public final class PluginServer {

    public final File root;
    public final CraftServer server;

    private PluginServer(File root, CraftServer server) {
        this.root = root;
        this.server = server;
    }

    /**
     * Files given as path, content pairs are written under plugins/InfiniteScoreboard before the
     * start. Returns once the delayed setup has run.
     */
    public static PluginServer start(Path folder, boolean placeholderApi, String... files) {
        File root = folder.toFile();
        for (int i = 0; i < files.length; i += 2) write(new File(root, "plugins/InfiniteScoreboard/" + files[i]), files[i + 1]);
        CraftServer server = placeholderApi ? CraftServer.start(root, "PlaceholderAPI", "InfiniteScoreboard")
                : CraftServer.start(root, "InfiniteScoreboard");
        PluginServer started = new PluginServer(root, server);
        started.until(() -> InfiniteScoreboard.getInstance() == null || InfiniteScoreboard.getInstance().getScoreboardHandler() != null);
        return started;
    }

    public static PluginServer start(Path folder, String... files) {
        return start(folder, false, files);
    }

    /**
     * A board file whose only entry is a green title.
     */
    public static String board(String title) {
        return "board:\n  title:\n    lines:\n    - '&a" + title + "'\n";
    }

    public File file(String path) {
        return new File(root, "plugins/InfiniteScoreboard/" + path);
    }

    public static void write(File file, String content) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs ticks until the condition holds, giving the storage's background lookups time between
     * ticks.
     */
    public void until(BooleanSupplier condition) {
        for (int tick = 0; tick < 600; tick++) {
            if (condition.getAsBoolean()) return;
            server.tick();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 600 ticks");
    }

    /**
     * Joins and waits until the player sees a sidebar.
     */
    public CraftPlayer join(String name, String world) {
        CraftPlayer player = server.join(name, world);
        until(() -> !player.getSidebar().isEmpty());
        return player;
    }

    /**
     * The title and lines the player sees, colour codes stripped.
     */
    public static List<String> sidebar(CraftPlayer player) {
        return player.getSidebar().stream().map(ChatColor::stripColor).collect(Collectors.toList());
    }

    /**
     * Runs the command as the player and gives the last message sent, colour codes stripped.
     */
    public String run(CraftPlayer player, String command) {
        player.getMessages().clear();
        server.dispatchCommand(player, command);
        return player.getMessages().isEmpty() ? null : ChatColor.stripColor(player.getMessages().get(player.getMessages().size() - 1));
    }
}
