// Stand-in for a Bukkit server, not the real one: a console host that loads one plug-in (a jar or
// a classes folder) by its plugin.yml, keeps its data folder at plugins/<name>/ under the working
// directory and reads lines until stop or the end of input:
//   join NAME / quit NAME   a player comes online (PlayerJoinEvent) or leaves
//   op NAME                 that player has every permission; other players have only those granted
//   grant NAME NODE         that player has the permission NODE (names of nodes ignore case)
//   NAME: TEXT              the player types TEXT in chat (a leading / runs a command)
//   anything else           a console command, with or without a leading /
// Every message is printed with whom it reached: [CONSOLE] or [player name].
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {
  private final PrintStream out;
  private final PluginManager pluginManager = new PluginManager();
  private final Map<String, Player> online = new LinkedHashMap<>();
  private final Set<String> ops = new HashSet<>();
  private final Set<String> grants = new HashSet<>();
  private final List<Command> commands = new ArrayList<>();
  private final JavaPlugin plugin;
  private final CommandSender console = new CommandSender() {
    @Override
    public void sendMessage(String message) {
      out.println("[CONSOLE] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
      return true;
    }

    @Override
    public String getName() {
      return "CONSOLE";
    }
  };

  /** Loads the plug-in by its plugin.yml and enables it. */
  @SuppressWarnings("unchecked")
  public ConsoleServer(File pluginPath, File workDir, PrintStream out) throws Exception {
    this.out = out;
    URLClassLoader loader = new URLClassLoader(new URL[] {pluginPath.toURI().toURL()}, ConsoleServer.class.getClassLoader());
    Map<String, Object> description;
    try (InputStream in = loader.findResource("plugin.yml").openStream()) {
      description = new Yaml().load(in);
    }
    ((Map<String, Map<String, Object>>) description.get("commands"))
        .forEach((name, entry) -> commands.add(new Command(name, String.valueOf(entry.get("usage")))));
    plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.init(this, new File(workDir, "plugins/" + description.get("name")));
    plugin.onEnable();
    out.println("Enabled " + description.get("name"));
  }

  /** Handles one typed line; false when it was stop. */
  public boolean line(String line) {
    String[] words = line.trim().split("\\s+", 2);
    String rest = words.length > 1 ? words[1] : "";
    switch (words[0]) {
      case "" -> { }
      case "stop" -> {
        return false;
      }
      case "join" -> {
        Player player = new OnlinePlayer(rest);
        online.put(rest.toLowerCase(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
      }
      case "op" -> ops.add(rest.toLowerCase());
      case "grant" -> grants.add(rest.toLowerCase().replaceAll("\\s+", " "));
      case "quit" -> online.remove(rest.toLowerCase());
      default -> {
        if (words[0].length() > 1 && words[0].endsWith(":")) {
          String name = words[0].substring(0, words[0].length() - 1);
          Player player = getPlayer(name);
          if (player == null) {
            out.println(name + " is not online");
          } else {
            player.chat(rest);
          }
        } else {
          dispatch(console, line.trim().startsWith("/") ? line.trim().substring(1) : line);
        }
      }
    }
    return true;
  }

  /** Disables the plug-in. */
  public void stop() {
    plugin.onDisable();
  }

  /** Hands a command line to the plug-in; its usage goes back to the sender when onCommand returns false. */
  private void dispatch(CommandSender sender, String commandLine) {
    String[] words = commandLine.trim().split("\\s+");
    Command command = commands.stream().filter(c -> c.getName().equalsIgnoreCase(words[0])).findFirst().orElse(null);
    if (command == null) {
      sender.sendMessage("Unknown command: " + words[0]);
      return;
    }
    try {
      if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
        sender.sendMessage(command.getUsage());
      }
    } catch (RuntimeException e) {
      e.printStackTrace(out);
      sender.sendMessage("An internal error occurred while attempting to perform this command");
    }
  }

  @Override
  public PluginManager getPluginManager() {
    return pluginManager;
  }

  @Override
  public Player getPlayer(String name) {
    return online.get(name.toLowerCase());
  }

  @Override
  public OfflinePlayer getOfflinePlayer(String name) {
    Player player = getPlayer(name);
    return player != null ? player : () -> name;
  }

  @Override
  public void broadcastMessage(String message) {
    console.sendMessage(message);
    for (Player player : List.copyOf(online.values())) {
      player.sendMessage(message);
    }
  }

  private class OnlinePlayer implements Player {
    private final String name;

    OnlinePlayer(String name) {
      this.name = name;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public boolean hasPermission(String permission) {
      return ops.contains(name.toLowerCase()) || grants.contains((name + " " + permission).toLowerCase());
    }

    @Override
    public void sendMessage(String message) {
      out.println("[" + name + "] " + message);
    }

    @Override
    public void kickPlayer(String message) {
      online.remove(name.toLowerCase(), this);
      out.println(name + " was kicked: " + message);
    }

    @Override
    public void chat(String message) {
      if (message.startsWith("/")) {
        dispatch(this, message.substring(1));
        return;
      }
      AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
      pluginManager.callEvent(event);
      if (!event.isCancelled()) {
        broadcastMessage("<" + name + "> " + event.getMessage());
      }
    }
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 1) {
      System.err.println("usage: java -jar stubs/target/bukkit-stubs.jar PLUGIN_JAR_OR_CLASSES_FOLDER");
      System.exit(2);
    }
    ConsoleServer server = new ConsoleServer(new File(args[0]), new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while ((line = in.readLine()) != null && server.line(line)) {
      // each line is handled by the condition
    }
    server.stop();
  }
}
