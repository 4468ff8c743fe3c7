/*
 * Drives the plug-in end to end through ConsoleServer and checks both its messages and its files.
 * Each test gets an empty temporary working directory, and start loads the compiled plug-in from
 * target/classes into a server rooted there. type feeds console or player lines and returns
 * exactly what they printed. yaml reads the files under plugins/DBans from disk, so the asserts
 * see what the plug-in saved, not what it holds in memory. Each test must call start before type,
 * and calling start again over the same directory after stop acts as a restart.
 */
package bukkit.ban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Runs the plug-in in the console stand-in server, as a server admin does, and reads what it printed and saved. */
class BukkitTest {
  /**
   * Messages are compared as exact strings, so the section-sign colour codes here must match the
   * plug-in's output character for character.
   */
  private static final String PREFIX = "§8[§cDBans§8] ";
  private static final String NO_PERMISSION = PREFIX + "§cYou do not have permission to do that.";

  /**
   * JUnit creates a fresh directory for each test, so the data folder starts empty unless a test
   * writes into it before start.
   */
  @TempDir
  File dir;
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private ConsoleServer server;

  private void start() throws Exception {
    // Needs the built classes and plugin.yml in target/classes, and a plugin.yml name of DBans so
    // the data folder matches data().
    server = new ConsoleServer(new File("target/classes"), dir, new PrintStream(out, true, StandardCharsets.UTF_8));
  }

  /** Types the lines and gives back what they printed. */
  private String type(String... lines) {
    // Clearing first drops the enable line and all earlier output, so the result covers only these
    // lines.
    out.reset();
    for (String line : lines) {
      server.line(line);
    }
    return out.toString(StandardCharsets.UTF_8);
  }

  private Path data(String name) {
    // data("") is the data folder itself.
    return dir.toPath().resolve("plugins/DBans/" + name);
  }

  private YamlConfiguration yaml(String name) throws Exception {
    YamlConfiguration yaml = new YamlConfiguration();
    yaml.load(data(name).toFile());
    return yaml;
  }

  @Test
  void startCopiesMissingFilesKeepsExistingOnesAndRegistersPermissions() throws Exception {
    // The folder and bans.yml are written before start, so the plug-in finds an existing file when
    // it enables.
    Files.createDirectories(data(""));
    Files.writeString(data("bans.yml"), "Alex: 2\n");
    start();
    for (String name : List.of("config.yml", "warns.yml", "tempbans.yml")) {
      assertTrue(Files.isRegularFile(data(name)), name);
    }
    // Unchanged text shows the copy step skipped the file that was already there.
    assertEquals("Alex: 2\n", Files.readString(data("bans.yml")));
    for (String node : List.of("Mute", "BHelp", "Ban", "UnBan", "Reload", "Kick", "History", "MHistory", "Warns")) {
      assertNotNull(server.getPluginManager().getPermission("DBans." + node), node);
    }
    // Alex's count of 2 in the file written before start is enough to kick him on join.
    assertTrue(type("join Alex").startsWith("Alex was kicked"));
  }

  @Test
  void banKicksAnOnlineTargetAndCountsEveryBan() throws Exception {
    start();
    String printed = type("join Steve", "join Alex", "ban Steve", "ban Alex griefing hard");
    // The kick comes before the broadcast, so Steve is already offline when the ban message goes
    // out and only Alex and the console get it.
    assertTrue(printed.startsWith("Steve was kicked: §cYou were banned by CONSOLE.\n"));
    assertTrue(printed.contains("[Alex] " + PREFIX + "§cSteve was banned by CONSOLE.\n"));
    // Each reason word is followed by a space, which leaves a trailing space before the newline.
    assertTrue(printed.contains("Alex was kicked: §cYou were banned by CONSOLE. Reason: griefing hard \n"));
    // After Alex is kicked no one is online, so the broadcast ends with the console line.
    assertTrue(printed.endsWith("[CONSOLE] " + PREFIX + "§cAlex was banned by CONSOLE.\n"));
    // Banning Steve again while he is offline prints only this console line, yet the next assert
    // shows the count still rose from 1 to 2.
    assertEquals("[CONSOLE] Test\n", type("ban Steve"));
    assertEquals(2, yaml("bans.yml").getInt("Steve"));
    assertEquals(1, yaml("bans.yml").getInt("Alex"));
  }

  @Test
  void aBannedPlayerIsKickedOnJoinAndOthersStay() throws Exception {
    start();
    type("ban Steve");
    assertEquals("Steve was kicked: §cYou are banned from this server.\n\n§7If you think this is a mistake,\n"
        + "§7ask a member of staff.\n" + PREFIX + "§7Steve\n", type("join Steve"));
    // The empty result shows /checkban is a declared command that answered Alex with nothing,
    // since an unknown command or a false return would have printed a line.
    assertEquals("", type("join Alex", "Alex: /checkban"));
  }

  @Test
  void unbanLetsThePlayerJoinAgain() throws Exception {
    start();
    type("ban Steve");
    assertEquals("[CONSOLE] " + PREFIX + "§aSteve was unbanned by CONSOLE.\n", type("unban Steve"));
    assertFalse(yaml("bans.yml").contains("Steve"));
    // Empty output means the join raised no kick.
    assertEquals("", type("join Steve"));
    assertEquals("[CONSOLE] " + PREFIX + "§cSteve is not banned.\n", type("unban Steve"));
    // The unban node alone is enough.
    type("ban Alex", "join Mod", "grant Mod DBans.UnBan");
    assertTrue(type("Mod: /unban Alex").endsWith("[Mod] " + PREFIX + "§aAlex was unbanned by Mod.\n"));
    assertFalse(yaml("bans.yml").contains("Alex"));
  }

  @Test
  void muteBlocksChatUntilMutedAgain() throws Exception {
    start();
    type("join Steve", "join Alex");
    assertEquals("[Steve] " + PREFIX + "§cYou were muted by CONSOLE. Reason: spam \n", type("mute Steve spam"));
    // The chat event was cancelled, so not even Steve sees his own line.
    assertEquals("", type("Steve: hello"));
    // mute toggles, so a second mute without a reason unmutes.
    assertEquals("[Steve] " + PREFIX + "§aYou were unmuted by CONSOLE.\n", type("mute Steve"));
    assertTrue(type("Steve: hello").contains("[Alex] <Steve> hello\n"));
  }

  @Test
  void kickDisconnectsWithoutRecording() throws Exception {
    start();
    String printed = type("join Steve", "kick Steve spam");
    assertTrue(printed.startsWith("Steve was kicked: §cYou were kicked by CONSOLE. Reason: spam \n"));
    assertTrue(printed.endsWith("[CONSOLE] " + PREFIX + "§eSteve was kicked by CONSOLE. Reason: spam \n"));
    // kickPlayer removed Steve from the online players, so the second kick finds no target.
    assertEquals("[CONSOLE] " + PREFIX + "§cSteve is not online.\n", type("kick Steve"));
    assertFalse(yaml("bans.yml").contains("Steve"));
  }

  @Test
  void warnCountsAndTellsOnlyTheTarget() throws Exception {
    start();
    type("join Steve", "join Alex", "join kick");
    // The whole output is compared, so neither the console nor Alex is told of the warning.
    assertEquals("[Steve] " + PREFIX + "§cYou were warned by CONSOLE. Reason: spam \n", type("warn Steve spam"));
    type("warn Steve");
    assertEquals(2, yaml("warns.yml").getInt("Steve"));
    // A name that is also a config.yml section is counted in warns.yml like any other.
    type("warn kick");
    assertEquals(1, yaml("warns.yml").getInt("kick"));
  }

  @Test
  void dreloadRereadsConfigAndWritesCountsFromMemory() throws Exception {
    start();
    type("ban Bob");
    // The file is emptied behind the plug-in's back to show where the counts written by reload
    // come from.
    Files.writeString(data("bans.yml"), "");
    Path config = data("config.yml");
    Files.writeString(config, Files.readString(config).replace("The configuration was reloaded.", "Reloaded!"));
    assertEquals("[CONSOLE] " + PREFIX + "§aReloaded!\n", type("DReload"));
    // Bob's count comes back even though the file was emptied, so the reload writes it from
    // memory.
    assertEquals(1, yaml("bans.yml").getInt("Bob"));
    // The refusal is pinned as printed, with no prefix, and the /DReload line after it is the
    // plugin.yml usage, which the server adds when onCommand returns false.
    assertEquals("[Steve] §cYou may not kick players.\n[Steve] /DReload\n", type("join Steve", "Steve: /DReload"));
  }

  @Test
  void countsOutlastARestart() throws Exception {
    start();
    type("join Steve", "warn Steve", "ban Bob");
    server.stop();
    start();
    assertTrue(type("join Bob").startsWith("Bob was kicked"));
    type("join Steve", "warn Steve");
    // The count goes from 1 to 2, so the warning saved before stop was read back at the second
    // start.
    assertEquals(2, yaml("warns.yml").getInt("Steve"));
  }

  @Test
  void staffGetUsageAndOthersARefusal() throws Exception {
    start();
    type("join Steve", "join Alex", "op Alex");
    // Each command maps to what a player without permission sees when typing it with no arguments;
    // kick's refusal carries no prefix.
    Map.of("ban", NO_PERMISSION, "unban", NO_PERMISSION, "mute", PREFIX + "§cYou may not mute players.",
        "kick", "§cYou may not kick players.", "warn", PREFIX + "§cYou may not warn players.").forEach((command, refusal) -> {
          String usage = type("Alex: /" + command);
          assertTrue(usage.startsWith("[Alex] " + PREFIX + "§7Usage: /" + command + " "), usage);
          assertTrue(usage.contains("\n[Alex] " + PREFIX + "§7Example: /" + command + " "), usage);
          assertEquals("[Steve] " + refusal + "\n", type("Steve: /" + command));
          // With a target, every command gives the same refusal.
          assertEquals("[Steve] " + NO_PERMISSION + "\n", type("Steve: /" + command + " Alex"));
        });
    // Steve's refused /ban Alex left no record.
    assertFalse(yaml("bans.yml").contains("Alex"));
  }

  @Test
  void muteAndWarnNeedTheTargetOnline() throws Exception {
    start();
    // mute's refusal doesn't name the player, while warn's does.
    assertEquals("[CONSOLE] " + PREFIX + "§cThat player is not online.\n", type("mute Bob"));
    assertEquals("[CONSOLE] " + PREFIX + "§cBob is not online.\n", type("warn Bob"));
  }
}
