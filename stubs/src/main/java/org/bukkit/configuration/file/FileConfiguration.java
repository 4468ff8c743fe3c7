// Stand-in for the Bukkit server API: a configuration kept in a file, read and written by dotted
// paths such as "ban.usage" that reach into nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration {
  private Map<String, Object> values = new LinkedHashMap<>();
  private Map<String, Object> defaults;
  private final Options options = new Options();

  public static class Options {
    private boolean copyDefaults;

    /** When true, save writes the defaults too, under the values that are set. */
    public Options copyDefaults(boolean value) {
      copyDefaults = value;
      return this;
    }
  }

  /** Turns the file's text into nested maps. */
  protected abstract Map<String, Object> parse(String text) throws InvalidConfigurationException;

  /** Turns nested maps into the file's text. */
  protected abstract String dump(Map<String, Object> values);

  public Options options() {
    return options;
  }

  /** The value at the path, else the default there, else null. */
  public Object get(String path) {
    Object value = find(values, path);
    return value == null && defaults != null ? find(defaults, path) : value;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public int getInt(String path) {
    return get(path) instanceof Number number ? number.intValue() : 0;
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  /** Sets the value at the path; null removes the key. */
  public void set(String path, Object value) {
    put(values, path, value);
  }

  public void addDefault(String path, Object value) {
    if (defaults == null) {
      defaults = new LinkedHashMap<>();
    }
    put(defaults, path, value);
  }

  public void setDefaults(FileConfiguration defaults) {
    this.defaults = defaults.values;
  }

  public void load(File file) throws IOException, InvalidConfigurationException {
    loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
  }

  public void loadFromString(String text) throws InvalidConfigurationException {
    values = parse(text);
  }

  public void save(File file) throws IOException {
    Map<String, Object> out = values;
    if (options.copyDefaults && defaults != null) {
      out = new LinkedHashMap<>();
      merge(out, defaults);
      merge(out, values);
    }
    file.getAbsoluteFile().getParentFile().mkdirs();
    Files.writeString(file.toPath(), dump(out), StandardCharsets.UTF_8);
  }

  private static Object find(Map<String, Object> root, String path) {
    Object node = root;
    for (String key : path.split("\\.")) {
      if (!(node instanceof Map<?, ?> map)) {
        return null;
      }
      node = map.get(key);
    }
    return node;
  }

  @SuppressWarnings("unchecked")
  private static void put(Map<String, Object> root, String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> section = root;
    for (int i = 0; i < keys.length - 1; i++) {
      Object child = section.get(keys[i]);
      if (!(child instanceof Map)) {
        if (value == null) {
          return;
        }
        child = new LinkedHashMap<String, Object>();
        section.put(keys[i], child);
      }
      section = (Map<String, Object>) child;
    }
    if (value == null) {
      section.remove(keys[keys.length - 1]);
    } else {
      section.put(keys[keys.length - 1], value);
    }
  }

  /** Copies source into target, section by section, over what target holds. */
  @SuppressWarnings("unchecked")
  private static void merge(Map<String, Object> target, Map<String, Object> source) {
    for (Map.Entry<String, Object> entry : source.entrySet()) {
      if (entry.getValue() instanceof Map) {
        Object child = target.get(entry.getKey());
        Map<String, Object> section = child instanceof Map ? (Map<String, Object>) child : new LinkedHashMap<>();
        target.put(entry.getKey(), section);
        merge(section, (Map<String, Object>) entry.getValue());
      } else {
        target.put(entry.getKey(), entry.getValue());
      }
    }
  }
}
