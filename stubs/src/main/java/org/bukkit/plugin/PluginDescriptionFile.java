// Stand-in for the game server's API (see README): only what the Warns plug-ins and the console server call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml. */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in) {
        // Unlike Bukkit, accepts a plugin.yml lacking main or version.
        yaml = new Yaml().load(in);
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    /** Each command's name, with its keys such as usage. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, String>> getCommands() {
        return (Map<String, Map<String, String>>) yaml.get("commands");
    }
}
