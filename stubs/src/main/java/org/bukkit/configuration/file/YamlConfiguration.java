// Stand-in for Bukkit's YamlConfiguration: a configuration read from and written to YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration(Map<String, Object> map) { super(map); }

    /** A missing, empty or broken file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                if (new Yaml().load(reader) instanceof Map<?, ?> loaded) map = withStringKeys(loaded);
            } catch (IOException | YAMLException e) {
                e.printStackTrace();
            }
        }
        return new YamlConfiguration(map);
    }

    /** Keys are read as text, so a key such as 0 is "0" whether it was written quoted or not. */
    private static Map<String, Object> withStringKeys(Map<?, ?> loaded) {
        Map<String, Object> map = new LinkedHashMap<>();
        loaded.forEach((key, value) ->
            map.put(String.valueOf(key), value instanceof Map<?, ?> section ? withStringKeys(section) : value));
        return map;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(map, writer);
        }
    }
}
