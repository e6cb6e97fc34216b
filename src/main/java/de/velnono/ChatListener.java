/*
 * Rewrites chat from players whose emoji setting is on: the message is flattened to plain text,
 * EmojiManager substitutes the emoji tokens, and the result replaces the original message
 * component.
 */
package de.velnono;

import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ChatListener implements Listener {

    private final EmojiManager emojiManager;
    private final PlayerDataManager data;

    public ChatListener(EmojiManager emojiManager, PlayerDataManager data) {
        this.emojiManager = emojiManager;
        this.data = data;
    }

    @EventHandler
    public void onChat(AsyncChatEvent e) {
        // Players with no stored choice count as enabled, so messages pass through unchanged only
        // for players who toggled emojis off.
        if (!data.isEnabled(e.getPlayer())) return;

        // Serializing drops any styling of the original component, so the new message is plain
        // text plus the codes the replacement values add.
        String msg = PlainTextComponentSerializer.plainText().serialize(e.message());

        msg = emojiManager.replaceEmojis(msg);

        e.message(Component.text(msg));
    }
}
