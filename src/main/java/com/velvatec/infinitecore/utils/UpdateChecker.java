/*
 * Polls a Polymart resource endpoint on a repeating timer to learn whether the running plugin's
 * version differs from the latest published one. checkUpdate starts a synchronous timer at tick 0
 * that fires again every 6000 ticks. Each run hands the HTTP request and JSON parsing to an
 * asynchronous task, so the server thread does not wait on the network. A mismatch is recorded in
 * static fields that the static getters expose to the rest of the plugin. These fields are shared
 * by every instance, so the last checker to find a mismatch sets newVersion and pluginName.
 */
package com.velvatec.infinitecore.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {

    private final JavaPlugin plugin;
    private final int id;
    private final String localVersion;
    public static String newVersion;
    /**
     * Once set to true it is never reset here, so a later check that matches leaves it true.
     */
    public static boolean update = false;
    public static String pluginName = "";

    public UpdateChecker(JavaPlugin plugin, int id) {
        this.plugin = plugin;
        this.id = id;
        this.localVersion = plugin.getDescription().getVersion();
    }

    public void checkUpdate() {
        new BukkitRunnable() {
            public void run() {
                Bukkit.getScheduler().runTaskAsynchronously(getPlugin(), () -> {
                    try {
                        URL url = new URL("https://api.polymart.org/v1/getResourceInfo/resource_id=" + id);
                        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        // Any status other than 200 throws a RuntimeException, which the
                        // IOException catch does not handle; that run ends, but the timer keeps
                        // scheduling new runs.
                        if (responseCode != 200) {
                            throw new RuntimeException("Error while checking for updates, reponsecode: " + responseCode);
                        } else {
                            String inline = "";
                            Scanner scanner = new Scanner(url.openStream());

                            while (scanner.hasNext()) {
                                // nextLine drops line breaks, so the whole body is joined into one
                                // string before parsing.
                                inline += scanner.nextLine();
                            }
                            scanner.close();

                            JsonParser parser = new JsonParser();
                            // Walks response.resource.updates.latest.version; if a key is missing,
                            // get returns null and the next lookup throws.
                            JsonObject object = (JsonObject) parser.parse(inline);
                            JsonObject response = (JsonObject) object.get("response");
                            JsonObject resource = (JsonObject) response.get("resource");
                            JsonObject updates = (JsonObject) resource.get("updates");
                            JsonObject latest = (JsonObject) updates.get("latest");
                            JsonPrimitive version = (JsonPrimitive) latest.get("version");

                            // This is plain string inequality, so any difference counts as an
                            // update, including an older remote version.
                            if (!getLocalVersion().equals(version.getAsString())) {
                                update = true;
                                pluginName = getPlugin().getName();
                                setNewVersion(version.getAsString());
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });
            }
        }.runTaskTimer(plugin, 0, 6000);
    }

    public String getLocalVersion() {
        return localVersion;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public void setNewVersion(String newVersion) {
        UpdateChecker.newVersion = newVersion;
    }

    public static String getNewVersion() {
        return newVersion;
    }

    public static boolean hasUpdate() {
        return update;
    }
    public static String getPluginName() {return pluginName;}
}
