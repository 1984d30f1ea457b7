// Stand-in for the Bukkit API (not served by any registry): the contents of a plug-in's plugin.yml, for running and testing InfiniteScoreboard.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in) { yaml = new Yaml().load(in); }

    public static List<String> list(Object o) {
        List<String> out = new ArrayList<>();
        if (o instanceof List) {
            ((List<?>) o).forEach(e -> out.add(String.valueOf(e)));
        } else if (o != null) {
            out.add(o.toString());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }

    /**
     * A missing name, version or main yields the text null here; Bukkit rejects such a plugin.yml
     * with InvalidDescriptionException.
     */
    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }
    public String getDescription() { return Objects.toString(yaml.get("description"), null); }
    public String getFullName() { return getName() + " v" + getVersion(); }
    public List<String> getDepend() { return list(yaml.get("depend")); }
    public List<String> getSoftDepend() { return list(yaml.get("softdepend")); }

    public List<String> getAuthors() {
        List<String> authors = list(yaml.get("author"));
        authors.addAll(list(yaml.get("authors")));
        return authors;
    }

    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
        map(yaml.get("commands")).forEach((k, v) -> commands.put(k, map(v)));
        return commands;
    }

    /**
     * Bukkit's no-argument getPermissionDefault returns the file-wide default-permission instead.
     */
    public String getPermissionDefault(String node) {
        for (Map.Entry<String, Object> e : map(yaml.get("permissions")).entrySet()) {
            if (e.getKey().equalsIgnoreCase(node)) {
                return String.valueOf(map(e.getValue()).getOrDefault("default", "op"));
            }
        }
        return null;
    }
}
