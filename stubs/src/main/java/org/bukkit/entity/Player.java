// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
    private final boolean op;

    public Player(Server server, String name, boolean op) {
        super(server, name);
        this.op = op;
    }

    public Server getServer() {
        return server;
    }

    public String getDisplayName() {
        return getName();
    }

    /** An op has every permission, anyone else none. */
    public boolean hasPermission(String permission) {
        // Bukkit also weighs each permission's declared default.
        return op;
    }

    public void sendMessage(String message) {
        server.print(getName(), message);
    }

    public void kickPlayer(String message) {
        server.kick(this, message);
    }
}
