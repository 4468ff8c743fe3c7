// Stand-in for the Bukkit server API: the base of a plug-in's main class. The host creates it,
// calls init, then onEnable; it hands commands to onCommand and calls onDisable when it stops.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
  private Server server;
  private File dataFolder;
  private FileConfiguration config;

  public final void init(Server server, File dataFolder) {
    this.server = server;
    this.dataFolder = dataFolder;
  }

  @Override
  public Server getServer() {
    return server;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public void onEnable() {}

  public void onDisable() {}

  /** False makes the host show the command's usage. */
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }

  /** config.yml of the data folder, with the jar's config.yml as its defaults. */
  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig() {
    config = new YamlConfiguration();
    File file = new File(dataFolder, "config.yml");
    try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml")) {
      if (file.exists()) {
        config.load(file);
      }
      if (bundled != null) {
        FileConfiguration defaults = new YamlConfiguration();
        defaults.loadFromString(new String(bundled.readAllBytes(), StandardCharsets.UTF_8));
        config.setDefaults(defaults);
      }
    } catch (IOException | InvalidConfigurationException e) {
      e.printStackTrace();
    }
  }

  /** Writes the jar's config.yml into the data folder unless one is there. */
  public void saveDefaultConfig() {
    saveResource("config.yml", false);
  }

  /** Copies a resource out of the plug-in's jar into the data folder; an existing file is kept unless replace. */
  public void saveResource(String resourcePath, boolean replace) {
    File out = new File(dataFolder, resourcePath);
    if (out.exists() && !replace) {
      return;
    }
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
      if (in == null) {
        throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
      }
      out.getParentFile().mkdirs();
      Files.write(out.toPath(), in.readAllBytes());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
