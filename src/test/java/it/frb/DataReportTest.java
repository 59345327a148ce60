/*
 * Checks the program's entry points: DataReport run on a report path, reverse loading of a
 * report's SQL into the query builder, and DataReportViewer printing an export and refusing a
 * file. The windows are polled, searched and answered through the helpers here and in Dialogs.
 */
package it.frb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.frb.admin.ConnectionDefinition;
import it.frb.admin.ConnectionPool;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import nicky.querybuilder.QueryBuilder;

import org.junit.BeforeClass;
import org.junit.Test;

public class DataReportTest {

  @BeforeClass
  public static void program() throws Exception {
    // the class loads the saved session once; the tests then pick their own connection
    Class.forName("it.frb.DataReport");
  }

  /**
   * Polls every 50 ms, up to 200 times or about ten seconds, for a showing frame whose title
   * starts with the given text; returns null if none appears.
   */
  public static Frame showing(String title) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      for (Frame f : Frame.getFrames()) {
        if (f.isShowing() && f.getTitle() != null && f.getTitle().startsWith(title)) {
          return f;
        }
      }
      Thread.sleep(50);
    }
    return null;
  }

  @Test
  public void aReportGivenAsTheArgumentRunsIntoThePreview() throws Exception {
    TestDatabase.use();
    DataReport.main(new String[] {DataPanelTest.REPORT});
    // The preview's title carries the row count, 120 for the full employee table.
    Frame preview = showing("Preview - Rows : 120");
    assertNotNull(preview);
    JPreviewPanel panel = (JPreviewPanel) Dialogs.find(preview, JPreviewPanel.class::isInstance);
    assertEquals("HR", DataPanelTest.texts(panel).get(1));
    assertEquals("EMP101", DataPanelTest.texts(panel).get(2));
    // Disposed on the event thread, as Swing windows are changed there.
    SwingUtilities.invokeAndWait(() -> preview.dispose());
  }

  @Test
  public void theReportSqlLoadsIntoTheQueryBuilderAndComesBack() throws Exception {
    // The INIT part creates schema SA if it is missing and makes it current, so the tables below
    // land in SA.
    String url = "jdbc:h2:mem:builder;DB_CLOSE_DELAY=-1;OLD_INFORMATION_SCHEMA=TRUE;INIT=CREATE SCHEMA IF NOT EXISTS SA\\;SET SCHEMA SA";
    Connection conn = DriverManager.getConnection(url, "SA", "");
    try (Statement st = conn.createStatement()) {
      st.execute("CREATE TABLE CUSTOMER(ID INT PRIMARY KEY, NAME VARCHAR(20))");
      st.execute("CREATE TABLE ORDERS(ID INT PRIMARY KEY, CUST_ID INT, TOTAL INT)");
    }
    ConnectionPool.setConnectionDefinition(new ConnectionDefinition("builder", "org.h2.Driver", url, "SA", "", ""));
    DataReport report = new DataReport();
    // The builder gets its own connection to the same in-memory database.
    report.qb = new QueryBuilder(conn);
    DataReport.dataPanel.setSql("SELECT DISTINCT a.id, a.name, COUNT(*) AS n FROM customer a INNER JOIN orders o ON a.id = o.cust_id "
            + "WHERE a.id > 3 AND o.total < 10 GROUP BY a.id, a.name HAVING COUNT(*) > 1 ORDER BY a.name DESC");
    report.reverseSqlToQueryBuilder(new JToggleButton());
    // The expected text puts each clause keyword on its own line with its items tab-indented,
    // gives each AND condition its own line, and qualifies both tables with schema SA.
    assertEquals("SELECT DISTINCT\n\ta.id,\n\ta.name,\n\tCOUNT(*) AS n\nFROM\n\tSA.customer a\n\tINNER JOIN SA.orders o ON a.id = o.cust_id"
            + "\nWHERE\n\ta.id > 3\n\tAND o.total < 10\nGROUP BY\n\ta.id,\n\ta.name\nHAVING\n\tCOUNT(*) > 1\nORDER BY\n\ta.name DESC",
            report.qb.getModelClone().getSyntax());
    report.dispose();
  }

  private static Object field(Object owner, String name) throws Exception {
    // getDeclaredField sees only fields declared in the owner's own class, not inherited ones.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }

  @Test
  public void printingAnExportEndsAfterItsLastPageAndKeepsThePageShown() throws Exception {
    DataReportViewer viewer = new DataReportViewer("src/test/resources/report/sample.dpv");
    viewer.loadReport();
    Field bar = DataReportViewer.class.getDeclaredField("printBar");
    bar.setAccessible(true);
    // Sets a new progress bar into the viewer's private printBar field before printing.
    bar.set(viewer, new JProgressBar());
    Printable view = (Printable) field(viewer, "reportView");
    java.awt.Graphics g = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).getGraphics();
    assertEquals(Printable.PAGE_EXISTS, view.print(g, new PageFormat(), 1));
    // Page index 1 exists and 2 does not, so the export prints two pages; afterwards the first
    // component still shows PAGE ONE.
    assertEquals(Printable.NO_SUCH_PAGE, view.print(g, new PageFormat(), 2));
    assertEquals("PAGE ONE", ((JLabel) ((JPanel) view).getComponent(0)).getText());
    SwingUtilities.invokeAndWait(() -> viewer.setVisible(false));
  }

  @Test
  public void aViewerStartedOnAFileThatIsNotAReportCloses() throws Exception {
    File bad = File.createTempFile("bad", ".dpv");
    bad.deleteOnExit();
    Files.write(bad.toPath(), "<notes><note>hello</note></notes>".getBytes("UTF-8"));
    DataReportViewer viewer = new DataReportViewer(bad.getPath());
    // the viewer's own windowClosed ends the program; here it is only recorded
    viewer.removeWindowListener(viewer);
    CountDownLatch closed = new CountDownLatch(1);
    viewer.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        closed.countDown();
      }
    });
    // Two null inputs let the thread answer two dialogs in turn, each with OK and no typed value.
    Dialogs.answer(JOptionPane.OK_OPTION, null, null);
    viewer.run();
    assertTrue(closed.await(10, TimeUnit.SECONDS));
  }
}
