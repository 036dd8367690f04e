/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri.yaml.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Reads and writes the config file as YAML with SnakeYAML. */
public class YamlBukkitConfigurer {

    /** A missing or empty file gives an empty map; text that is not a YAML map throws. */
    public Map<String, Object> read(File file) throws IOException {
        if (!file.exists()) {
            return new LinkedHashMap<>();
        }
        Object loaded = new Yaml().load(Files.readString(file.toPath()));
        if (loaded != null && !(loaded instanceof Map)) {
            throw new IOException(file + " is not a YAML map");
        }
        Map<String, Object> values = new LinkedHashMap<>();
        if (loaded != null) {
            ((Map<?, ?>) loaded).forEach((key, value) -> values.put(String.valueOf(key), value));
        }
        return values;
    }

    /** One key and its value as a YAML line, e.g. "check-for-updates: true". */
    public String entry(String key, Object value) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(Map.of(key, value));
    }
}
