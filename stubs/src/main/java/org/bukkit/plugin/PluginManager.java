// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final List<PlayerListener> joinListeners = new ArrayList<>();

    /** PLAYER_JOIN is the one event type and Normal the one priority that the stand-in knows. */
    public void registerEvent(Event.Type type, PlayerListener listener, Event.Priority priority, JavaPlugin plugin) {
        // Ignores type, priority and plugin, unlike Bukkit.
        joinListeners.add(listener);
    }

    public void callEvent(PlayerJoinEvent event) {
        for (PlayerListener listener : joinListeners) {
            listener.onPlayerJoin(event);
        }
    }
}
