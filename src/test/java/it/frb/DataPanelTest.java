/*
 * Checks DataPanel: loading and saving the XML report, the SELECT list and SQL clause pieces it
 * derives, rubber-band selection, and a clone run through DataEngine. The report file is the
 * employees-by-department one, with a single group. Previews are read back as lists of texts, with
 * labels giving their text and other components their class name, so positions stay countable.
 */
package it.frb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class DataPanelTest {
  static final String REPORT = "src/test/resources/report/emp_by_dept.xml";

  @Before
  public void database() throws Exception {
    TestDatabase.use();
  }

  static List texts(JPanel panel) {
    List texts = new ArrayList();
    for (Component c : panel.getComponents()) {
      texts.add(c instanceof JLabel ? ((JLabel) c).getText() : c.getClass().getName());
    }
    return texts;
  }

  /**
   * Lists the group count, then for each band its divider location and each component's class,
   * text, name and bounds, then the SQL, so two panels compare as equal texts. Bands may hold only
   * labels and text fields; any other component fails the cast.
   */
  private static String describe(DataPanel dp) {
    StringBuffer s = new StringBuffer("groups " + dp.getGroupCount());
    JPanel[] bands = {dp.getHeaderPanel(), dp.getHeaderGroupPanel(1), dp.getDetailPanel(), dp.getTrailerGroupPanel(1), dp.getSummaryPanel(), dp.getFooterPanel()};
    int[] heights = {dp.getHeaderDividerRelativeLocation(), dp.getHeaderGroupDividerRelativeLocation(1), dp.getDetailDividerRelativeLocation(),
      dp.getTrailerGroupDividerRelativeLocation(1), dp.getSummaryDividerRelativeLocation(), dp.getFooterDividerRelativeLocation()};
    for (int i = 0; i < bands.length; i++) {
      s.append("\n").append(heights[i]).append(":");
      for (Component c : bands[i].getComponents()) {
        String text = c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText();
        s.append(" ").append(c.getClass().getSimpleName()).append(" ").append(text).append(" ").append(c.getName()).append(" ").append(c.getBounds());
      }
    }
    return s.append("\n").append(dp.getSql()).toString();
  }

  @Test
  public void savedAndOpenedAgainIsTheSameReport() throws Exception {
    DataPanel dp = new DataPanel(false);
    dp.loadXmlToDataPanel(REPORT);
    assertTrue(dp.isLoadNewReport());
    assertEquals(2, dp.getDetailPanel().getComponentCount());
    assertEquals(22, dp.getDetailDividerRelativeLocation());
    // Adds an ampersand, a character XML must escape, to the SQL before the round trip.
    dp.setSql(dp.getSql().replace("FROM EMP", "FROM EMP WHERE EMP.NAME <> 'R&D'"));
    File saved = File.createTempFile("report", ".xml");
    dp.saveDataPanelToXml(saved.getPath());
    DataPanel again = new DataPanel(false);
    again.loadXmlToDataPanel(saved.getPath());
    assertEquals(describe(dp), describe(again));
    byte[] first = Files.readAllBytes(saved.toPath());
    again.saveDataPanelToXml(saved.getPath());
    // Saving the reopened report gives the same bytes again.
    assertEquals(new String(first), new String(Files.readAllBytes(saved.toPath())));
  }

  @Test
  public void aFileThatCannotBeReadLeavesThePanelAsItWas() {
    DataPanel dp = new DataPanel(false);
    dp.loadXmlToDataPanel(REPORT);
    Dialogs.answer(JOptionPane.OK_OPTION);
    dp.loadXmlToDataPanel("src/test/resources/report/missing.xml");
    // The failed load clears the new-report flag but keeps the earlier report's single group.
    assertEquals(false, dp.isLoadNewReport());
    assertEquals(1, dp.getGroupCount());
  }

  @Test
  public void executedOnACloneGivesRowsAndGroupTotalsPageByPage() throws Exception {
    JPreviewPanel preview = DataEngineTest.preview();
    assertEquals(120, preview.getRowsCount());
    List page = texts(preview);
    assertEquals("EMPLOYEES BY DEPARTMENT", page.get(0));
    assertEquals("HR", page.get(1));
    assertEquals("EMP101", page.get(2));
    assertEquals("1101.00", page.get(3));
    preview.nextPage();
    page = texts(preview);
    assertEquals("EMP92", page.get(2));
    // HR's total of 42420.00 is followed at once by IT, the next department's header value.
    int total = page.indexOf("42420.00");
    assertTrue(total > 0);
    assertEquals("IT", page.get(total + 1));
  }

  @Test
  public void columnSelectFollowsTheReadingOrderOfTheBands() {
    DataPanel dp = new DataPanel(false);
    dp.addGroup();
    dp.addGroup();
    JPanel[] bands = {dp.getTrailerGroupPanel(1), dp.getFooterPanel(), dp.getHeaderGroupPanel(2), dp.getDetailPanel(),
      dp.getHeaderPanel(), dp.getSummaryPanel(), dp.getHeaderGroupPanel(1), dp.getTrailerGroupPanel(2)};
    String[] columns = {"T1", "F", "G2", "D", "H", "S", "G1", "T2"};
    for (int i = 0; i < bands.length; i++) {
      bands[i].add(new JTextField(columns[i]));
    }
    JTextField computed = new JTextField("SUM(X)");
    computed.setName("TOTAL");
    dp.getDetailPanel().add(computed);
    dp.getDetailPanel().add(new JLabel("CASE WHEN X > 1 THEN 'true' END", new ImageIcon(new byte[0]), 0));
    dp.getDetailPanel().add(new JLabel("title"));
    // Columns come out in reading order: header, group headers from the outer one in, detail,
    // summary, footer, then trailers from the inner one out. The named SUM field and the plain
    // title label are left out, while the label with an icon adds its text as an expression.
    assertEquals("H, G1, G2, D, CASE WHEN X > 1 THEN 'true' END, S, F, T2, T1 ", dp.getColumnSelect());
    // Nine items in the list but eight columns: the icon label's expression is not among them.
    assertEquals(8, dp.getColumns().size());
  }

  @Test
  public void theRubberBandKeepsItsCornerAtThePressPoint() throws Exception {
    DataPanel dp = new DataPanel();
    JPanel band = dp.getDetailPanel();
    int[][] mouse = {{MouseEvent.MOUSE_PRESSED, 100, 30}, {MouseEvent.MOUSE_DRAGGED, 60, 10}, {MouseEvent.MOUSE_DRAGGED, 150, 50}};
    SwingUtilities.invokeAndWait(() -> {
      for (int[] m : mouse) {
        band.dispatchEvent(new MouseEvent(band, m[0], 0, 0, m[1], m[2], 1, false));
      }
    });
    // Pressed at 100,30, then dragged to 60,10 and on to 150,50: the rectangle keeps the press
    // point as its corner and is 150 - 100 = 50 wide and 50 - 30 = 20 high.
    assertEquals(new Rectangle(100, 30, 50, 20), dp.selectRectangle.getBounds());
  }

  @Test
  public void computedFieldPiecesComeFromTheExecutedStatement() {
    DataPanel dp = new DataPanel(false);
    dp.setSqlExecuted("SELECT C.NAME, EXTRACT(YEAR FROM O.D) FROM ORDERS O, CUSTOMERS C WHERE O.CUST_ID = C.ID OR O.NOTE = 'ORDER BY' "
            + "GROUP  BY C.NAME HAVING COUNT(*) > 1 ORDER BY C.NAME, MOD(O.YEAR, 2), O.ID DESC");
    assertEquals("ORDERS O, CUSTOMERS C", dp.getFromString());
    // The quoted ORDER BY inside the where does not end it, while GROUP BY written with two spaces
    // does; the where comes back in parentheses.
    assertEquals("(O.CUST_ID = C.ID OR O.NOTE = 'ORDER BY')", dp.getWhereString());
    // The argument counts leading order-by items; the comma inside MOD does not split an item, and
    // asking for 5 of the 3 items gives all of them.
    assertEquals("", dp.getOrderByString(0));
    assertEquals("C.NAME, MOD(O.YEAR, 2)", dp.getOrderByString(2));
    assertEquals("C.NAME, MOD(O.YEAR, 2), O.ID DESC", dp.getOrderByString(5));
    dp.setSqlExecuted("SELECT A FROM T");
    assertEquals("T", dp.getFromString());
    assertEquals("", dp.getWhereString());
  }

  @Test
  public void retrievalArgumentsAreAskedRewrittenAndBound() throws Exception {
    DataPanel dp = new DataPanel(false);
    dp.loadXmlToDataPanel(REPORT);
    String sql = "SELECT EMP.DEPT, EMP.NAME, EMP.SAL FROM EMP WHERE EMP.DEPT = |DEPT:VARCHAR| AND EMP.SAL > |MINSAL:INTEGER| ORDER BY EMP.DEPT, EMP.NAME";
    dp.setSql(sql);
    dp.prepSqlWithArguments(new Object[] {"IT", "1100"});
    // Each |NAME:TYPE| marker becomes a ? placeholder, and resetSqlForArgs restores the marked
    // text.
    assertEquals(sql.replace("|DEPT:VARCHAR|", "?").replace("|MINSAL:INTEGER|", "?"), dp.getSql());
    dp.resetSqlForArgs();
    assertEquals(sql, dp.getSql());

    DataEngine engine = new DataEngine(Connessione.getConnessione(), (DataPanel) dp.clone());
    engine.setVisibleRowsCountFrame(false);
    // The two inputs are typed into the argument dialogs in the order they open.
    Dialogs.answer(JOptionPane.OK_OPTION, "IT", "1100");
    JPreviewPanel preview = engine.retrieve();
    // IT employees earning over 1100 have ids 103 to 118 in steps of 3: six rows whose salaries
    // sum to 6000 + 663 = 6663.00.
    assertEquals(6, preview.getRowsCount());
    List page = texts(preview);
    assertEquals("IT", page.get(1));
    assertEquals("EMP103", page.get(2));
    int total = page.indexOf("6663.00");
    assertTrue(page.toString(), total > 0);
  }
}
