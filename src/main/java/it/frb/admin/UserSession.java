/*
 * Keeps the in-memory definition list, which getDefinitions hands out itself, so the dialog
 * changes it in place. save writes the list as numbered properties: connection.count, then
 * connection.<i>.name, driver, url, user, password and catalog. It adds current with the name of
 * ConnectionPool's definition. load reads the same keys back, rebuilds the list and makes the
 * definition with the saved name current again.
 */
package it.frb.admin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The saved connection definitions and the one last used, kept in ./user/connections.properties
 * (the system property "it.frb.session" may name another file). The password is stored there in
 * clear text.
 */
public class UserSession {
  private static final ArrayList definitions = new ArrayList();

  private static File getFile() {
    // The system property is read on each call, so changing it between load and save switches
    // files.
    return new File(System.getProperty("it.frb.session", "./user/connections.properties"));
  }

  public static ArrayList getDefinitions() {
    return definitions;
  }

  /**
   * Restores the saved definitions and makes the last one used current. It runs in DataReport's
   * static initialiser, so it never throws.
   */
  public static synchronized void load() {
    // The list is emptied first, so a missing or unreadable file leaves it empty; ConnectionPool's
    // definition is not reset then.
    definitions.clear();
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(getFile())) {
      props.load(in);
      // A missing count reads as 0; a count that is not a number throws before the loop and is
      // caught below, leaving no definitions.
      int count = Integer.parseInt(props.getProperty("connection.count", "0"));
      String current = props.getProperty("current", "");
      for (int i = 0; i < count; i++) {
        String key = "connection." + i + ".";
        ConnectionDefinition def = new ConnectionDefinition(props.getProperty(key + "name", ""),
                props.getProperty(key + "driver", ""), props.getProperty(key + "url", ""),
                props.getProperty(key + "user", ""), props.getProperty(key + "password", ""),
                props.getProperty(key + "catalog", ""));
        definitions.add(def);
        // Matching is by name, so when several definitions share the saved name, the last of them
        // becomes current.
        if (def.getName().equals(current)) {
          ConnectionPool.setConnectionDefinition(def);
        }
      }
    } catch (IOException | RuntimeException exc) {
    }
  }

  public static synchronized void save() {
    Properties props = new Properties();
    props.setProperty("connection.count", String.valueOf(definitions.size()));
    for (int i = 0; i < definitions.size(); i++) {
      ConnectionDefinition def = (ConnectionDefinition) definitions.get(i);
      String key = "connection." + i + ".";
      props.setProperty(key + "name", def.getName());
      props.setProperty(key + "driver", def.getDriverName());
      props.setProperty(key + "url", def.getURL());
      props.setProperty(key + "user", def.getUser());
      props.setProperty(key + "password", def.getPassword());
      props.setProperty(key + "catalog", def.getCatalog());
    }
    ConnectionDefinition current = ConnectionPool.getConnectionDefinition();
    // With no current definition, the current key is left out of the file.
    if (current != null) {
      props.setProperty("current", current.getName());
    }
    File file = getFile();
    try {
      // Creates the missing folder before writing, for example ./user on a first save.
      if (file.getParentFile() != null) {
        file.getParentFile().mkdirs();
      }
      try (OutputStream out = new FileOutputStream(file)) {
        props.store(out, "DataReport connections");
      }
    } catch (IOException exc) {
      // A failed write is only printed; save returns normally and the caller cannot tell.
      System.out.println(exc.getMessage());
    }
  }
}
