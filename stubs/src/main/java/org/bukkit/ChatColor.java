// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit;

public enum ChatColor {
    /**
     * Only five of Bukkit's sixteen colours.
     */
    GOLD('6'), BLUE('9'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
