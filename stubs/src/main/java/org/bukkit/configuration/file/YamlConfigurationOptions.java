// Stand-in for the Bukkit server API, written for this project.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    private final YamlConfiguration configuration;
    String header;

    YamlConfigurationOptions(YamlConfiguration configuration) {
        this.configuration = configuration;
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    /** Copies the defaults' keys that the configuration lacks into it, so that save writes them. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        // Copies once; Bukkit keeps a lasting flag.
        if (value) {
            configuration.copyDefaults();
        }
        return this;
    }
}
