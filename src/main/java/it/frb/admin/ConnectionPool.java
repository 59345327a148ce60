/*
 * Holds one current connection definition shared by the whole program, together with the
 * connections opened from it. Every method synchronises on the class, so getNewConnection reads
 * the definition and updates the list as one step. closeAllConnection closes and forgets every
 * tracked connection.
 */
package it.frb.admin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The current connection definition and the connections opened on it.
 */
public class ConnectionPool {
  private static ConnectionDefinition definition = null;
  private static final ArrayList connections = new ArrayList();

  public static synchronized ConnectionDefinition getConnectionDefinition() {
    return definition;
  }

  public static synchronized void setConnectionDefinition(ConnectionDefinition def) {
    definition = def;
  }

  /**
   * Opens a connection on the current definition, working in the given catalog when it is not
   * blank.
   */
  public static synchronized Connection getNewConnection(String catalog) throws SQLException {
    // With no definition, callers get an SQLException instead of a null connection.
    if (definition == null) {
      throw new SQLException("No connection defined");
    }
    String driver = definition.getDriverName();
    // A blank driver name skips explicit class loading, leaving DriverManager to pick a registered
    // driver for the URL.
    if (driver != null && driver.trim().length() > 0) {
      try {
        Class.forName(driver.trim());
      } catch (ClassNotFoundException exc) {
        throw new SQLException("JDBC driver not found: " + driver, exc);
      }
    }
    Connection conn = DriverManager.getConnection(definition.getURL(), definition.getUser(), definition.getPassword());
    if (catalog != null && catalog.trim().length() > 0) {
      conn.setCatalog(catalog.trim());
    }
    // Closed connections are pruned each time a new one is opened, so the list keeps none that
    // their users already closed.
    for (Iterator it = connections.iterator(); it.hasNext();) {
      if (((Connection) it.next()).isClosed()) {
        it.remove();
      }
    }
    connections.add(conn);
    return conn;
  }

  public static synchronized void closeAllConnection() {
    // A failed close is ignored, so one broken connection does not stop the rest from being
    // closed.
    for (Iterator it = connections.iterator(); it.hasNext();) {
      try {
        ((Connection) it.next()).close();
      } catch (SQLException exc) {
      }
    }
    connections.clear();
  }
}
