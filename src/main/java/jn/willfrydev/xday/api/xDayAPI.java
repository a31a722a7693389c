package jn.willfrydev.xday.api;

import java.util.Objects;

import jn.willfrydev.xday.xDay;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Public read access to the per-world weather and time locks, plus ways to push them onto worlds
 * right away.
 */
public final class xDayAPI {
    private final xDay plugin;

    public xDayAPI(xDay plugin) {
        this.plugin = Objects.requireNonNull(plugin, "Plugin instance cannot be null");
    }

    public enum WeatherType {
        CLEAR,
        RAIN,
        THUNDER,
        DISABLED;

        /**
         * A null or unknown value, such as "disabled" or a typo, gives DISABLED rather than an
         * exception. The match ignores case.
         */
        public static WeatherType fromString(String value) {
            if (value == null) return DISABLED;
            try {
                return WeatherType.valueOf(value.toUpperCase());
            } catch (IllegalArgumentException e) {
                return DISABLED;
            }
        }
    }

    public enum TimeType {
        DAY,
        NIGHT,
        NOON,
        MIDNIGHT,
        DISABLED;

        /**
         * Same rules as WeatherType: null or unrecognised text gives DISABLED.
         */
        public static TimeType fromString(String value) {
            if (value == null) return DISABLED;
            try {
                return TimeType.valueOf(value.toUpperCase());
            } catch (IllegalArgumentException e) {
                return DISABLED;
            }
        }
    }

    /**
     * Gets the locked weather type for the specified world.
     * @param world The world to check
     * @return The configured weather type, or DISABLED if not set
     */
    public WeatherType getLockedWeather(World world) {
        Objects.requireNonNull(world, "World cannot be null");
        String setting = getLockedSetting(world.getName(), "lock-weather");
        return WeatherType.fromString(setting);
    }

    /**
     * Gets the locked time type for the specified world.
     * @param world The world to check
     * @return The configured time type, or DISABLED if not set
     */
    public TimeType getLockedTime(World world) {
        Objects.requireNonNull(world, "World cannot be null");
        String setting = getLockedSetting(world.getName(), "set-time");
        return TimeType.fromString(setting);
    }

    /**
     * Forces an immediate update of weather and time for the specified world.
     * @param world The world to update
     */
    public void forceUpdate(World world) {
        Objects.requireNonNull(world, "World cannot be null");
        // Applies the settings on the calling thread, so this should be called from the server
        // thread like the timer task.
        plugin.applySettings(world);
    }

    /**
     * Forces an immediate update of weather and time for all worlds.
     */
    public void forceUpdateAllWorlds() {
        for (World world : Bukkit.getServer().getWorlds()) {
            forceUpdate(world);
        }
    }

    /**
     * Gets the configured setting for the specified world and type.
     * Falls back to the default-settings value when the world has none.
     * @param worldName The name of the world to check
     * @param key The configuration key to retrieve
     * @return The configured setting value, or "disabled" if not set
     */
    private String getLockedSetting(String worldName, String key) {
        FileConfiguration config = plugin.getConfig();
        // Example: a world named "world" with key "set-time" reads "worlds.world.set-time". A
        // world name containing '.' would be split into nested keys.
        String worldPath = "worlds." + worldName + "." + key;
        String defaultPath = "default-settings." + key;

        // The per-world value wins, then default-settings, then "disabled".
        return config.getString(worldPath, config.getString(defaultPath, "disabled"));
    }
}
