// Stand-in for Bukkit's ConfigurationSection: values in nested maps, read and written by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> map;

    /**
     * Bukkit's ConfigurationSection is an interface with no such constructor; this stub works
     * straight on the given map, so every read and write goes to that same map.
     */
    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public boolean contains(String path) { return get(path) != null; }

    public Object get(String path) {
        Map<String, Object> parent = parent(path, false);
        return parent == null ? null : parent.get(last(path));
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0; }

    /** Sets the value, making the sections on the way; null removes it. */
    public void set(String path, Object value) {
        Map<String, Object> parent = parent(path, value != null);
        if (value != null) parent.put(last(path), value);
        else if (parent != null) parent.remove(last(path));
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map ? new ConfigurationSection((Map<String, Object>) get(path)) : null;
    }

    /** The keys right below this section; the plugin asks for no deeper ones. */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean create) {
        String[] keys = path.split("\\.");
        Map<String, Object> node = map;
        for (int i = 0; i < keys.length - 1 && node != null; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map) && create) node.put(keys[i], child = new LinkedHashMap<String, Object>());
            node = child instanceof Map ? (Map<String, Object>) child : null;
        }
        return node;
    }

    private static String last(String path) { return path.substring(path.lastIndexOf('.') + 1); }
}
