// Stand-in for the Bukkit server API, written for this project.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    void copyDefaults() {
        if (defaults != null) {
            // Only top-level keys are copied, so a default nested under a key that is already
            // present is not added; Bukkit's copyDefaults also fills nested keys.
            defaults.getKeys(false).forEach(key -> map.putIfAbsent(key, defaults.get(key)));
        }
    }
}
