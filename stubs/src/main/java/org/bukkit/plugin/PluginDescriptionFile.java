// Stand-in for the Bukkit server API, written for this project.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says. */
public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml().load(stream);
    }

    public String getName() {
        return (String) map.get("name");
    }

    public String getMain() {
        return (String) map.get("main");
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        // Only the authors list is read; Bukkit also puts a single author key first.
        return (List<String>) map.getOrDefault("authors", List.of());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return map.get("commands") instanceof Map<?, ?> commands ? (Map<String, Object>) commands : Map.of();
    }
}
