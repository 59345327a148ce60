package it.frb;

import it.frb.admin.ConnectionDefinition;
import it.frb.admin.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Carico la connessione corrente: a connection for the current definition, or null with the reason
 * shown to the user. With "Use MultiTransaction" on, one shared connection is handed out again and
 * again, and its callers do not close it.
 */
public class Connessione {
  private static Connection shared = null;
  private static ConnectionDefinition sharedDefinition = null;

  public static synchronized Connection getConnessione() {
    ConnectionDefinition def = ConnectionPool.getConnectionDefinition();
    if (def == null) {
      // Callers take null as nothing to run.
      JOptionPane.showMessageDialog(null, "Attention is not present any active connection: define one with the connection administrator.");
      return null;
    }
    try {
      if (ConfigurationProperties.properties().getUseMultiTransaction(false)) {
        // Definitions are compared by identity, so choosing another definition opens a new shared
        // connection; the old one is not closed here.
        if (shared == null || shared.isClosed() || sharedDefinition != def) {
          shared = ConnectionPool.getNewConnection(def.getCatalog());
          sharedDefinition = def;
        }
        return shared;
      }
      // Without MultiTransaction each call opens a new connection, which the caller must close.
      return ConnectionPool.getNewConnection(def.getCatalog());
    } catch (SQLException exc) {
      JOptionPane.showMessageDialog(null, "connection problem: " + exc.getMessage());
      return null;
    }
  }
}
