// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
