/*
 * Bukkit plugin that keeps a plain-text log of player warnings and bans a player once their
 * warning count passes two. On enable it registers a join listener and creates the plugin folder,
 * a config.yml and an empty Warns.txt when they are missing. The /warn command appends a "name:
 * reason" line to Warns.txt and broadcasts it, then rereads the whole file to count that name's
 * lines and kicks and bans at more than two. The /warns command rereads the same file to list a
 * name's lines to the sender. Warns.txt is the shared state, and every count is rebuilt from it on
 * each command.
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
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;

public class Warns extends JavaPlugin {
	public static Warns plugin;
	public static int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	public static int hour = Calendar.getInstance().get(Calendar.HOUR);
	public static String plugindir = "plugins/Warns/";
	public static File cfg = new File(plugindir+"config.yml");
	/**
	 * Holds one line per warning in the form "name: reason". writeToFile appends to it, while find
	 * and both commands scan it; the path is relative to the server's working directory.
	 */
	private File file = new File(plugindir+"Warns.txt");
	private File bans = new File("banned-players.txt");
	public final Logger logger = Logger.getLogger("Minecraft");
	public final HashMap<Player, ArrayList<Block>> Warnsusers = new HashMap<Player, ArrayList<Block>>();
	/**
	 * Per-player debug flags; a player with no entry reads as not debugging in isDebugging.
	 */
	private final HashMap<Player, Boolean> debugees = new HashMap<Player, Boolean>();
	private static PlayerListener playerListener;
	public Configuration config;
	public void onDisable()  {
	        logger.info("[Warns] Warns has been disabled");
	    }
	
	public void onEnable() {
		logger.info("[Warns] If you have just updated Warns, please delete");
		logger.info("[Warns] the config so it can add new config!");
		config = getConfiguration();
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvent(Event.Type.PLAYER_JOIN, new Listener(), Event.Priority.Normal, this);
		PluginDescriptionFile pdfFile = this.getDescription();
		logger.info("[Warns] Warns version " + pdfFile.getVersion() + " has been enabled!");
		// The folder has to exist before the createNewFile calls below, which throw IOException
		// when the parent directory is absent; mkdir just returns false if it is already there.
		new File(plugindir).mkdir();
		if(!cfg.exists()) {
			try
				{
					cfg.createNewFile();
					// writeConfig appends, so it runs only right after the file was created empty,
					// leaving exactly its two lines.
					writeConfig();
					logger.info("[Warns] The config was made!");
				}
				catch (IOException e)
				{
					logger.info("[Warns] Error making the config!");
					e.printStackTrace();
				}
			}
		if(!file.exists()) {
		try
			{
				file.createNewFile();
				logger.info("[Warns] The warns file was made!");
			}
			catch (IOException e)
			{
				logger.info("[Warns] Error making the warns file!");
				e.printStackTrace();
			}
		}
			}
	
	public boolean isDebugging(final Player player) {
		if (debugees.containsKey(player)) {
			return debugees.get(player);
		} else {
			return false;
		}
	}
	
	public void setDebugging(final Player player, final boolean value) {
		debugees.put(player, value);
	}
	
	public boolean enabled(Player player){
		if(Warnsusers.containsKey(player)){
			return true;
		} else {
			return false;
		}
		}
	
	public void writeToFile(String msg) {
		try {
			// Opened in append mode, so each call adds one line at the end and earlier warnings
			// are kept. A failure is only printed, and the caller is not told.
			BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
			out.write(msg);
			out.newLine();
			out.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void writeConfig(){
		try{
			BufferedWriter writer = new BufferedWriter(new FileWriter(cfg,true));
			writer.write("#This file is for later use.");
			writer.newLine();
			writer.write("BanThreeWarnings: true");
			writer.newLine();
			writer.flush();
			writer.close();
		}catch(IOException e){
			logger.info("[Warns] Cannot make the CFG File!");
		}
	}
	
	/**
	 * Returns true if any line of f starts with searchString, reading the whole file even after a
	 * match. If the file cannot be opened, the error is printed and false is returned.
	 */
	public static boolean find(File f, String searchString) {
	    boolean result = false;
	    Scanner in = null;
	    try {
	        in = new Scanner(new FileReader(f));
	        while (in.hasNextLine()) {
	            if (in.nextLine().startsWith(searchString)) {
	                result = true;
	            }
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            in.close(); 
	        } catch (Exception ignore) { }
	    }
	    return result;
	}
	
	private class Listener extends PlayerListener {
		public Listener() { }
		public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		Server server = player.getServer();
		}

	}
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Only a Player can run these commands; any other sender, such as the console, is told so.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.GOLD+"[Warns] "+ChatColor.BLUE+"Sorry, only players can use this command!");
			return true;
		}
		Player player = (Player)sender;
		Server server = player.getServer();
		StringBuilder list = new StringBuilder();
		// Joins args[1] onward with single spaces into the reason text; for "/warn Steve griefing
		// spawn", args is [Steve, griefing, spawn] and the result is "griefing spawn".
		for (int j = 1; j < args.length; j++) {
            if (j == args.length - 1) {
                list.append(args[j]);
            } else {
                list.append(args[j] + " ");
            }
        }
		String complete_string = list.toString();
		// Label and permission are tested together, so a player without warns.warn who types /warn
		// falls to the next branch and, failing that too, reaches return false.
		if(player.hasPermission("warns.warn") && commandLabel.equalsIgnoreCase("warn")) {
			if(args.length == 1 || args.length == 0){
				player.sendMessage(ChatColor.GOLD+"[Warns] "+ChatColor.BLUE+"Sorry, please retry the command:");
				player.sendMessage(ChatColor.GOLD+"[Warns] "+ChatColor.BLUE+"/warn <player> <text>");
				return true;
			}
			
			if(args.length > 1) {
				// The line is written before counting, so the count below includes this warning
				// and find succeeds whenever the write did.
				writeToFile(args[0]+": "+complete_string);
				server.broadcastMessage(ChatColor.GOLD+"[Warns] "+ChatColor.GREEN+player.getDisplayName()+ChatColor.BLUE+" has warned "+ChatColor.GREEN+args[0]+ChatColor.BLUE+"!");
				try{
				// The search and the count below use the warned name, args[0], so the ban check
				// applies to the warned player; each matching line counts once.
				if(find(file, args[0]+": ")){
					FileInputStream fstream = new FileInputStream(plugindir+"Warns.txt");
					DataInputStream in = new DataInputStream(fstream);
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String strLine;
					int warnings = 0;
					while ((strLine = br.readLine()) != null)   {
					// Only lines that start with "name: " count toward that name.
					if(strLine.startsWith(args[0]+": ")){
						warnings = warnings + 1;
					}
					}
					// Example: Steve's third warning leaves three "Steve: " lines in the file, so
					// warnings is 3 and he is banned; his first two warnings only broadcast.
					if(warnings > 2){
						Player warned = server.getPlayer(args[0]);
						server.broadcastMessage(ChatColor.GOLD+"[Warns] "+ChatColor.BLUE+args[0] +ChatColor.GREEN+" has "+warnings+" warnings and is being banned!");
						// A warned player who is not online is banned without a kick.
						if(warned != null){
							warned.kickPlayer("Banned for too many warnings.");
						}
						server.getOfflinePlayer(args[0]).setBanned(true);
						}
					in.close();
				}
				}catch(Exception e){}//Catch exception if any
				return true;
			} else {
			return true;
			}	
		} else if(player.hasPermission("warns.warns") && commandLabel.equalsIgnoreCase("warns")) {
			if(args.length == 0){
				player.sendMessage(ChatColor.GOLD+"[Warns] "+ChatColor.GREEN+"No search query!");
		} else {
			try {
				// The trailing ": " keeps a search for "Steve" from matching "Steve2: ..." lines;
				// the match is case-sensitive, so "steve" finds nothing for "Steve".
				if(find(file, args[0]+": ")){
					FileInputStream fstream = new FileInputStream(plugindir+"Warns.txt");
					// Get the object of DataInputStream
					DataInputStream in = new DataInputStream(fstream);
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					String strLine;
					int warnings = 0;
					player.sendMessage(ChatColor.GOLD+"[Warns] "+ChatColor.RED+"----"+args[0]+"'s warnings ----");
					while ((strLine = br.readLine()) != null)   {
						if(strLine.startsWith(args[0]+": ")){
							player.sendMessage(ChatColor.GOLD+"[Warns] "+ChatColor.WHITE+strLine);
							warnings = warnings + 1;
						}
					}
					// Uses the same more-than-two threshold as /warn, so this hint appears once a
					// name has three or more lines.
					if(warnings > 2){
						player.sendMessage("");
						player.sendMessage(ChatColor.GOLD+"[Warns] "+ChatColor.GREEN+"You might want to ban this player!");
					}
					//Close the input stream
					in.close();
				} else {
					player.sendMessage(ChatColor.GOLD+"[Warns] "+ChatColor.GREEN+"No results for that player.");
				}
				} catch (IOException e) {
					e.printStackTrace();
					}
		} } else {
		// False tells Bukkit the command was not handled, so it shows the command's usage text;
		// this is reached when the label is neither warn nor warns, or the sender lacks that
		// label's permission.
		return false;
        }
		return true;
		}
}
