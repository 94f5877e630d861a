// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A console server in the folder it is started in: loads one plug-in jar, enables it, takes one
 * command a line from standard input as "<player> /<command> <args>", or as "/<command> <args>"
 * typed at the console, and disables the plug-in at the end of input. Makes plugins/ as the game
 * server does; players named in ops.txt have every permission; bans go to banned-players.txt.
 */
public class Server {
    private static final Logger LOG = Logger.getLogger("Minecraft");
    private final Path bans = Path.of("banned-players.txt");
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final List<String> ops;
    private final PrintStream out;

    Server(PrintStream out) throws IOException {
        Files.createDirectories(Path.of("plugins"));
        Path opsFile = Path.of("ops.txt");
        this.ops = Files.exists(opsFile) ? Files.readAllLines(opsFile) : List.of();
        this.out = out;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    /** The online player of that name, or null. */
    public Player getPlayer(String name) {
        // Exact and case-sensitive, unlike Bukkit's, which also takes a name prefix ignoring case.
        return players.get(name);
    }

    /** The player of that name, whether online or not. */
    public OfflinePlayer getOfflinePlayer(String name) {
        return new OfflinePlayer(this, name);
    }

    public void broadcastMessage(String message) {
        print("all", message);
    }

    /** Prints a message as sent to a player, the "console" or "all", without its colour codes. */
    public void print(String to, String message) {
        out.println("[to " + to + "] " + message.replaceAll("\u00a7.", ""));
    }

    public void kick(Player player, String message) {
        players.remove(player.getName());
        out.println(player.getName() + " was kicked: " + message);
    }

    public void setBanned(String name, boolean banned) {
        try {
            List<String> names = bannedNames();
            names.remove(name);
            if (banned) {
                names.add(name);
            }
            Files.write(bans, names);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + bans, e);
        }
    }

    private List<String> bannedNames() throws IOException {
        return Files.exists(bans) ? new ArrayList<>(Files.readAllLines(bans)) : new ArrayList<>();
    }

    public static void main(String[] args) throws Exception {
        run(new File(args[0]).toURI().toURL(), System.in, System.out);
    }

    /** Runs the plug-in at that URL (a jar or a folder of classes) on the commands of in. */
    public static void run(URL pluginJar, InputStream in, PrintStream out) throws Exception {
        Server server = new Server(out);
        LOG.setUseParentHandlers(false);
        for (Handler handler : LOG.getHandlers()) {
            LOG.removeHandler(handler);
        }
        LOG.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        try (URLClassLoader loader = new URLClassLoader(new URL[] {pluginJar})) {
            PluginDescriptionFile description;
            try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
                description = new PluginDescriptionFile(yml);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.initialize(server, description);
            plugin.onEnable();
            BufferedReader lines = new BufferedReader(new InputStreamReader(in));
            for (String line; (line = lines.readLine()) != null;) {
                server.command(plugin, description, line.trim().split("\\s+"));
            }
            plugin.onDisable();
        }
    }

    private void command(JavaPlugin plugin, PluginDescriptionFile description, String[] words) throws IOException {
        if (words[0].startsWith("/")) {
            command(plugin, description, new ConsoleCommandSender(this), words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
            return;
        }
        if (words.length < 2 || !words[1].startsWith("/")) {
            out.println("Type: [<player>] /<command> <args>");
            return;
        }
        String name = words[0];
        String label = words[1].substring(1);
        if (bannedNames().contains(name)) {
            out.println(name + " is banned from this server.");
            return;
        }
        Player player = players.get(name);
        if (player == null) {
            player = new Player(this, name, ops.contains(name));
            players.put(name, player);
            out.println(name + " joined the game.");
            pluginManager.callEvent(new PlayerJoinEvent(player));
        }
        command(plugin, description, player, label, Arrays.copyOfRange(words, 2, words.length));
    }

    private void command(JavaPlugin plugin, PluginDescriptionFile description, CommandSender sender, String label, String[] args) {
        Map<String, String> command = description.getCommands().get(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (!plugin.onCommand(sender, new Command(), label, args)) {
            // Sent as written; Bukkit replaces <command> in it with the label.
            sender.sendMessage(command.get("usage"));
        }
    }
}
