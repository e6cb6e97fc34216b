// Stand-in for the Paper server: loads one plug-in, and typed console lines play the players.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import io.papermc.paper.event.player.AsyncChatEvent;
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * In Bukkit, Server is an interface implemented by the server itself; this is a class that also
 * loads the plug-in and plays its players from typed lines.
 */
public class Server {
    private final File pluginsFolder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { out.println(message); }

        public boolean hasPermission(String permission) { return true; }
    };

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
    }

    public PluginManager getPluginManager() { return pluginManager; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public JavaPlugin enable(ClassLoader loader) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) { yml = new Yaml().load(in); }
        String name = (String) yml.get("name");
        // Commands are taken from plugin.yml only by name; unlike Bukkit, aliases, usage and
        // permission entries are ignored.
        if (yml.get("commands") instanceof Map<?, ?> m) m.keySet().forEach(k -> commands.put((String) k, new PluginCommand()));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
        return plugin;
    }

    public Player player(String name) {
        return players.computeIfAbsent(name, n -> new Player() {
            public void sendMessage(String message) { out.println("[" + n + "] " + message); }

            public boolean hasPermission(String permission) { return ops.contains(n); }

            public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + n).getBytes(UTF_8)); }

            public String getName() { return n; }
        });
    }

    public void command(CommandSender sender, String line) {
        String[] a = line.split(" ");
        PluginCommand c = commands.get(a[0]);
        if (c == null) out.println("Unknown command");
        else c.execute(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
    }

    public List<String> tab(CommandSender sender, String line) {
        String[] a = line.split(" ", -1);
        PluginCommand c = commands.get(a[0]);
        return c == null ? null : c.tabComplete(sender, a[0], Arrays.copyOfRange(a, 1, a.length));
    }

    /**
     * Fires the event synchronously on the calling thread and returns plain text, whereas Paper
     * fires AsyncChatEvent off the main thread.
     */
    public String chat(Player player, String text) {
        AsyncChatEvent e = new AsyncChatEvent(player, Component.text(text));
        pluginManager.callEvent(e);
        return PlainTextComponentSerializer.plainText().serialize(e.message());
    }

    public void line(String line) {
        if (line.startsWith("op ")) {
            ops.add(line.substring(3));
        } else if (line.startsWith("tab ")) {
            String[] a = line.split(" ", 3);
            List<String> r = a[2].startsWith("/") ? tab(player(a[1]), a[2].substring(1)) : null;
            String last = a[2].substring(a[2].lastIndexOf(' ') + 1);
            if (r == null) r = players.keySet().stream().filter(n -> n.startsWith(last)).toList();
            out.println(String.join(", ", r));
        } else if (line.matches("\\w+: .*")) {
            int colon = line.indexOf(": ");
            Player p = player(line.substring(0, colon));
            String text = line.substring(colon + 2);
            if (text.startsWith("/")) command(p, text.substring(1));
            else out.println(p.getName() + " " + chat(p, text));
        } else if (!line.isBlank()) {
            command(console, line);
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new File("plugins"), new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
        URL jar = new File(args[0]).toURI().toURL();
        JavaPlugin plugin = server.enable(new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String l; (l = in.readLine()) != null && !l.equals("stop"); ) {
            try {
                server.line(l);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        plugin.onDisable();
    }
}
