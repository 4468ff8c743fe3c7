/*
 * Runs a server moderation plugin that loads three YAML data stores, registers permission nodes
 * and a listener at enable time, and handles the ban, unban, mute, kick, warn, DReload and
 * checkban commands in one dispatcher. onEnable must run before any command, because CreateFiles
 * is what assigns the file and configuration fields that the getters and onCommand read. Ban and
 * warn keep a per-name counter in bans.yml and warns.yml and save the whole file after each
 * change, while mute state is kept in the listener's mutedPlayers map, which this class never
 * writes to disk. Every reply is a config.yml template with placeholders replaced, then coloured
 * by cc.
 */
package bukkit.ban;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The server creates this class as the plugin's main class; the inherited getConfig holds the
 * message templates from config.yml, separate from the three data stores below.
 */
public class Bukkit extends JavaPlugin{
 
  /**
   * Each File and FileConfiguration pair is set in CreateFiles: the File is the path under the
   * data folder that save calls write to, and the configuration is the in-memory copy that
   * commands read and change.
   */
  private File bansf;
  private FileConfiguration bans;
  private File tbansf;
  private FileConfiguration tbans;
  private File warnsf;
  private FileConfiguration warns;
  public static Bukkit plugin;
  
  
 /**
  * The three getters hand out the live in-memory configurations, so changes made through them
  * reach disk only when a caller saves to the matching File; they return null until onEnable has
  * run CreateFiles.
  */
 public FileConfiguration getWarnsConfig() {
	  return this.warns;
  }
  
  public FileConfiguration getTBansConfig() {
	  return this.tbans;
  }
  
  public FileConfiguration getBansConfig() {
	  return this.bans;
  }
  
  /**
   * For warns.yml, bans.yml and tempbans.yml in turn, copies the bundled default out of the plugin
   * jar only when the file is absent, then parses it into a fresh YamlConfiguration. A read or
   * parse error is printed and swallowed, leaving that configuration empty but not null, so later
   * commands still run and the next save writes whatever memory then holds.
   */
  private void CreateFiles(){
	  warnsf = new File(getDataFolder(), "warns.yml");
	  bansf = new File(getDataFolder(), "bans.yml");
	  tbansf = new File(getDataFolder(),"tempbans.yml");
	  
	    // mkdirs creates the data folder on first run; saveResource gets false so an existing file
	    // is never replaced, a case the exists check already skips.
	    if (!warnsf.exists()){
	      warnsf.getParentFile().mkdirs();
	      saveResource("warns.yml", false);
	    }
	    // A new object is built on each call, so any earlier in-memory changes not yet saved are
	    // dropped rather than merged.
	    warns= new YamlConfiguration();
	    try
	    {
	      warns.load(warnsf);
	    }
	    catch (IOException|InvalidConfigurationException e){
	      e.printStackTrace();
	    }
	    
	    
	    if (!bansf.exists()){
	      bansf.getParentFile().mkdirs();
	      saveResource("bans.yml", false);
	    }
	    bans= new YamlConfiguration();
	    try
	    {
	      bans.load(bansf);
	    }
	    catch (IOException|InvalidConfigurationException e){
	      e.printStackTrace();
	    }
	    
	    if (!tbansf.exists()){
		      tbansf.getParentFile().mkdirs();
		      saveResource("tempbans.yml", false);
		    }
		    tbans= new YamlConfiguration();
		    try
		    {
		      tbans.load(tbansf);
		    }
		    catch (IOException|InvalidConfigurationException e){
		      e.printStackTrace();
		    }
  }

  
  /**
   * Uses the server's shared logger by name rather than one of its own.
   */
  public final Logger logger = Logger.getLogger("Minecraft");
  /**
   * Both helpers receive this instance while fields initialise, which happens at construction,
   * before onEnable saves the default config or loads the data files.
   */
  public final BukkitListener bl = new BukkitListener(this);
  public final BukkitLogger blo = new BukkitLogger(this);
  /**
   * These objects are registered in onEnable; the checks in onCommand pass node names as plain
   * strings rather than these objects.
   */
  public Permission mutePermission = new Permission("DBans.Mute");
  public Permission bHelpPermission = new Permission("DBans.BHelp");
  public Permission banPermission = new Permission("DBans.Ban");
  public Permission unBanPermission = new Permission("DBans.UnBan");
  public Permission reloadPermission = new Permission("DBans.Reload");
  public Permission kickPermission = new Permission("DBans.Kick");
  public Permission historyPermission = new Permission("DBans.History");
  public Permission mHistoryPermission = new Permission("DBans.MHistory");
  public Permission warnsPermission = new Permission("DBans.Warns");
  public final HashMap<String, ArrayList<Block>> bannedPlayers = new HashMap<>();

  
  @Override
  public void onEnable(){
	// copyDefaults lets default keys show through in the live config, and saveDefaultConfig writes
	// the bundled config.yml only when none exists, so an edited file is kept.
	getConfig().options().copyDefaults(true);
	saveDefaultConfig();
    // Runs before the listener is registered, so the configuration fields are already assigned
    // when events start arriving.
    CreateFiles();
    PluginManager pmp = getServer().getPluginManager();
    pmp.addPermission(mutePermission);
    pmp.addPermission(bHelpPermission);
    pmp.addPermission(banPermission);
    pmp.addPermission(unBanPermission);
    pmp.addPermission(reloadPermission);
    pmp.addPermission(kickPermission);
    pmp.addPermission(historyPermission);
    pmp.addPermission(mHistoryPermission);
    pmp.addPermission(warnsPermission);
    // blo is switched with true here and with false in onDisable, bracketing the plugin's active
    // period.
    blo.enable(true);
    pmp.registerEvents(bl, this);
  }
  
  @Override
  public void onDisable(){
    // reloadConfig re-reads config.yml into memory; bans and warns are not saved here, since each
    // command saves them as it changes them.
    blo.enable(false);
    reloadConfig();
  }
 
  /**
   * Dispatches on the label the sender used, compared without case; each block sends usage text
   * for no arguments and does its work otherwise. A true result tells the server the command was
   * handled, and only an unmatched label or DReload without permission reaches the final false.
   */
  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String comlabel, String[] args) {
	  if (comlabel.equalsIgnoreCase("ban")) {
          // The first two checks split the empty-argument case by permission, so every later line
          // in this block can read args[0].
          if (args.length == 0 && sender.hasPermission("DBans.ban")) {
        	  sender.sendMessage(cc(getConfig().getString("ban.usage").replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
        	  sender.sendMessage(cc(getConfig().getString("ban.example").replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          }
          if (args.length == 0 && !sender.hasPermission("DBans.ban")) {
        	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          }
          if (sender.hasPermission("DBans.ban")) {
              // getPlayer finds an online player, possibly by a name prefix, while
              // getOfflinePlayer yields an object for the exact typed text; ftarget is used only
              // when nobody online matches.
              Player target = getServer().getPlayer(args[0]);
              OfflinePlayer ftarget = getServer().getOfflinePlayer(args[0]);
              // With no online match the count is still raised under the typed name, but nobody is
              // kicked and nothing is broadcast.
              if (target == null) {
            	  sender.sendMessage("Test");
            	  FileConfiguration cfg = this.getBansConfig();
            	  // addDefault with 0 makes getInt return 0 for an unseen name, so an absent name
            	  // is stored as 1 and a name already at 2 becomes 3. This count is the only
            	  // record a ban leaves in bans.yml.
            	  cfg.addDefault(ftarget.getName(), 0);
                  int bans = cfg.getInt(ftarget.getName());
                  cfg.set(ftarget.getName(), bans +1);
                  
                  try
                  {
                    cfg.save(bansf);
                  }
                  catch (IOException e)
                  {
                    e.printStackTrace();
                  }
                  return true;
              } 
              // Joins every argument after the name, each followed by a space, so "/ban Steve
              // griefing spawn" gives "griefing spawn "; with only a name it stays empty.
              String msg = "";
              for (int i = 1; i < args.length; ++i) {
                  msg = msg + args[i] + " ";
              }
              // A bare name uses the ban.NoReason kick text, while two or more arguments use
              // ban.MessageBan; both broadcast ban.BCMessage and raise the stored count the same
              // way the offline path does.
              if (args.length == 1) {
            	  target.kickPlayer(cc(getConfig().getString("ban.NoReason").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
            	  getServer().broadcastMessage(cc(getConfig().getString("ban.BCMessage").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
            	  FileConfiguration cfg = this.getBansConfig();
            	  cfg.addDefault(target.getName(), 0);
                  int bans = cfg.getInt(target.getName());
                  cfg.set(target.getName(), bans +1);
                  
                  try
                  {
                    cfg.save(bansf);
                  }
                  catch (IOException e)
                  {
                    e.printStackTrace();
                  }
            		  
              } else if (args.length >= 2) {
            	  target.kickPlayer(cc(getConfig().getString("ban.MessageBan").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
            	  getServer().broadcastMessage(cc(getConfig().getString("ban.BCMessage").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
            	  FileConfiguration cfg = this.getBansConfig();
            	  cfg.addDefault(target.getName(), 0);
                  int bans = cfg.getInt(target.getName());
                  cfg.set(target.getName(), bans +1);
                  
                  try
                  {
                    cfg.save(bansf);
                  }
                  catch (IOException e)
                  {
                    e.printStackTrace();
                  }
              }
              return true;
          } 
              // Reached only when the sender lacks the node and gave at least one argument;
              // whichever branch runs, the reply is Plugin.NoPermission, with %Player taken from
              // the online name or, if none matches, from the raw argument.
              Player target = getServer().getPlayer(args[0]);
              if (target == null) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", args[0]).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length == 0) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length >= 1) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            	   return true;
              }
              sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          } 
	  // Unban needs the exact name returned for the typed text to be a key in bans.yml, and
	  // removing the key drops the whole ban count rather than lowering it by one.
	  if (comlabel.equalsIgnoreCase("unban")) {
          if (args.length == 0 && sender.hasPermission("DBans.unban")) {
        	  sender.sendMessage(cc(getConfig().getString("unban.usage").replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
        	  sender.sendMessage(cc(getConfig().getString("unban.example").replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          }
          if (args.length == 0 && !sender.hasPermission("DBans.unban")) {
        	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          }
          if (sender.hasPermission("DBans.unban")) {
              OfflinePlayer ftarget = getServer().getOfflinePlayer(args[0]);
              if (args.length >= 1) {
            	   if(getBansConfig().contains(ftarget.getName())) {
              	  FileConfiguration cfg = this.getBansConfig();
              	  // Setting a key to null deletes it from the section, so the saved file no longer
              	  // lists the name and checkban stops matching it.
              	  cfg.addDefault(ftarget.getName(), null);
                    cfg.set(ftarget.getName(), null);
                  
                  try
                  {
                    cfg.save(bansf);
                  }
                  catch (IOException e)
                  {
                    e.printStackTrace();
                  }
                  // The broadcast follows the save attempt whether or not the write succeeded.
                  getServer().broadcastMessage(cc(getConfig().getString("unban.BCMessage").replace("%Player", ftarget.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            	   return true;
            	   }
            	   else {
            		   sender.sendMessage(cc(getConfig().getString("unban.NotBanned").replace("%Player", ftarget.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            		   return true;
            	   }
               }
            	   sender.sendMessage(cc(getConfig().getString("").replace("%Player", ftarget.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            	   return true;
          } 
              Player target = getServer().getPlayer(args[0]);
              if (target == null) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", args[0]).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length == 0) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length >= 1) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            	   return true;
              }
              sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          } 
	  // Mute toggles: the same command mutes a name that is absent from the listener's
	  // mutedPlayers map and unmutes one that is present, so repeating it flips the state each
	  // time.
	  if (comlabel.equalsIgnoreCase("mute")) {
          if (args.length == 0 && sender.hasPermission("DBans.Mute")) {
        	  sender.sendMessage(cc(getConfig().getString("mute.usage").replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Sender", sender.getName())));
        	  sender.sendMessage(cc(getConfig().getString("mute.example").replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Sender", sender.getName())));
              return true;
          }
          if (args.length == 0 && !sender.hasPermission("DBans.Mute")) {
        	  sender.sendMessage(cc(getConfig().getString("mute.NoPermission").replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Sender", sender.getName())));
              return true;
          }
          if (sender.hasPermission("DBans.Mute")) {
              // Only online players can be muted; otherwise mute.NotOnline is sent and nothing
              // changes.
              Player target = getServer().getPlayer(args[0]);
              if (target == null) {
            	  sender.sendMessage(cc(getConfig().getString("mute.NotOnline").replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Sender", sender.getName())));
                  return true;
              } 
              String msg = "";
              for (int i = 1; i < args.length; ++i) {
                  msg = msg + args[i] + " ";
              }
              if (args.length >= 1) {
            		  // Presence of the name as a key is what marks a player muted; the key is the
            		  // name from getName and the stored value is null.
            		  if(bl.mutedPlayers.containsKey(target.getName()))
                      {
                          bl.mutedPlayers.remove(target.getName());
                          // Only the target sees the mute or unmute text, nothing is broadcast,
                          // and %Reason is filled from the words after the name.
                          target.sendMessage(cc(getConfig().getString("mute.messageUnMute").replace("%Player", target.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Sender", sender.getName()).replace("%Reason", msg)));
                         return true;
                      }
                      else
                      {
                          bl.mutedPlayers.put(target.getName(), null);
                          target.sendMessage(cc(getConfig().getString("mute.messageMute").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
                        return true;
                      }
              } else {
            	  return true;
              }
          } 
              Player target = getServer().getPlayer(args[0]);
              if (target == null) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", args[0]).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length == 0) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length >= 1) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            	   return true;
              }
              sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          } 
	  // Kick touches no stored data: it removes an online target with kick.MessageKick and
	  // broadcasts kick.StaffMessage server-wide, both carrying the optional reason.
	  if (comlabel.equalsIgnoreCase("kick")) {
          if (args.length == 0 && sender.hasPermission("DBans.kick")) {
        	  sender.sendMessage(cc(getConfig().getString("kick.usage").replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
        	  sender.sendMessage(cc(getConfig().getString("kick.example").replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          }
          if (args.length == 0 && !sender.hasPermission("DBans.kick")) {
        	  // This reply gets no placeholder replacement, so any %Prefix or %Sender in
        	  // kick.NoPermission is shown as written.
        	  sender.sendMessage(cc(getConfig().getString("kick.NoPermission")));
              return true;
          }
          if (sender.hasPermission("DBans.kick")) {
              Player target = getServer().getPlayer(args[0]);
              if (target == null) {
            	  sender.sendMessage(cc(getConfig().getString("kick.NotOnline").replace("%Player", args[0]).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              } 
              String msg = "";
              for (int i = 1; i < args.length; ++i) {
                  msg = msg + args[i] + " ";
              }
              if (args.length >= 1) {
            		  target.kickPlayer(cc(getConfig().getString("kick.MessageKick").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
                	  getServer().broadcastMessage(cc(getConfig().getString("kick.StaffMessage").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
            		  
			  } 
			  return true;
		  } 
              Player target = getServer().getPlayer(args[0]);
              if (target == null) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", args[0]).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length == 0) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length >= 1) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            	   return true;
              }
              sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          } 
	if (comlabel.equalsIgnoreCase("warn")) {
        if (args.length == 0 && sender.hasPermission("DBans.Warns")) {
      	  sender.sendMessage(cc(getConfig().getString("warn.usage").replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
      	  sender.sendMessage(cc(getConfig().getString("warn.example").replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            return true;
        }
        if (args.length == 0 && !sender.hasPermission("DBans.warns")) {
      	  sender.sendMessage(cc(getConfig().getString("warn.NoPermission").replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            return true;
        }
        if (sender.hasPermission("DBans.Warns")) {
        	// Warn counts live in warns.yml, keyed by the online player's name; each warning adds
        	// one, saves the file and messages only the target.
        	FileConfiguration cfg = this.getWarnsConfig();
            Player target = getServer().getPlayer(args[0]);
            if (target == null) {
          	  sender.sendMessage(cc(getConfig().getString("warn.NotOnline").replace("%Player", args[0]).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                return true;
            } 
            String msg = "";
            for (int i = 1; i < args.length; ++i) {
                msg = msg + args[i] + " ";
            }
            // The raw value picks the path: an absent name takes the first branch and is stored as
            // 1, while a stored 2 is parsed and, being at least 0, raised to 3. A stored -1
            // matches neither branch, so nothing is changed, saved or sent.
            Object level = cfg.get(target.getName());
            if(level == null)
            {
          	  cfg.addDefault(target.getName(), 0);
                int warns = cfg.getInt(target.getName());
                cfg.set(target.getName(), warns +1);
                
                try
                {
                  cfg.save(warnsf);
                }
                catch (IOException e)
                {
                  e.printStackTrace();
                }
                  target.sendMessage(cc(getConfig().getString("warn.messageWarn").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
                return true;
            }
            // parseInt works on the value's text, so a non-numeric entry in warns.yml throws
            // NumberFormatException here.
            int l = Integer.parseInt(level.toString());
            if(l >= 0) {
          	  cfg.addDefault(target.getName(), 0);
                int warns = cfg.getInt(target.getName());
                cfg.set(target.getName(), warns +1);
                
                try
                {
                  cfg.save(warnsf);
                }
                catch (IOException e)
                {
                  e.printStackTrace();
                }
            	  target.sendMessage(cc(getConfig().getString("warn.messageWarn").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix")).replace("%Reason", msg)));
            	  return true;
            }    		  

            
              return true;
          } 
              Player target = getServer().getPlayer(args[0]);
              if (target == null) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", args[0]).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length == 0) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
                  return true;
              }
              if (args.length >= 1) {
            	  sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
            	   return true;
              }
              sender.sendMessage(cc(getConfig().getString("Plugin.NoPermission").replace("%Player", target.getName()).replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          } 
	  // Both data configs are fetched before the permission check, though they are used only when
	  // the sender has the Reload node.
	  if (comlabel.equalsIgnoreCase("DReload")) {
		  FileConfiguration cfg1 = this.getBansConfig();
		  FileConfiguration cfg = this.getWarnsConfig();
          if (sender.hasPermission("DBans.Reload")) {
        	  // reloadConfig refreshes only the templates in config.yml; bans and warns are then
        	  // written from memory to disk, so edits made to those two files by hand while the
        	  // server runs are overwritten rather than loaded.
        	  reloadConfig();
        	  try
        	  {
        	    // Both saves share one try block, so if writing bans.yml throws, warns.yml is not
        	    // written.
        	    cfg1.save(bansf);
                cfg.save(warnsf);
        	  }
        	  catch (IOException e)
        	  {
        	    e.printStackTrace();
        	  }
        	  sender.sendMessage(cc(getConfig().getString("Plugin.Reload").replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
              return true;
          }
        	  // Without the node this sends kick.NoPermission and, having no return, continues
        	  // past the checkban test to the final false.
        	  sender.sendMessage(cc(getConfig().getString("kick.NoPermission").replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
	  }
      if (comlabel.equalsIgnoreCase("checkban"))
      {
          // Runs for any sender whose exact name is a key in bans.yml, which holds a count from
          // every ban. The five screen lines are joined with newlines, and %Sender and %Prefix are
          // replaced in all of them.
          if(getBansConfig().contains(sender.getName()))
          {
			// Kicks the sender themself, with the joined screen text as the kick message.
			Player player = (Player)sender;
			player.kickPlayer(cc((getConfig().getString("BanScreen.Text_1")+"\n"+getConfig().getString("BanScreen.Text_2")+"\n"+
			getConfig().getString("BanScreen.Text_3")+"\n"+getConfig().getString("BanScreen.Text_4")+"\n"+getConfig().getString("BanScreen.Text_5")).
			replace("%Sender", sender.getName()).replace("%Prefix", getConfig().getString("Plugin.Prefix"))));
			return true;
          }
          // Senders not listed in bans.yml get no reply.
          return true;
      }

	// Returning false makes the server show the command's usage text from the plugin description.
	return false;
	  }
  /**
   * Turns &-prefixed codes into the section-sign colour codes the client renders, so "&cBanned"
   * shows "Banned" in red; text without & codes passes through unchanged. Every template goes
   * through it after placeholders are filled, so & codes typed into a reason are coloured as well.
   */
  public String cc(String msg) {
	  return ChatColor.translateAlternateColorCodes('&', msg);
	  }
	}
