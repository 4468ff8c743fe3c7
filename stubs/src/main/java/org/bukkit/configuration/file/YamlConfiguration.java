// Stand-in for the Bukkit server API: a FileConfiguration kept as YAML, read and written by
// snakeyaml.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
  @Override
  protected Map<String, Object> parse(String text) throws InvalidConfigurationException {
    Object data;
    try {
      data = new Yaml().load(text);
    } catch (YAMLException e) {
      throw new InvalidConfigurationException(e.getMessage());
    }
    if (data == null) {
      return new LinkedHashMap<>();
    }
    if (!(data instanceof Map<?, ?> map)) {
      throw new InvalidConfigurationException("The top level is not a map of keys");
    }
    return section(map);
  }

  /** Keys become strings, so a player named 12345 is found under "12345". */
  private static Map<String, Object> section(Map<?, ?> map) {
    Map<String, Object> out = new LinkedHashMap<>();
    map.forEach((key, value) -> out.put(String.valueOf(key), value instanceof Map<?, ?> child ? section(child) : value));
    return out;
  }

  @Override
  protected String dump(Map<String, Object> values) {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    // Drops the file's comments and writes an empty map as {}, where Bukkit keeps comments and
    // writes an empty file.
    return new Yaml(options).dump(values);
  }
}
