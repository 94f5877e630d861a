// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.config.Configuration;

public class JavaPlugin {
    private Server server;
    private PluginDescriptionFile description;
    private final Configuration configuration = new Configuration();

    /** Called by the server once, before onEnable. */
    public final void initialize(Server server, PluginDescriptionFile description) {
        this.server = server;
        this.description = description;
    }

    public Server getServer() {
        return server;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    /**
     * Never loaded from config.yml, unlike Bukkit's.
     */
    public Configuration getConfiguration() {
        return configuration;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Returning false makes the server show the command's usage. */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
