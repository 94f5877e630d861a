// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /** An op has every permission, anyone else none. */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        server.print(name, message);
    }

    public void kickPlayer(String message) {
        server.kick(this, message);
    }

    public void setBanned(boolean banned) {
        server.setBanned(name, banned);
    }
}
