// Stand-in for the Paper API.
package io.papermc.paper.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

/**
 * Unlike Paper's, this stub is not cancellable.
 */
public class AsyncChatEvent {
    private final Player player;
    private Component message;

    public AsyncChatEvent(Player player, Component message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() { return player; }

    public Component message() { return message; }

    public void message(Component message) { this.message = message; }
}
