package it.frb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * The value of a computed field: its text is an SQL expression, e.g. SUM(EMP.SAL), evaluated as
 * SELECT expression FROM from [WHERE where] [ORDER BY orderBy], with args bound to the "?" marks.
 */
public class ComputeField {
  private final JComponent field;
  private final String from;
  private final String where;
  private final String orderBy;
  private final Object[] args;

  public ComputeField(JComponent field, String from, String where, String orderBy, Object[] args) {
    this.field = field;
    this.from = from;
    this.where = where;
    this.orderBy = orderBy;
    this.args = args;
  }

  /**
   * The first column of the first row as text, "" when there is none.
   */
  public String getValue() throws SQLException {
    // A where written to follow other conditions, as "and DEPT = ?", loses its leading "and " in
    // any case. Only "and" followed by a blank is removed.
    String sWhere = where == null ? "" : where.trim();
    if (sWhere.toLowerCase().startsWith("and ")) {
      sWhere = sWhere.substring(4).trim();
    }
    // The field must be a text component, and from must not be null.
    String sql = "SELECT " + ((JTextComponent) field).getText().trim() + " FROM " + from.trim();
    if (sWhere.length() > 0) {
      sql += " WHERE " + sWhere;
    }
    Connection conn = Connessione.getConnessione();
    // Connessione has already told the user why there is no connection.
    if (conn == null) {
      return "";
    }
    try {
      if (orderBy != null && orderBy.trim().length() > 0) {
        try {
          // The query is tried with the ORDER BY first, and run again without it if that fails.
          return query(conn, sql + " ORDER BY " + orderBy.trim());
        } catch (SQLException exc) {
          // an aggregate beside an ORDER BY is refused by strict databases: the WHERE already
          // keeps the rows of the group, so the value is the same without it
        }
      }
      return query(conn, sql);
    } finally {
      // With MultiTransaction on, this is the shared connection, and it stays open for the next
      // caller.
      if (!ConfigurationProperties.properties().getUseMultiTransaction(false)) {
        conn.close();
      }
    }
  }

  private String query(Connection conn, String sql) throws SQLException {
    try (PreparedStatement stmt = conn.prepareStatement(sql)) {
      // Only as many args are bound as the statement has marks: extra args are ignored, and marks
      // beyond the args stay unbound.
      int marks = stmt.getParameterMetaData().getParameterCount();
      for (int i = 0; args != null && i < args.length && i < marks; i++) {
        stmt.setObject(i + 1, args[i]);
      }
      try (ResultSet rs = stmt.executeQuery()) {
        // A null column value also gives "".
        String value = rs.next() ? rs.getString(1) : null;
        return value == null ? "" : value;
      }
    }
  }
}
