/*
 * Builds charts from three text groups and three text values through Chart, then checks the
 * dataset behind the plot for each chart type number.
 */
package it.frb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

public class ChartTest {
  private final Vector x = new Vector(Arrays.asList("HR", "IT", "SALES"));
  /**
   * The last value is not a number, and the bar tests expect it to become an empty cell.
   */
  private final Vector y = new Vector(Arrays.asList("42420.00", "42380.00", "n/a"));

  private Object plot(int type) {
    return ((ChartPanel) new Chart(x, y, type).getPanel()).getChart().getPlot();
  }

  @Test
  public void barChartsHoldOneValuePerGroup() {
    for (int type : new int[] {1, 2}) {
      CategoryDataset ds = ((CategoryPlot) plot(type)).getDataset();
      assertEquals(3, ds.getColumnCount());
      assertEquals(42420.0, ds.getValue("Y", "HR").doubleValue(), 0);
      // The unparsable value leaves a null, while SALES still counts as one of the three columns.
      assertNull(ds.getValue("Y", "SALES"));
    }
  }

  @Test
  public void pieChartsHoldOneSlicePerGroup() {
    for (int type : new int[] {3, 5}) {
      PieDataset ds = ((PiePlot) plot(type)).getDataset();
      assertEquals(3, ds.getItemCount());
      assertEquals(42380.0, ds.getValue("IT").doubleValue(), 0);
    }
  }

  @Test
  public void xyLineTakesThePositionOfATextualX() {
    XYDataset ds = ((XYPlot) plot(4)).getDataset();
    assertEquals(3, ds.getItemCount(0));
    // A textual x is replaced by its position counted from one: IT, at index 1, becomes 2.0.
    assertEquals(2.0, ds.getXValue(0, 1), 0);
    assertEquals(42380.0, ds.getYValue(0, 1), 0);
  }
}
