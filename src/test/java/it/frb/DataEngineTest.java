/*
 * Runs the employees-by-department test report through DataEngine against the shared in-memory
 * database and checks the rows, pages and totals of the preview it returns. Tests load the report
 * into a DataPanel, may change its SQL or bands, and hand a clone to the engine. Some switch to
 * result-set paging, which the method run after each test turns back off. Those that meet a
 * message start Dialogs.answer first, so the dialog cannot block the run.
 */
package it.frb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataEngineTest {

  @Before
  public void database() throws Exception {
    TestDatabase.use();
  }

  @After
  public void vectorPaging() {
    ConfigurationProperties.properties().setUseResultSet(false);
  }

  private static DataPanel report() {
    DataPanel dp = new DataPanel(false);
    dp.loadXmlToDataPanel(DataPanelTest.REPORT);
    return dp;
  }

  /**
   * The test report run, as the designer runs it, on a clone through the engine.
   */
  static JPreviewPanel preview() throws Exception {
    return preview(report());
  }

  private static JPreviewPanel preview(DataPanel dp) throws Exception {
    DataEngine engine = new DataEngine(Connessione.getConnessione(), (DataPanel) dp.clone());
    engine.setVisibleRowsCountFrame(false);
    return engine.retrieve();
  }

  @Test
  public void theQueryAndItsGroupTotalsKeepTheCaseOfTheLiterals() throws Exception {
    DataPanel dp = report();
    // 32 names match: EMP1, EMP10 to EMP19 and EMP100 to EMP120. HR's ten of them, ids 11, 14, 17
    // and 101 to 119 in steps of 3, sum to 10000 + 812 = 10812.00.
    dp.setSql("SELECT EMP.DEPT, EMP.NAME, EMP.SAL FROM EMP WHERE LOWER(EMP.NAME) LIKE 'emp1%' ORDER BY EMP.DEPT, EMP.NAME");
    JPreviewPanel preview = preview(dp);
    assertEquals(32, preview.getRowsCount());
    assertTrue(DataPanelTest.texts(preview).contains("10812.00"));
  }

  @Test
  public void aGroupHeaderHoldsAComputedFieldBesideANestedReport() throws Exception {
    DataPanel dp = report();
    JTextField count = new JTextField("COUNT(*)");
    count.setName("COUNT");
    count.setBounds(150, 5, 60, 20);
    JPanel nested = new JPanel();
    nested.setName(DataPanelTest.REPORT);
    nested.setToolTipText("");
    nested.setBounds(250, 5, 50, 20);
    // COUNT(*) in the group header is a computed field; each department holds 40 employees, so 40
    // is expected on both pages.
    dp.getHeaderGroupPanel(1).add(count);
    dp.getHeaderGroupPanel(1).add(nested);
    dp.getHeaderPanel().add(new JLabel(null, new ImageIcon(new byte[0]), 0));
    JPreviewPanel preview = preview(dp);
    assertEquals(120, preview.getRowsCount());
    assertTrue(DataPanelTest.texts(preview).contains("40"));
    preview.nextPage();
    assertTrue(DataPanelTest.texts(preview).contains("40"));
  }

  @Test
  public void aPageEndsWithTheTrailersOfTheGroupsThatEndThereWithADataFieldInThePageHeader() throws Exception {
    ConfigurationProperties.properties().setUseResultSet(true);
    DataPanel dp = report();
    JTextField id = new JTextField("EMP.ID");
    id.setBounds(350, 5, 40, 20);
    dp.getHeaderPanel().add(id);
    JPreviewPanel preview = preview(dp);
    // HR's 40 salaries sum to 40000 + 2420 = 42420.00; that total appears only on the second page,
    // which does not reach IT's 42380.00.
    assertFalse(DataPanelTest.texts(preview).contains("42420.00"));
    preview.nextPage();
    List page = DataPanelTest.texts(preview);
    assertTrue(page.contains("42420.00"));
    assertFalse(page.contains("42380.00"));
  }

  @Test
  public void prevBackToAFirstPageOfOneRowStaysThere() throws Exception {
    DataPanel dp = report();
    ((JSplitPane) dp.getHeaderGroupPanel(1).getParent()).setDividerLocation(830);
    JPreviewPanel preview = preview(dp);
    JPreviewFrame frame = new JPreviewFrame(preview);
    JSlider slider = (JSlider) Dialogs.find(frame, JSlider.class::isInstance);
    JButton prev = (JButton) Dialogs.find(frame, c -> c instanceof JButton && "Previous page".equals(((JButton) c).getToolTipText()));
    SwingUtilities.invokeAndWait(() -> {
      slider.setValue(3);
      // Both steps run on the event thread, as a user's drag and click would.
      prev.doClick();
    });
    assertEquals(0, preview.getCursorPosition());
    // Index 2 is the first name after the title and the department; names sort as text, so EMP101
    // comes before EMP11 and EMP2.
    assertEquals("EMP101", DataPanelTest.texts(preview).get(2));
    frame.dispose();
  }

  @Test
  public void anSqlErrorWhileReadingLeavesTheGivenConnectionOpen() throws Exception {
    DataPanel dp = report();
    // EMP.ID - 7 is zero on the row with ID 7, so the query fails there with a division by zero.
    dp.setSql("SELECT EMP.DEPT, EMP.NAME, EMP.SAL FROM EMP WHERE EMP.SAL / (EMP.ID - 7) > 0 ORDER BY EMP.DEPT, EMP.NAME");
    java.sql.Connection conn = Connessione.getConnessione();
    DataEngine engine = new DataEngine(conn, (DataPanel) dp.clone());
    engine.setVisibleRowsCountFrame(false);
    Dialogs.answer(JOptionPane.OK_OPTION);
    assertEquals(null, engine.retrieve());
    assertFalse(conn.isClosed());
  }

  @Test
  public void prevOnTheFirstPageOfAResultSetKeepsPagingInStep() throws Exception {
    ConfigurationProperties.properties().setUseResultSet(true);
    JPreviewPanel preview = preview();
    int firstPage = preview.getCursorPosition();
    preview.prevPage();
    assertEquals(firstPage, preview.getCursorPosition());
    assertEquals("EMP101", DataPanelTest.texts(preview).get(2));
    preview.nextPage();
    preview.nextPage();
    preview.prevPage();
    // Two pages forward and one back lands on the second page, which starts at EMP92.
    assertEquals("EMP92", DataPanelTest.texts(preview).get(2));
  }

  @Test
  public void anSqlErrorEndsTheRunAndItsLoadingWindow() throws Exception {
    DataPanel dp = report();
    dp.setSql("SELECT EMP.NAME FROM NO_SUCH_TABLE");
    Thread answer = Dialogs.answer(JOptionPane.OK_OPTION);
    Thread run = new Thread(new DataEngine(Connessione.getConnessione(), (DataPanel) dp.clone()));
    run.start();
    // Each join waits at most ten seconds; the run must have ended by then, and no loading window
    // may remain showing.
    run.join(10000);
    answer.join(10000);
    assertFalse(run.isAlive());
    for (Window w : Window.getWindows()) {
      assertFalse(w instanceof LoadingXmlImageWindow && w.isShowing());
    }
  }

  @Test
  public void thePreviewCountsItsLastPartPage() throws Exception {
    JPreviewPanel preview = preview();
    preview.setRowsCount(90);
    preview.setRowsForPage(29);
    JPreviewFrame frame = new JPreviewFrame(preview);
    java.lang.reflect.Field page = JPreviewFrame.class.getDeclaredField("page");
    page.setAccessible(true);
    // 90 rows at 29 a page fill three pages with 87 rows and leave 3 for a fourth.
    assertEquals(4, page.getInt(frame));
    frame.dispose();
  }

  @Test
  public void everyPrintedPageKeepsThePageFormatAndFitsItsImageableArea() throws Exception {
    JPreviewPanel preview = preview();
    // Wraps the preview so it has a parent when it is sized and printed.
    new javax.swing.JScrollPane(preview);
    preview.setSize(preview.getWidthDataPanel(), preview.getHeightDataPanel());
    preview.setJProgressBar(new JProgressBar());
    PageFormat pf = new PageFormat();
    double height = pf.getHeight();
    for (int page = 0; page < 2; page++) {
      Graphics2D g = new BufferedImage(600, 850, BufferedImage.TYPE_INT_RGB).createGraphics();
      assertEquals(Printable.PAGE_EXISTS, preview.print(g, pf, page));
      assertEquals(height, pf.getHeight(), 0);
      // The scale that printing applied to the graphics, times the panel's height, must not exceed
      // the page's imageable height.
      assertTrue(g.getTransform().getScaleY() * preview.getHeight() <= pf.getImageableHeight());
    }
  }
}
