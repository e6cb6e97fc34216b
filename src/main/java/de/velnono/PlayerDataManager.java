/*
 * Stores per-player settings in one YAML file per player UUID under playerdata in the plugin
 * folder. Every read and write loads the file from disk again, and nothing is cached. A missing
 * file means defaults: enabled true and color "§f".
 */
package de.velnono;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerDataManager {

    private final JavaPlugin plugin;

    public PlayerDataManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    private File getFile(Player p) {
        // Keyed by UUID, so a player's settings follow them across name changes.
        return new File(plugin.getDataFolder() + "/playerdata", p.getUniqueId() + ".yml");
    }

    public boolean isEnabled(Player p) {
        File f = getFile(p);
        if (!f.exists()) return true;
        // The file is read on every call, including each chat message handled by ChatListener.
        return YamlConfiguration.loadConfiguration(f).getBoolean("enabled", true);
    }

    public void setEnabled(Player p, boolean enabled) {
        try {
            File f = getFile(p);
            // A nonexistent file loads as an empty config, so the first save creates it.
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
            cfg.set("enabled", enabled);
            cfg.save(f);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String getColor(Player p) {
        File f = getFile(p);
        if (!f.exists()) return "§f";
        return YamlConfiguration.loadConfiguration(f).getString("color", "§f");
    }

    /**
     * Uses the same load, set and save sequence as setEnabled, so both keys live in one file
     * without erasing each other.
     */
    public void setColor(Player p, String color) {
        try {
            File f = getFile(p);
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
            cfg.set("color", color);
            cfg.save(f);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
