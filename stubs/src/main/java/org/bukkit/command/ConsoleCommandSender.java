// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.command;

import org.bukkit.Server;

/** Whoever types a command at the server's console, with no player name before it. */
public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    public void sendMessage(String message) {
        server.print("console", message);
    }
}
