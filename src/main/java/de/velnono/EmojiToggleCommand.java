/*
 * Handles the /emojis command and its tab completion for holders of simpleemojis.admin. The first
 * argument selects an action. toggle flips the sender's own flag in PlayerDataManager, while add,
 * remove and list go through EmojiManager. No argument or an unknown one prints the usage lines.
 * Each branch of onCommand returns true, so the server never shows the command's own usage text.
 */
package de.velnono;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class EmojiToggleCommand implements CommandExecutor, TabCompleter {

    private final PlayerDataManager data;
    private final EmojiManager emojiManager;

    public EmojiToggleCommand(PlayerDataManager data, EmojiManager emojiManager) {
        this.data = data;
        this.emojiManager = emojiManager;
    }

    @Override
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
        // Non-player senders get no reply and nothing changes.
        if (!(s instanceof Player p)) return true;

        if (!p.hasPermission("simpleemojis.admin")) {
            p.sendMessage("§cNur Admins können diesen Befehl nutzen.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(p);
            return true;
        }

        // Toggling is per sender, not global. It inverts what isEnabled reports, so a player with
        // no data file, who counts as enabled, is switched off first.
        if (args[0].equalsIgnoreCase("toggle")) {
            boolean enabled = !data.isEnabled(p);
            data.setEnabled(p, enabled);
            p.sendMessage("§aEmojis wurden " + (enabled ? "§aaktiviert" : "§cdeaktiviert"));
            return true;
        }

        if (args[0].equalsIgnoreCase("add")) {

            // Arguments past the fourth are ignored, so the emoji must be a single token without
            // spaces.
            if (args.length < 4) {
                p.sendMessage("§cNutze: §6/emojis add <name> <emoji> <farbe>");
                return true;
            }

            String name = args[1];
            String emoji = args[2];
            String color = args[3];

            emojiManager.addEmoji(name, emoji, color);
            // The reply reads the map back with the lower-cased name, so "add Smile x gold" looks
            // up "smile" and shows the stored colored x.
            p.sendMessage("§aEmoji hinzugefügt: §e:" + name + ": §7→ " + emojiManager.getEmojis().get(name.toLowerCase()));
            return true;
        }

        if (args[0].equalsIgnoreCase("remove")) {

            if (args.length < 2) {
                p.sendMessage("§cNutze: §6/emojis remove <name>");
                return true;
            }

            String name = args[1];
            // Removing a name that does not exist still saves and still reports success.
            emojiManager.removeEmoji(name);
            p.sendMessage("§aEmoji entfernt: §e" + name);
            return true;
        }

        if (args[0].equalsIgnoreCase("list")) {

            if (emojiManager.getEmojis().isEmpty()) {
                p.sendMessage("§cKeine Emojis gespeichert.");
                return true;
            }

            p.sendMessage("§e§lEmoji-Liste:");
            // Each value already holds its color and reset codes, so every line shows the emoji as
            // it appears in chat.
            emojiManager.getEmojis().forEach((name, value) ->
                    p.sendMessage(" §7- §e" + name + " §7→ " + value)
            );
            return true;
        }

        sendHelp(p);
        return true;
    }

    private void sendHelp(Player p) {
        p.sendMessage("§eBefehle:");
        p.sendMessage("§6/emojis toggle");
        p.sendMessage("§6/emojis add <name> <emoji> <farbe>");
        p.sendMessage("§6/emojis remove <name>");
        p.sendMessage("§6/emojis list");
    }

    @Override
    public List<String> onTabComplete(CommandSender s, Command cmd, String alias, String[] args) {

        // Returning null lets the server fall back to its default completions.
        if (!s.hasPermission("simpleemojis.admin")) return null;

        if (args.length == 1) return Arrays.asList("toggle", "add", "remove", "list");
        if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
            // Copies the lower-case keys of the live map into a new list.
            return new ArrayList<>(emojiManager.getEmojis().keySet());
        }

        if (args.length == 4 && args[0].equalsIgnoreCase("add")) {
            // Offered for the color slot only as suggestions. translateColor also accepts the
            // other names, hex "#rrggbb" and any code starting with "§".
            return Arrays.asList("red", "yellow", "green", "blue", "gold", "aqua", "§c", "§e", "§a", "§b", "§9", "§d");
        }

        return null;
    }
}
