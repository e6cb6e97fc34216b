/*
 * Keeps the emoji table both in memory and in emojis.yml in the plugin data folder. The
 * constructor copies the bundled file if it is absent, loads it, and fills a map keyed by
 * lower-case name whose values are color prefix, emoji text and a reset code. Adding and removing
 * update the map and the config together and then write the file. replaceEmojis reads only the
 * map.
 */
package de.velnono;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class EmojiManager {

    /**
     * A concurrent map, because replaceEmojis runs from the async chat event while commands change
     * entries.
     */
    private final Map<String, String> emojis = new ConcurrentHashMap<>();
    private final File file;
    private final FileConfiguration cfg;

    public EmojiManager(Velnono plugin) {
        file = new File(plugin.getDataFolder(), "emojis.yml");
        if (!file.exists()) plugin.saveResource("emojis.yml", false);

        cfg = YamlConfiguration.loadConfiguration(file);
        loadEmojis();
    }

    private void loadEmojis() {
        if (!cfg.isConfigurationSection("emojis")) return;

        for (String name : cfg.getConfigurationSection("emojis").getKeys(false)) {
            String emoji = cfg.getString("emojis." + name + ".emoji");
            String color = cfg.getString("emojis." + name + ".color");

            // Stored colors are joined as read, without translateColor; addEmoji saves the
            // translated code, so entries it writes reload the same way.
            emojis.put(name.toLowerCase(), color + emoji + "§r");
        }
    }

    public void addEmoji(String name, String emoji, String color) {
        String finalColor = translateColor(color);

        emojis.put(name.toLowerCase(), finalColor + emoji + "§r");

        // The config path keeps the name as typed while the map key is lower case; removeEmoji
        // deals with both forms.
        cfg.set("emojis." + name + ".emoji", emoji);
        cfg.set("emojis." + name + ".color", finalColor);
        save();
    }

    public void removeEmoji(String name) {
        emojis.remove(name.toLowerCase());
        cfg.set("emojis." + name, null);
        // Config keys keep their original case, the map keys are lower case
        if (cfg.isConfigurationSection("emojis")) {
            for (String key : cfg.getConfigurationSection("emojis").getKeys(false)) {
                if (key.equalsIgnoreCase(name)) {
                    cfg.set("emojis." + key, null);
                }
            }
        }
        save();
    }

    /**
     * Returns the live map rather than a copy, so callers always see the current entries.
     */
    public Map<String, String> getEmojis() {
        return emojis;
    }

    /**
     * Only lower-case tokens match, because keys are lower case and replace is case-sensitive. For
     * example, with name "smile", emoji "x" and color "yellow", ":smile:" becomes "§ex§r". Order
     * follows map iteration.
     */
    public String replaceEmojis(String msg) {
        for (Map.Entry<String, String> e : emojis.entrySet()) {
            // String.replace is literal, not a regex, so names with special characters match as
            // written. A value inserted earlier could itself contain a token that a later entry
            // then replaces.
            msg = msg.replace(":" + e.getKey() + ":", e.getValue());
        }
        return msg;
    }

    private void save() {
        // A write failure reaches the command caller as UncheckedIOException, and the map change
        // made just before it stays in place.
        try { cfg.save(file); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private String translateColor(String c) {
        Map<String, String> map = Map.ofEntries(
                Map.entry("red", "§c"),
                Map.entry("dark_red", "§4"),
                Map.entry("yellow", "§e"),
                Map.entry("gold", "§6"),
                Map.entry("green", "§a"),
                Map.entry("dark_green", "§2"),
                Map.entry("blue", "§9"),
                Map.entry("dark_blue", "§1"),
                Map.entry("aqua", "§b"),
                Map.entry("light_purple", "§d"),
                Map.entry("gray", "§7"),
                Map.entry("dark_gray", "§8")
        );

        // Codes starting with "§" pass through unchanged, 7-character "#rrggbb" strings become
        // "§x§r§r§g§g§b§b". Names are matched case-insensitively, so "Gold" gives "§6". Unknown
        // names fall back to "§f".
        if (c.startsWith("§")) return c;
        if (c.startsWith("#") && c.length() == 7) return "§x" + c.substring(1).replaceAll(".", "§$0");

        return map.getOrDefault(c.toLowerCase(), "§f");
    }
}
