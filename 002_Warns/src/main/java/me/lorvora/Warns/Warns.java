/*
 * Records player warnings as lines of the form "name: text" appended to plugins/Warns/Warns.txt,
 * and lets players with permission list them again. /warn joins every argument after the target
 * name into the warning text, appends the line and broadcasts who was warned. /warns first checks
 * with find whether any line starts with the name, then reads the file again and prints each
 * matching line, suggesting a ban after more than two. onEnable only creates the plugin directory
 * and a one-line config file; the warning file itself is created by the first append.
 */
package me.lorvora.Warns;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Scanner;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

public class Warns extends JavaPlugin {
	private static PlayerListener playerListener;
	public Configuration config;
	public static Warns plugin;
	public static int date = Calendar.getInstance().get(Calendar.DATE);
	public static int hour = Calendar.getInstance().get(Calendar.HOUR);
	public static String plugindir = "plugins/Warns/";
	public static File cfg = new File(plugindir + "config.yml");
	private File file = new File(plugindir + "Warns.txt");
	public final Logger logger = Logger.getLogger("Minecraft");
	public final HashMap<Player, ArrayList<Block>> Warnsusers = new HashMap<Player, ArrayList<Block>>();
	private final HashMap<Player, Boolean> debugees = new HashMap<Player, Boolean>();
	public void onDisable() {
		logger.info("[Warns] Warns has been disabled");
	}

	public void onEnable() {
		logger.info("[Warns] If you have just updated Warns, please delete");
		logger.info("[Warns] the config so it can add new config!");
		this.config = this.getConfiguration();
		getServer().getPluginManager();
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info("[Warns] Warns version " + pdfFile.getVersion() + " has been enabled!");
		// The directory must exist before createNewFile below; mkdir just returns false if it is
		// already there.
		new File(plugindir).mkdir();
		if (!cfg.exists()) {
			try {
				cfg.createNewFile();
				// Runs only when the config was just created, because writeConfig appends and
				// would otherwise add its line again on each enable.
				writeConfig();
				logger.info("[Warns] The config was made!");
			} catch (IOException e) {
				logger.info("[Warns] Error making the config!");
				e.printStackTrace();
			}
		}
	}

	/**
	 * The containsKey check returns false for a player never set, instead of unboxing the null
	 * that get would give.
	 */
	public boolean isDebugging(final Player player) {
		if (this.debugees.containsKey(player)) {
			return this.debugees.get(player);
		} else {
			return false;
		}
	}

	public void setDebugging(final Player player, final boolean value) {
		this.debugees.put(player, value);
	}

	/**
	 * True only for players present as keys in Warnsusers, whatever their block list holds.
	 */
	public boolean enabled(final Player player) {
		return this.Warnsusers.containsKey(player);
	}

	public void writeToFile(String msg) {
		try {
			// Append mode keeps earlier warnings, and the file is created on the first write if it
			// is missing.
			BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
			out.write(msg);
			out.newLine();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void writeConfig() {
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(cfg, true));
			writer.write("#This file is for later use.");
			writer.newLine();
			writer.flush();
			writer.close();
		} catch (IOException e) {
			logger.info("[Warns] Cannot make the CFG File!");
		}
	}

	// Returns true if any line of the file starts with searchString.
	public static boolean find(File f, String searchString) {
		boolean result = false;
		Scanner in = null;
		try {
			in = new Scanner(new FileReader(f));
			while (in.hasNextLine()) {
				String line = in.nextLine();
				// The loop does not stop at a match; once true, the result stays true through the
				// remaining lines.
				result |= line.startsWith(searchString);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// If the FileReader could not be opened, in is still null and the exception from
				// close is swallowed here, so find returns false for a missing file.
				in.close();
			} catch (Exception ex) {

			}
		}

		return result;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only a Player can run these commands; any other sender, such as the console, is told so.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.GOLD + "[Warns] " + ChatColor.BLUE + "Sorry, only players can use this command!");
			return true;
		}
		Player player = (Player) sender;
		Server server = player.getServer();
		server.getOnlinePlayers();
		StringBuilder list = new StringBuilder();
		int j = 1;
		// Joins args[1] onward with single spaces and no trailing space, e.g.
		// ["Steve","griefing","house"] gives "griefing house"; args[0] is the target.
		for (j = 1; j < args.length; j++) {
			if (j == args.length - 1) {
				list.append(args[j]);
			} else {
				list.append(args[j] + " ");
			}
		}
		String complete_string = list.toString();
		// Without warns.warn the command falls through to the warns check and then returns false.
		if (player.hasPermission("warns.warn") && commandLabel.equalsIgnoreCase("warn")) {
			// A target name and at least one word of text are required.
			if (args.length == 1 || args.length == 0) {
				player.sendMessage(ChatColor.GOLD + "[Warns] " + ChatColor.BLUE + "Sorry, please retry the command:");
				player.sendMessage(ChatColor.GOLD + "[Warns] " + ChatColor.BLUE + "/warn <player> <text>");
				return true;
			} else if (args.length > 1) {
				// Produces "Steve: griefing house", the exact prefix format the /warns search
				// matches on.
				writeToFile(args[0] + ": " + complete_string);
				server.broadcastMessage(ChatColor.GOLD + "[Warns] " + ChatColor.GREEN + player.getDisplayName() + ChatColor.BLUE + " has warned " + ChatColor.GREEN + args[0] + ChatColor.BLUE + "!");
				return true;
			}
		}
		if (player.hasPermission("warns.warns") && commandLabel.equalsIgnoreCase("warns")) {
			if (args.length == 0) {
				player.sendMessage(ChatColor.GOLD + "[Warns] " + ChatColor.GREEN + "No search query!");
			} else {
				try {
					// The ": " in the prefix stops "Steve" from matching lines of "Steven: ...",
					// and the match is case-sensitive.
					if (find(file, args[0] + ": ")) {
						FileInputStream fstream = new FileInputStream(plugindir + "Warns.txt");
						DataInputStream in = new DataInputStream(fstream);
						BufferedReader br = new BufferedReader(new InputStreamReader(in));
						String strLine;
						int warnings = 0;

						player.sendMessage(ChatColor.GOLD + "[Warns] " + ChatColor.RED + "----" + args[0] + "'s warnings ----");
						while ((strLine = br.readLine()) != null) {
							// Only lines that start with "name: " are that player's warnings.
							if (strLine.startsWith(args[0] + ": ")) {
								player.sendMessage(ChatColor.GREEN + strLine);
								warnings++;
							}
						}
						// Three or more matching lines trigger the ban hint; two do not.
						if (warnings > 2) {
							player.sendMessage("");
							player.sendMessage(ChatColor.GOLD + "[Warns] " + ChatColor.GREEN + "You might want to ban this player!");
						}
						in.close();
						return true;

					} else {
						player.sendMessage(ChatColor.GOLD + "[Warns] " + ChatColor.GREEN + "No results for that player.");
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			return true;
		}
		// Reached when the label matched neither command with the needed permission, which Bukkit
		// treats as not handled.
		return false;

	}
}
