/*
 * Drives a shown report designer through the keyed actions of its action map and through mouse
 * events sent straight to its bands, then checks the bands, the selection and the charts that
 * result. Before each test a fresh frame gets a DataPanel loaded with the employee-by-department
 * report, and after each test that frame is disposed. Most changes to Swing state go through
 * invokeAndWait, so an action has finished on the event thread before the assertions read the
 * components. Dialogs are answered ahead of time through Dialogs.answer, or, for the colour
 * chooser, by a background thread that presses Cancel.
 */
package it.frb.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.frb.DataPanel;
import it.frb.DataReport;
import it.frb.DataReportTest;
import it.frb.Dialogs;
import it.frb.FontChooser;
import it.frb.ResizeBorder;
import it.frb.TestDatabase;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The designer's actions, through the panel's own action map, on a shown designer.
 */
public class DesignerActionsTest {
  /**
   * Shared by setup, teardown and the tests; it is rebuilt before each test and disposed after it.
   */
  private JFrame frame;
  /**
   * The designer under test; the keys passed to run, such as "control D", are looked up in its
   * action map.
   */
  private DataPanel dp;

  @Before
  public void designer() throws Exception {
    TestDatabase.use();
    SwingUtilities.invokeAndWait(() -> {
      frame = new JFrame();
      dp = new DataPanel();
      frame.getContentPane().add(dp);
      frame.setSize(900, 700);
      // Loaded before the frame is shown, so each test finds the report's components already
      // placed in the header, detail and group bands.
      dp.loadXmlToDataPanel("src/test/resources/report/emp_by_dept.xml");
      frame.setVisible(true);
    });
  }

  @After
  public void close() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  /**
   * Fetches the action by key and fires it on the event thread, with the key as the command; a key
   * missing from the map gives a NullPointerException, which invokeAndWait rethrows wrapped in an
   * InvocationTargetException.
   */
  private void run(String key) throws Exception {
    SwingUtilities.invokeAndWait(() -> dp.getActionMap().get(key).actionPerformed(new ActionEvent(dp, 0, key)));
  }

  /**
   * Adds each component to the dragger's selection in the order given; the cast means only
   * JComponents may be passed.
   */
  private void select(Component... comps) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Component c : comps) {
        dp.getGestoreDragger().selectJComponent((JComponent) c);
      }
    });
  }

  @Test
  public void alignAndEqualWidthMoveAndSizeTheSelection() throws Exception {
    Component name = dp.getDetailPanel().getComponent(0);
    Component total = dp.getTrailerGroupPanel(1).getComponent(0);
    select(name, total);
    // The order matters: the total is first moved to the name field's left edge and then sized,
    // and the assertions expect a width of 160 with the height left at 20.
    run("align LEFT");
    run("Equal W");
    assertEquals(name.getX(), total.getX());
    assertEquals(160, total.getWidth());
    assertEquals(20, total.getHeight());
  }

  @Test
  public void deleteTakesTheSelectionOut() throws Exception {
    Component title = dp.getHeaderPanel().getComponent(0);
    select(title, dp.getDetailPanel().getComponent(1));
    // Deletes the whole selection: the header drops from its one component to none, the detail
    // band from two to one, the removed title loses its parent and the selection is emptied.
    run("control D");
    assertEquals(0, dp.getHeaderPanel().getComponentCount());
    assertEquals(1, dp.getDetailPanel().getComponentCount());
    assertEquals(null, title.getParent());
    assertEquals(0, dp.getGestoreDragger().getCountVectorComponentSelected());
  }

  @Test
  public void ctrlDownSelectsEveryFieldAtOrBelowTheFirst() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      // A third detail field at y 1, next to the two loaded ones.
      JTextField third = new JTextField("EMP.ID");
      third.setBounds(300, 1, 60, 20);
      dp.getDetailPanel().add(third);
    });
    select(dp.getDetailPanel().getComponent(1));
    // Starting from the second detail field, control DOWN is expected to take all three fields
    // into the selection and out of the band, which leaves the detail band empty.
    run("control DOWN");
    assertEquals(3, dp.getGestoreDragger().getCountVectorComponentSelected());
    assertEquals(0, dp.getDetailPanel().getComponentCount());
  }

  @Test
  public void f5AddsAGroupAndCtrlF5RemovesIt() throws Exception {
    run("F5");
    // validate lets the layout settle before the divider locations are read; with two groups the
    // expected header and detail dividers are 40 and 22.
    SwingUtilities.invokeAndWait(() -> frame.validate());
    assertEquals(2, dp.getGroupCount());
    assertEquals(40, dp.getHeaderDividerRelativeLocation());
    assertEquals(22, dp.getDetailDividerRelativeLocation());
    assertEquals(0, dp.getHeaderGroupPanel(2).getComponentCount());
    assertTrue(SwingUtilities.isDescendingFrom(dp.getTrailerGroupPanel(2), dp));
    // Two control F5 remove both groups; a third, with no group left, must change nothing, and the
    // detail band keeps its two fields.
    run("control F5");
    run("control F5");
    assertEquals(0, dp.getGroupCount());
    run("control F5");
    assertEquals(0, dp.getGroupCount());
    assertEquals(2, dp.getDetailPanel().getComponentCount());
  }

  @Test
  public void ctrlIPutsALabelAndAFieldForEachQueryColumn() throws Exception {
    Dialogs.answer(JOptionPane.YES_OPTION);
    run("F9");
    assertEquals("", dp.getSql());
    SwingUtilities.invokeAndWait(() -> dp.setSql("SELECT EMP.NAME, EMP.SAL FROM EMP"));
    // Each select-list column yields a header label holding the bare column name and a detail
    // field holding the full reference.
    run("control I");
    assertEquals("NAME", ((JLabel) dp.getHeaderPanel().getComponent(0)).getText());
    assertEquals("SAL", ((JLabel) dp.getHeaderPanel().getComponent(1)).getText());
    assertEquals("EMP.NAME", ((JTextField) dp.getDetailPanel().getComponent(0)).getText());
    assertEquals("EMP.SAL", ((JTextField) dp.getDetailPanel().getComponent(1)).getText());
  }

  @Test
  public void ctrlIFindsTheTableOfACompactOrQuotedSelectList() throws Exception {
    Dialogs.answer(JOptionPane.YES_OPTION);
    run("F9");
    // The list has no space after the first comma, a quoted column and a UNION; the fields still
    // come from the first SELECT, and the quotes are gone from ID.
    SwingUtilities.invokeAndWait(() -> dp.setSql("SELECT EMP.NAME,EMP.SAL, \"ID\" FROM EMP UNION SELECT NAME, SAL, ID FROM EMP"));
    run("control I");
    assertEquals("EMP.NAME", ((JTextField) dp.getDetailPanel().getComponent(0)).getText());
    assertEquals("EMP.SAL", ((JTextField) dp.getDetailPanel().getComponent(1)).getText());
    assertEquals("ID", ((JTextField) dp.getDetailPanel().getComponent(2)).getText());
  }

  /**
   * Ctrl+G with the sum of the salaries by department, as a user picks it; the chart's data.
   */
  private CategoryDataset chartSalariesByDepartment() throws Exception {
    // Opens the chart picker; its combo boxes and its selectXYData window are then set and read
    // straight from the action object.
    run("control G");
    ActionControl_G action = (ActionControl_G) dp.getActionMap().get("control G");
    SwingUtilities.invokeAndWait(() -> {
      action.xData.setSelectedItem("EMP.DEPT");
      action.yData.setSelectedItem("SUM(EMP.SAL)");
      // The chart window is looked up by its title, Chart BAR 3D, after createGraphics builds it
      // from the chosen x column and y aggregate.
      action.createGraphics();
    });
    ChartPanel panel = (ChartPanel) Dialogs.find(DataReportTest.showing("Chart BAR 3D"), ChartPanel.class::isInstance);
    // Both the chart window and the picker are disposed before the dataset is returned, so no
    // window outlives the test.
    SwingUtilities.getWindowAncestor(panel).dispose();
    action.selectXYData.dispose();
    return ((CategoryPlot) panel.getChart().getPlot()).getDataset();
  }

  @Test
  public void ctrlGChartsOneValuePerGroup() throws Exception {
    CategoryDataset ds = chartSalariesByDepartment();
    // The three departments give three columns, and HR holds 42420.0 under the row key Y.
    assertEquals(3, ds.getColumnCount());
    assertEquals(42420.0, ds.getValue("Y", "HR").doubleValue(), 0);
  }

  @Test
  public void ctrlGKeepsTheCaseOfTheQueryLiterals() throws Exception {
    // The filter compares against lower-case 'hr'; were the literal upper-cased, LOWER(EMP.DEPT)
    // would never equal it and all three departments would stay, so two columns show that the case
    // was kept.
    SwingUtilities.invokeAndWait(() -> dp.setSql("SELECT EMP.DEPT, EMP.NAME, EMP.SAL FROM EMP WHERE LOWER(EMP.DEPT) <> 'hr' ORDER BY EMP.DEPT"));
    CategoryDataset ds = chartSalariesByDepartment();
    assertEquals(2, ds.getColumnCount());
    assertEquals(42380.0, ds.getValue("Y", "IT").doubleValue(), 0);
  }

  @Test
  public void aPaletteColumnLandsWhereTheBandIsClicked() throws Exception {
    ActionAddColumn column = new ActionAddColumn("AddColumn");
    column.setDataPanel(dp);
    // The palette action puts a new column component first in the selection, where it waits for a
    // press on a band.
    column.actionPerformed(null);
    Component added = (Component) dp.getGestoreDragger().getVectorComponentSelected().get(0);
    JPanel header = dp.getHeaderPanel();
    // A press at (200, 32) on the header drops the waiting column there, in the header's own
    // coordinates.
    SwingUtilities.invokeAndWait(() -> header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, 200, 32, 1, false)));
    assertEquals(header, added.getParent());
    assertEquals(new Point(200, 32), added.getLocation());
  }

  @Test
  public void theChartStartModeShowsTheChart() throws Exception {
    // Forces DataReport's class initialisation before the database is set and main runs.
    Class.forName("it.frb.DataReport");
    TestDatabase.use();
    // With the report path and X as arguments, DataReport is expected to show a panel whose
    // control G action, read through the static dataPanel, can chart at once.
    DataReport.main(new String[] {"src/test/resources/report/emp_by_dept.xml", "X"});
    ActionControl_G action = (ActionControl_G) DataReport.dataPanel.getActionMap().get("control G");
    SwingUtilities.invokeAndWait(() -> {
      action.xData.setSelectedItem("EMP.DEPT");
      action.yData.setSelectedItem("SUM(EMP.SAL)");
      action.createGraphics();
    });
    Frame chart = DataReportTest.showing("Chart BAR 3D");
    assertNotNull(chart);
    SwingUtilities.invokeAndWait(() -> {
      chart.dispose();
      action.selectXYData.dispose();
    });
  }

  /**
   * After a minute the test fails instead of hanging the run.
   */
  @Test(timeout = 60000)
  public void aSelectionDroppedOverTheSqlEditorGoesBackToItsBand() throws Exception {
    Component title = dp.getHeaderPanel().getComponent(0);
    Component name = dp.getDetailPanel().getComponent(0);
    // Kept so the test can check that the field comes back to exactly where it started.
    Point start = name.getLocation();
    select(title, name);
    JPanel header = dp.getHeaderPanel();
    SwingUtilities.invokeAndWait(() -> {
      // The name field's origin is put over the SQL text area before the press on the header drops
      // the selection; the field must return to the detail band at its old place, and the
      // selection must be emptied.
      name.setLocation(SwingUtilities.convertPoint(dp.getTextArea(), 5, 5, name.getParent()));
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 5, 1, false));
    });
    assertEquals(dp.getDetailPanel(), name.getParent());
    assertEquals(start, name.getLocation());
    assertEquals(0, dp.getGestoreDragger().getCountVectorComponentSelected());
  }

  @Test
  public void aComponentWhoseStartIsNoLongerOverABandGoesBackToItsBand() throws Exception {
    Component name = dp.getDetailPanel().getComponent(0);
    select(name);
    JPanel header = dp.getHeaderPanel();
    SwingUtilities.invokeAndWait(() -> {
      JPanel above = new JPanel();
      above.setPreferredSize(new Dimension(10, 300));
      // A panel 300 pixels tall above the designer shifts every band down once validate lays the
      // frame out again, before the drop is tried.
      frame.getContentPane().add(above, java.awt.BorderLayout.NORTH);
      frame.validate();
    });
    SwingUtilities.invokeAndWait(() -> {
      name.setLocation(SwingUtilities.convertPoint(dp.getTextArea(), 5, 5, name.getParent()));
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 5, 1, false));
    });
    assertEquals(dp.getDetailPanel(), name.getParent());
    assertEquals(0, dp.getGestoreDragger().getCountVectorComponentSelected());
  }

  @Test
  public void aSelectionDroppedInTheLeftOfABandLandsThere() throws Exception {
    SwingUtilities.invokeAndWait(() -> frame.setLocation(300, 0));
    // Polls up to 100 times, 20 ms apart, so about two seconds at most, until the panel's screen x
    // has reached 300.
    for (int i = 0; i < 100 && dp.getLocationOnScreen().x < 300; i++) {
      Thread.sleep(20);
    }
    Component title = dp.getHeaderPanel().getComponent(0);
    Component name = dp.getDetailPanel().getComponent(0);
    select(title, name);
    JPanel header = dp.getHeaderPanel();
    SwingUtilities.invokeAndWait(() -> {
      // Name goes to x 40 and title to x 200 of the header, near its left side; the press at x 300
      // then drops both into the header.
      name.setLocation(SwingUtilities.convertPoint(header, 40, 5, name.getParent()));
      title.setLocation(SwingUtilities.convertPoint(header, 200, 5, title.getParent()));
      header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, 300, 5, 1, false));
    });
    assertEquals(header, name.getParent());
    assertEquals(header, title.getParent());
  }

  @Test
  public void aResizeHandleActsOnlyWhenPressedAndOncePerDrag() throws Exception {
    JTextField field = new JTextField("EMP.ID");
    field.setBounds(10, 10, 100, 20);
    ResizeBorder border = new ResizeBorder();
    field.setBorder(border);
    Graphics g = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
    field.paint(g);
    field.paint(g);
    // Painting twice must attach the border as a mouse motion listener only once.
    assertEquals(1, java.util.Collections.frequency(Arrays.asList(field.getMouseMotionListeners()), border));
    // A press on the lower right corner (100, 20), a drag to (120, 30) and a release resize the
    // field to 120 by 30; the second press at (50, 10) is inside the field, and its drag must
    // leave that size unchanged.
    int[][] mouse = {{MouseEvent.MOUSE_PRESSED, 100, 20}, {MouseEvent.MOUSE_DRAGGED, 120, 30}, {MouseEvent.MOUSE_RELEASED, 120, 30},
      {MouseEvent.MOUSE_PRESSED, 50, 10}, {MouseEvent.MOUSE_DRAGGED, 60, 15}};
    SwingUtilities.invokeAndWait(() -> {
      for (int[] m : mouse) {
        // A paint comes before each event, so a handle that added listeners on every paint would
        // apply a drag more than once.
        field.paint(g);
        field.dispatchEvent(new MouseEvent(field, m[0], 0, 0, m[1], m[2], 1, false));
      }
    });
    assertEquals(new Dimension(120, 30), field.getSize());
  }

  /**
   * Presses Cancel in the next colour chooser, as a user would.
   */
  private static void cancelColourChooser() {
    // Polls the open windows every 50 ms, up to 200 times (about ten seconds), for a showing
    // dialog titled Color chooser, then clicks its Cancel and stops; it is started before run,
    // because run waits until the action ends.
    new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing() && "Color chooser".equals(((JDialog) w).getTitle())) {
            JButton cancel = (JButton) Dialogs.find(w, c -> c instanceof JButton && "Cancel".equals(((JButton) c).getText()));
            // The click is handed to the event thread, since this polling thread is not it.
            SwingUtilities.invokeLater(cancel::doClick);
            return;
          }
        }
        try {
          Thread.sleep(50);
        } catch (InterruptedException e) {
          // An interrupt ends the polling without clicking.
          return;
        }
      }
    }).start();
  }

  @Test
  public void aCancelledColourChooserKeepsTheColours() throws Exception {
    JComponent title = (JComponent) dp.getHeaderPanel().getComponent(0);
    JTextArea note = new JTextArea("note");
    note.setBounds(320, 5, 60, 20);
    SwingUtilities.invokeAndWait(() -> {
      // Colours other than the defaults are set first, so a Cancel that wrote any colour back
      // would show in the assertions.
      title.setForeground(Color.red);
      note.setBackground(Color.yellow);
      dp.getHeaderPanel().add(note);
    });
    select(note);
    cancelColourChooser();
    // control B sets a background and control F a foreground; each chooser is cancelled, and the
    // colours set above must remain.
    run("control B");
    assertEquals(Color.yellow, note.getBackground());
    select(title);
    cancelColourChooser();
    run("control F");
    assertEquals(Color.red, title.getForeground());
  }

  @Test
  public void paletteLinesAreDrawnAsNamed() {
    ActionAddHorLine horizontal = new ActionAddHorLine("AddHorizontalLine");
    horizontal.setDataPanel(dp);
    horizontal.actionPerformed(null);
    ActionAddVertLine vertical = new ActionAddVertLine("AddVerticalLine");
    vertical.setDataPanel(dp);
    vertical.actionPerformed(null);
    // Each palette action appends its separator to the selection, so index 0 holds the horizontal
    // line and index 1 the vertical one.
    Vector added = dp.getGestoreDragger().getVectorComponentSelected();
    assertEquals(JSeparator.HORIZONTAL, ((JSeparator) added.get(0)).getOrientation());
    assertEquals(JSeparator.VERTICAL, ((JSeparator) added.get(1)).getOrientation());
    added.clear();
  }

  @Test
  public void fontChooserStartsFromTheGivenFont() {
    Font font = new Font("Serif", Font.BOLD, 18);
    // The chooser's font field must equal, by Font.equals, the font passed in.
    assertEquals(font, new FontChooser(frame, font).font);
  }
}
