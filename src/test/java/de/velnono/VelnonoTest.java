/*
 * Runs the Velnono plug-in end to end on the stub Server: each test gets a fresh plug-ins folder,
 * enables the plug-in from the test class loader and feeds it console lines, where "name: text" is
 * chat from that player and "name: /…" is a command. All output goes into one byte buffer, and run
 * clears it first, so each assertion sees only the replies to its own lines. Calling start() again
 * inside a test builds a new Server over the same folder, which is how the tests check what
 * survives a restart.
 */
package de.velnono;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class VelnonoTest {
    /**
     * A new directory for each test, so files saved by one test never reach another; the plug-in's
     * data lands in its Velnono subfolder.
     */
    @TempDir File dir;
    /**
     * Shared by every Server a test creates, so output from a restarted server lands in the same
     * buffer.
     */
    final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    Server server;
    Velnono plugin;

    @BeforeEach
    void start() throws Exception {
        // Autoflush is on, so each println is in buf as soon as the server writes it.
        server = new Server(dir, new PrintStream(buf, true, UTF_8));
        plugin = (Velnono) server.enable(getClass().getClassLoader());
        // Only alice is an op, so her permission checks pass; bob never is and stands for a
        // non-admin. A restart through start() makes her op again.
        server.line("op alice");
    }

    String run(String... lines) {
        buf.reset();
        for (String l : lines) server.line(l);
        return buf.toString(UTF_8);
    }

    Path file(String name) { return dir.toPath().resolve("Velnono/" + name); }

    String playerFile(String name) throws IOException {
        // The stub names the file after the offline-style UUID it derives from the player name.
        return Files.readString(file("playerdata/" + server.player(name).getUniqueId() + ".yml"));
    }

    @Test
    void startShipsEmojisKeepsEditsAndRegisters() throws Exception {
        assertTrue(Files.readString(file("emojis.yml")).contains("smile:"));
        assertFalse(run("alice: /emojis").contains("Unknown command"));
        Files.writeString(file("emojis.yml"), "emojis:\n  x:\n    emoji: X\n    color: §1\n");
        // After the restart only the edited entries exist, so :smile: stays literal and :x:
        // becomes X between its colour code and §r.
        start();
        assertEquals("alice :smile: §1X§r\n", run("alice: :smile: :x:"));
    }

    @Test
    void chatReplacesOnlyKnownLowerCaseTokens() {
        // Only exact, known keys match: :nope: is unknown and :SMILE: differs in case.
        assertEquals("alice §e☺§r :nope: :SMILE: §c❤§r\n", run("alice: :smile: :nope: :SMILE: :heart:"));
    }

    @Test
    void toggleTurnsOffThenOnAndSurvivesRestart() throws Exception {
        assertEquals("[alice] §aEmojis wurden §cdeaktiviert\nalice :smile:\n", run("alice: /emojis toggle", "alice: :smile:"));
        assertTrue(playerFile("alice").contains("enabled: false"));
        start();
        // The disabled state is read back from the player file, so chat stays unchanged until she
        // toggles it on again.
        assertEquals("alice :smile:\n[alice] §aEmojis wurden §aaktiviert\nalice §e☺§r\n",
                run("alice: :smile:", "alice: /emojis toggle", "alice: :smile:"));
    }

    @Test
    void addStoresTranslatedEmojiUntilRestart() throws Exception {
        assertEquals("[alice] §aEmoji hinzugefügt: §e:Fire: §7→ §6🔥§r\n", run("alice: /emojis add Fire 🔥 gold"));
        start();
        assertEquals("alice §6🔥§r\n", run("alice: :fire:"));
        // Without a colour the command only prints usage and stores nothing, so :x: stays literal.
        assertEquals("[alice] §cNutze: §6/emojis add <name> <emoji> <farbe>\nalice :x:\n", run("alice: /emojis add x X", "alice: :x:"));
    }

    @Test
    void removeDropsMixedCaseNameFromFile() throws Exception {
        assertTrue(run("alice: /emojis add Fire 🔥 red", "alice: /emojis remove fire").endsWith("§aEmoji entfernt: §efire\n"));
        start();
        assertEquals("alice :fire:\n", run("alice: :fire:"));
        assertFalse(Files.readString(file("emojis.yml")).contains("Fire"));
        assertEquals("[alice] §cNutze: §6/emojis remove <name>\n", run("alice: /emojis remove"));
    }

    @Test
    void listShowsEachEmojiOrNone() {
        String list = run("alice: /emojis list");
        // Three lines for the two shipped emojis, smile and heart.
        assertEquals(3, list.lines().count());
        assertTrue(list.contains("[alice]  §7- §esmile §7→ §e☺§r\n"));
        run("alice: /emojis remove smile", "alice: /emojis remove heart");
        assertEquals("[alice] §cKeine Emojis gespeichert.\n", run("alice: /emojis list"));
    }

    @Test
    void helpForNoOrUnknownSubcommand() {
        String help = run("alice: /emojis");
        assertEquals(5, help.lines().count());
        // An unknown subcommand prints the same help as no subcommand at all.
        assertEquals(help, run("alice: /emojis nope"));
    }

    @Test
    void onlyAdminsChangeAnythingAndConsoleGetsNoReply() {
        // The empty string checks the bare /emojis too.
        for (String sub : List.of("", "toggle", "add x X red", "remove smile", "list")) {
            assertEquals("[bob] §cNur Admins können diesen Befehl nutzen.\n", run("bob: /emojis " + sub));
        }
        assertEquals("bob §e☺§r :x:\n", run("bob: :smile: :x:"));
        // A line without a "name:" prefix runs as the console, which prints nothing, and :y:
        // staying literal shows nothing was added.
        assertEquals("alice :y:\n", run("emojis add y Y red", "alice: :y:"));
    }

    @Test
    void tabCompletesSubcommandsNamesAndColours() {
        Player alice = server.player("alice");
        // "emojis " splits into "emojis" and an empty string, so the completer gets one empty
        // argument.
        assertEquals(List.of("toggle", "add", "remove", "list"), server.tab(alice, "emojis "));
        assertEquals(Set.of("smile", "heart"), new HashSet<>(server.tab(alice, "emojis remove ")));
        assertTrue(server.tab(alice, "emojis add x X ").contains("gold"));
        assertNull(server.tab(server.player("bob"), "emojis "));
    }

    @Test
    void colourIsKeptPerPlayer() throws Exception {
        // A second manager over the same plugin; a player who has never set a colour gets §f.
        PlayerDataManager data = new PlayerDataManager(plugin);
        Player alice = server.player("alice");
        assertEquals("§f", data.getColor(alice));
        data.setColor(alice, "§c");
        assertEquals("§c", data.getColor(alice));
        assertTrue(playerFile("alice").contains("color: §c"));
    }

    @Test
    void addTranslatesColours() {
        run("alice: /emojis add a A Gold", "alice: /emojis add b B §d", "alice: /emojis add c C #ff0000",
                "alice: /emojis add d D pink", "alice: /emojis add e E #fff");
        // Gold matches in any case (§6), §d passes through, #ff0000 becomes the §x§f§f§0§0§0§0 hex
        // form, while pink and the short #fff both fall back to §f.
        assertEquals("alice §6A§r §dB§r §x§f§f§0§0§0§0C§r §fD§r §fE§r\n", run("alice: :a: :b: :c: :d: :e:"));
    }
}
