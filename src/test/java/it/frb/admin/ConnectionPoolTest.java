/*
 * Checks the static connection pool and the user session against H2 in-memory databases. The
 * current definition opens connections that closeAllConnection closes, and a driver class that
 * cannot be loaded surfaces as an SQLException caused by ClassNotFoundException. A saved and
 * reloaded session keeps its definitions, passwords and current definition, and in the
 * administrator dialog Delete then OK removes a definition. Since pool and session are static, the
 * tests that read the session first clear its list and set the current definition themselves.
 */
package it.frb.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.frb.Dialogs;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

public class ConnectionPoolTest {

  @Test
  public void currentDefinitionOpensConnectionsAndClosesThemAll() throws SQLException {
    // The sixth argument comes back as getCatalog in the session test; here the same text is
    // passed to getNewConnection.
    ConnectionPool.setConnectionDefinition(new ConnectionDefinition("mem", "org.h2.Driver", "jdbc:h2:mem:pool", "SA", "", "POOL"));
    Connection conn = ConnectionPool.getNewConnection("POOL");
    assertFalse(conn.isClosed());
    // Closing all must also reach a connection already handed out.
    ConnectionPool.closeAllConnection();
    assertTrue(conn.isClosed());
  }

  @Test
  public void unknownDriverIsAnSQLException() {
    ConnectionPool.setConnectionDefinition(new ConnectionDefinition("bad", "no.such.Driver", "jdbc:h2:mem:bad", "SA", "", ""));
    try {
      ConnectionPool.getNewConnection("");
      fail();
    } catch (SQLException exc) {
      assertTrue(exc.getCause() instanceof ClassNotFoundException);
    }
  }

  @Test
  public void sessionSavedAndLoadedKeepsDefinitionsAndCurrent() {
    UserSession.getDefinitions().clear();
    UserSession.getDefinitions().add(new ConnectionDefinition("one", "org.h2.Driver", "jdbc:h2:mem:one", "SA", "pw", ""));
    ConnectionDefinition two = new ConnectionDefinition("two", "org.h2.Driver", "jdbc:h2:mem:two", "U2", "", "CAT");
    UserSession.getDefinitions().add(two);
    ConnectionPool.setConnectionDefinition(two);
    UserSession.save();
    // The current definition is cleared before load, so finding it again shows that load restored
    // it.
    ConnectionPool.setConnectionDefinition(null);
    UserSession.load();
    assertEquals(2, UserSession.getDefinitions().size());
    // The password is expected to survive save and load.
    assertEquals("pw", ((ConnectionDefinition) UserSession.getDefinitions().get(0)).getPassword());
    ConnectionDefinition current = ConnectionPool.getConnectionDefinition();
    assertEquals("two", current.getName());
    assertEquals("jdbc:h2:mem:two", current.getURL());
    assertEquals("CAT", current.getCatalog());
  }

  @Test
  public void aDefinitionDeletedInTheAdministratorStaysOutOnOk() {
    UserSession.getDefinitions().clear();
    ConnectionDefinition one = new ConnectionDefinition("one", "org.h2.Driver", "jdbc:h2:mem:one", "SA", "", "");
    ConnectionDefinition other = new ConnectionDefinition("other", "org.h2.Driver", "jdbc:h2:mem:other", "SA", "", "");
    UserSession.getDefinitions().addAll(Arrays.asList(one, other));
    ConnectionPool.setConnectionDefinition(other);
    DialogAdministrator dialog = new DialogAdministrator(new JFrame());
    ((JButton) Dialogs.find(dialog, c -> c instanceof JButton && ((JButton) c).getText().equals("Delete"))).doClick();
    ((JButton) Dialogs.find(dialog, c -> c instanceof JButton && ((JButton) c).getText().equals("OK"))).doClick();
    // Delete is expected to remove other, the current definition, so after OK only one stays and
    // the pool has no current definition.
    assertEquals(Arrays.asList(one), UserSession.getDefinitions());
    assertNull(ConnectionPool.getConnectionDefinition());
  }
}
