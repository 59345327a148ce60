/*
 * Checks the single value that ComputeField reads for an expression over table T of an in-memory
 * H2 database, given a where clause, an order by and bound arguments.
 */
package it.frb;

import static org.junit.Assert.assertEquals;

import it.frb.admin.ConnectionDefinition;
import it.frb.admin.ConnectionPool;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class ComputeFieldTest {
  private static Connection keep;

  @BeforeClass
  public static void database() throws Exception {
    keep = DriverManager.getConnection("jdbc:h2:mem:compute;DB_CLOSE_DELAY=-1", "SA", "");
    try (Statement st = keep.createStatement()) {
      st.execute("CREATE TABLE T(A VARCHAR(5), B INT, V INT)");
      // The rows with A = 'x' hold V 10 and 5, summing to 15; A = 'y' holds only 7.
      st.execute("INSERT INTO T VALUES ('x', 1, 10), ('x', 2, 5), ('y', 1, 7)");
    }
  }

  private static String value(String expression, String where, String orderBy, Object[] args) throws Exception {
    // The pool's URL names the same in-memory database that the open connection keeps alive.
    ConnectionPool.setConnectionDefinition(new ConnectionDefinition("c", "org.h2.Driver", "jdbc:h2:mem:compute", "SA", "", ""));
    return new ComputeField(new JTextField(expression), "T", where, orderBy, args).getValue();
  }

  @Test
  public void sumOverWhereWithBoundArgument() throws Exception {
    assertEquals("7", value("SUM(V)", "A = ?", "", new Object[] {"y"}));
    // A where text that starts with and is accepted as well: 10 + 5 = 15.
    assertEquals("15", value("SUM(V)", " and A = 'x'", "", null));
  }

  @Test
  public void aggregateBesideAnOrderByStillGivesItsValue() throws Exception {
    assertEquals("15", value("SUM(V)", "A = 'x'", "A, B", null));
  }

  @Test
  public void noRowIsEmpty() throws Exception {
    assertEquals("", value("V", "A = 'z'", "", null));
  }
}
