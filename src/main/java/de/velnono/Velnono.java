/*
 * Plugin entry point. On enable it builds one EmojiManager and one PlayerDataManager and hands the
 * same instances to the /emojis command and the chat listener, so commands and chat share one
 * emoji map.
 */
package de.velnono;

import org.bukkit.plugin.java.JavaPlugin;

public final class Velnono extends JavaPlugin {

    private EmojiManager emojiManager;
    private PlayerDataManager playerDataManager;

    @Override
    public void onEnable() {
        // With replace set to false, an existing emojis.yml is never overwritten, so saved emojis
        // survive restarts.
        saveResource("emojis.yml", false);

        emojiManager = new EmojiManager(this);
        playerDataManager = new PlayerDataManager(this);

        // One object serves as both executor and tab completer.
        EmojiToggleCommand cmd = new EmojiToggleCommand(playerDataManager, emojiManager);
        getCommand("emojis").setExecutor(cmd);
        getCommand("emojis").setTabCompleter(cmd);

        getServer().getPluginManager().registerEvents(
                new ChatListener(emojiManager, playerDataManager),
                this
        );

        getLogger().info("Velnono enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("Velnono disabled!");
    }
}
