// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
  /** Disconnects the player, who is shown the message. */
  void kickPlayer(String message);

  /** Says the text in chat as the player; a leading / runs the rest as the player's command. */
  void chat(String message);
}
