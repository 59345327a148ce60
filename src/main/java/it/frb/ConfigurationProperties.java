/*
 * Holds the program settings in a lazily created single instance that loads a Properties file
 * once. The typed getters take a default from the caller and return it when the key is missing or
 * malformed. Each setter goes through set, which updates the in-memory value and then rewrites the
 * whole file. The accessors synchronize on the instance, and properties() synchronizes on the
 * class.
 */
package it.frb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program settings, kept in ./user/configuration.properties (the system property
 * "it.frb.configuration" may name another file). Every setter stores the file at once. A missing
 * or unreadable file gives the defaults: the first call runs in DataReport's static initialiser,
 * so nothing here throws.
 */
public class ConfigurationProperties {

  private static ConfigurationProperties instance = null;

  private final Properties props = new Properties();
  private final File file;

  private ConfigurationProperties() {
    // The path is read once, at construction, and a relative path resolves against the working
    // directory.
    file = new File(System.getProperty("it.frb.configuration", "./user/configuration.properties"));
    try (InputStream in = new FileInputStream(file)) {
      props.load(in);
    } catch (IOException | IllegalArgumentException exc) {
      // A load that fails part way may already have read some keys, so clearing the table leaves
      // only the defaults rather than half a file.
      props.clear();
    }
  }

  public static synchronized ConfigurationProperties properties() {
    if (instance == null) {
      instance = new ConfigurationProperties();
    }
    return instance;
  }

  /**
   * Returns the index of the first element equal to value, or -1.
   */
  public static int indexOf(String[] values, String value, boolean ignoreCase) {
    if (values == null || value == null) {
      return -1;
    }
    for (int i = 0; i < values.length; i++) {
      // Null elements are skipped: {"a", null, "B"} searched for "b" with ignoreCase gives 2.
      if (values[i] != null && (ignoreCase ? values[i].equalsIgnoreCase(value) : values[i].equals(value))) {
        return i;
      }
    }
    return -1;
  }

  private synchronized String get(String key, String def) {
    return props.getProperty(key, def);
  }

  private synchronized int getInt(String key, int def) {
    String value = props.getProperty(key);
    if (value == null) {
      return def;
    }
    try {
      // Surrounding blanks are allowed: " 12 " gives 12, while "12px" gives the default.
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException exc) {
      return def;
    }
  }

  private synchronized boolean getBoolean(String key, boolean def) {
    String value = props.getProperty(key);
    if (value == null) {
      return def;
    }
    value = value.trim();
    // Only "true" or "false", in any case, are accepted; "yes" or "1" give the default.
    if (value.equalsIgnoreCase("true")) {
      return true;
    }
    if (value.equalsIgnoreCase("false")) {
      return false;
    }
    return def;
  }

  private synchronized void set(String key, String value) {
    // A null value is stored as the empty string.
    props.setProperty(key, value == null ? "" : value);
    try {
      if (file.getParentFile() != null) {
        // Creating the folder lets the first save succeed before ./user exists.
        file.getParentFile().mkdirs();
      }
      try (OutputStream out = new FileOutputStream(file)) {
        props.store(out, "DataReport");
      }
    } catch (IOException exc) {
      // When writing fails, the error is only printed; the new value stays in memory, so the
      // getters return it until the program ends.
      System.out.println(exc.getMessage());
    }
  }

  public int getFontSize(int def) {
    return getInt("FontSize", def);
  }

  public String getLookAndFeel(String def) {
    return get("LookAndFeel", def);
  }

  public void setLookAndFeel(String value) {
    set("LookAndFeel", value);
  }

  public boolean getUseResultSet(boolean def) {
    return getBoolean("UseResultSet", def);
  }

  public void setUseResultSet(boolean value) {
    set("UseResultSet", String.valueOf(value));
  }

  public boolean getUseMultiTransaction(boolean def) {
    return getBoolean("UseMultiTransaction", def);
  }

  public void setUseMultiTransaction(boolean value) {
    set("UseMultiTransaction", String.valueOf(value));
  }

  public int getWndX(int def) {
    return getInt("WndX", def);
  }

  public void setWndX(int value) {
    set("WndX", String.valueOf(value));
  }

  public int getWndY(int def) {
    return getInt("WndY", def);
  }

  public void setWndY(int value) {
    set("WndY", String.valueOf(value));
  }

  public int getWndWidth(int def) {
    return getInt("WndWidth", def);
  }

  public void setWndWidth(int value) {
    set("WndWidth", String.valueOf(value));
  }

  public int getWndHeight(int def) {
    return getInt("WndHeight", def);
  }

  public void setWndHeight(int value) {
    set("WndHeight", String.valueOf(value));
  }
}
