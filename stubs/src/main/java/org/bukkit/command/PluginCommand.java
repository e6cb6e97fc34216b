// Stand-in for the Paper API.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /**
     * Unlike Bukkit, this skips the permission check and never sends the usage message when the
     * executor returns false.
     */
    public boolean execute(CommandSender s, String label, String[] args) {
        return executor.onCommand(s, this, label, args);
    }

    public List<String> tabComplete(CommandSender s, String alias, String[] args) {
        return completer == null ? null : completer.onTabComplete(s, this, alias, args);
    }
}
