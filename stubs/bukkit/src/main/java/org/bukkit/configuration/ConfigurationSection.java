// Stand-in for the Bukkit API (not served by any registry): an ordered in-memory configuration tree with dotted paths, for running and testing InfiniteScoreboard.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;
    private ConfigurationSection defaults;

    public ConfigurationSection() {
        this.root = this;
        this.path = "";
    }

    protected ConfigurationSection(ConfigurationSection parent, String name) {
        this.root = parent.root;
        this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
    }

    protected boolean copyDefaults() {
        return false;
    }

    public ConfigurationSection getDefaults() {
        return root.defaults;
    }

    public void addDefault(String path, Object value) {
        if (root.defaults == null) {
            root.defaults = new ConfigurationSection();
        }
        root.defaults.set(full(path), value);
    }

    private String full(String path) {
        return this.path.isEmpty() ? path : this.path + "." + path;
    }

    private Object defaultOf(String path) {
        return root.defaults == null ? null : root.defaults.find(full(path));
    }

    private Object find(String path) {
        if (path.isEmpty()) {
            return this;
        }
        ConfigurationSection section = this;
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof ConfigurationSection)) {
                return null;
            }
            section = (ConfigurationSection) child;
        }
        return section.map.get(parts[parts.length - 1]);
    }

    public Object get(String path) {
        return get(path, defaultOf(path));
    }

    public Object get(String path, Object def) {
        Object value = find(path);
        return value == null ? def : value;
    }

    public void set(String path, Object value) {
        ConfigurationSection section = this;
        String[] parts = path.split("\\.", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = section.map.get(parts[i]);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null) {
                    return;
                }
                child = new ConfigurationSection(section, parts[i]);
                section.map.put(parts[i], child);
            }
            section = (ConfigurationSection) child;
        }
        String key = parts[parts.length - 1];
        if (value == null) {
            section.map.remove(key);
        } else {
            // Maps and sections are copied into new child sections at once in this stub, unlike
            // Bukkit's set, which stores the given object as it is.
            section.map.put(key, section.wrap(key, value));
        }
    }

    private Object wrap(String key, Object value) {
        Map<?, ?> entries;
        if (value instanceof ConfigurationSection) {
            entries = ((ConfigurationSection) value).map;
        } else if (value instanceof Map) {
            entries = (Map<?, ?>) value;
        } else {
            return value;
        }
        ConfigurationSection section = new ConfigurationSection(this, key);
        for (Map.Entry<?, ?> e : entries.entrySet()) {
            if (e.getValue() != null) {
                String k = String.valueOf(e.getKey());
                section.map.put(k, section.wrap(k, e.getValue()));
            }
        }
        return section;
    }

    public ConfigurationSection createSection(String path) {
        set(path, new LinkedHashMap<String, Object>());
        return (ConfigurationSection) find(path);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        return copyDefaults() ? get(path) != null : find(path) != null;
    }

    public Set<String> getKeys(boolean deep) {
        return getValues(deep).keySet();
    }

    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            values.put(e.getKey(), e.getValue());
            if (deep && e.getValue() instanceof ConfigurationSection) {
                for (Map.Entry<String, Object> sub : ((ConfigurationSection) e.getValue()).getValues(true).entrySet()) {
                    values.put(e.getKey() + "." + sub.getKey(), sub.getValue());
                }
            }
        }
        return values;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    /**
     * Because get(path) is used, a value from the defaults overrides def here; in Bukkit, getInt,
     * getString and getBoolean with a default use only the stored value and that default.
     */
    public int getInt(String path, int def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        Object list = get(path);
        if (list instanceof List) {
            // Any non-null element becomes its toString here, unlike Bukkit, which keeps only
            // strings and primitive wrapper values.
            for (Object o : (List<?>) list) {
                if (o != null) {
                    result.add(o.toString());
                }
            }
        }
        return result;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            result.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v);
        }
        return result;
    }

    protected void mergeMissing(ConfigurationSection from) {
        for (Map.Entry<String, Object> e : from.map.entrySet()) {
            Object mine = map.get(e.getKey());
            if (mine == null) {
                map.put(e.getKey(), wrap(e.getKey(), e.getValue()));
            } else if (mine instanceof ConfigurationSection && e.getValue() instanceof ConfigurationSection) {
                ((ConfigurationSection) mine).mergeMissing((ConfigurationSection) e.getValue());
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[path='" + path + "', values=" + toMap() + "]";
    }
}
