// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.event.player;

public class PlayerListener {
    public void onPlayerJoin(PlayerJoinEvent event) {
    }
}
