// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.event;

public class Event {
    public enum Type { PLAYER_JOIN }

    public enum Priority { Normal }
}
