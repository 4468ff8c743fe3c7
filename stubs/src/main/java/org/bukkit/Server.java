// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
  PluginManager getPluginManager();

  /** The online player of that name, compared ignoring case, or null. */
  Player getPlayer(String name);

  /** The online player of that name, or else an offline player with the name as given. */
  OfflinePlayer getOfflinePlayer(String name);

  /** Sends the message to the console and to every online player. */
  void broadcastMessage(String message);
}
