/*
 * Handles player events: the Plugin constructor registers it, each joining player runs the
 * checkban command, and chat from players named in mutedPlayers is suppressed.
 */
package bukkit.ban;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class BukkitListener implements Listener{
	public BukkitListener(Bukkit pl){}
	/**
	 * Keyed by player name; chat handling checks only whether the key exists.
	 */
	public final HashMap<String, ArrayList<Block>> mutedPlayers = new HashMap<String, ArrayList<Block>>();
	public final HashMap<String, ArrayList<Block>> bannedPlayers = new HashMap<String, ArrayList<Block>>();
	Plugin configGetter;
	
	public FileConfiguration getBansConfig() {
		
		return bans;
	}
	
	public FileConfiguration getWarnsConfig() {
		return warns;
	}
	
	private FileConfiguration bans;
	private FileConfiguration warns;
	
	
	public BukkitListener(Plugin plugin) {
		// Only this constructor registers the handlers, so an instance built with the other
		// constructor receives no events.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		configGetter = plugin;
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The leading slash makes chat run it as a command for that player.
		p.chat("/checkban");
	}
	@EventHandler()
	
	public void onPlayerChat(AsyncPlayerChatEvent event)
	  {
	    Player player = event.getPlayer();
	    if (mutedPlayers.containsKey(player.getName()))
	    {
	      try
	      {
	        event.setCancelled(true);
	      }
	      catch (Exception e)
	      {
	        // If cancelling throws, the muted message is blanked instead.
	        event.setMessage("");
	      }
	    }
	  }
	
	 
	public String cc(String toTranslate) {
		      // For example "&cHi" becomes "Hi" with the red colour code.
		      return ChatColor.translateAlternateColorCodes('&', toTranslate);
		    }

}
