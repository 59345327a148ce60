/*
 * Creates the DEPT and EMP tables once per JVM in a named H2 database in memory, and points the
 * connection pool at it on each call.
 */
package it.frb;

import it.frb.admin.ConnectionDefinition;
import it.frb.admin.ConnectionPool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The departments and employees of the report tests, in an H2 database in memory, made the
 * current connection.
 */
public final class TestDatabase {
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database until the JVM ends, not just while a connection
   * is open.
   */
  public static final String URL = "jdbc:h2:mem:report;DB_CLOSE_DELAY=-1;OLD_INFORMATION_SCHEMA=TRUE";
  private static Connection keep = null;

  public static synchronized void use() throws SQLException {
    if (keep == null) {
      keep = DriverManager.getConnection(URL, "SA", "");
      try (Statement st = keep.createStatement()) {
        st.execute("CREATE TABLE DEPT(CODE VARCHAR(10) PRIMARY KEY, DESCR VARCHAR(40))");
        st.execute("INSERT INTO DEPT VALUES ('SALES','SALES DEPARTMENT'),('IT','INFORMATION TECHNOLOGY'),('HR','HUMAN RESOURCES')");
        st.execute("CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR(30), DEPT VARCHAR(10) REFERENCES DEPT(CODE), SAL DECIMAL(10,2))");
        // Ids 1 to 120, each named EMP plus the id and earning 1000 plus the id; id mod 3 picks
        // SALES, IT or HR, 40 each.
        st.execute("INSERT INTO EMP SELECT X, 'EMP' || X, CASE MOD(X,3) WHEN 0 THEN 'SALES' WHEN 1 THEN 'IT' ELSE 'HR' END, 1000 + X FROM SYSTEM_RANGE(1,120)");
      }
    }
    ConnectionPool.setConnectionDefinition(new ConnectionDefinition("report", "org.h2.Driver", URL, "SA", "", ""));
  }
}
