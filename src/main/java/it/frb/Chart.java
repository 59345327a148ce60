/*
 * Builds one JFreeChart in the constructor from two parallel vectors, choosing a pie, XY or
 * category dataset by the chart type. toNumber turns each cell into a Double, or null when it is
 * not numeric. getPanel wraps that same chart in a Swing panel.
 */
package it.frb;

import java.util.Vector;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Draws the values of a report with JFreeChart: one bar, slice or point for each x value, with its
 * y value read as a number. Chart types: 1 bar, 2 3D bar, 3 3D pie, 4 XY line, 5 pie.
 * JFreeChart is used only here, so DataEngineGraph can report it missing.
 */
public class Chart {
  public static final int BAR = 1;
  public static final int BAR3D = 2;
  public static final int PIE3D = 3;
  public static final int XYLINE = 4;
  public static final int PIE = 5;

  private JFreeChart chart;

  public Chart(Vector x, Vector y, int chartType) {
    // Pairs beyond the shorter vector are dropped: 5 x values and 3 y values give 3 items.
    int count = Math.min(x.size(), y.size());
    if (chartType == PIE || chartType == PIE3D) {
      DefaultPieDataset dataset = new DefaultPieDataset();
      for (int i = 0; i < count; i++) {
        // The x value becomes the slice key as text, so a repeated x sets the value of the
        // existing slice rather than adding a new one.
        dataset.setValue(String.valueOf(x.get(i)), toNumber(y.get(i)));
      }
      chart = chartType == PIE ? ChartFactory.createPieChart("", dataset, true, true, false)
              : ChartFactory.createPieChart3D("", dataset, true, true, false);
    } else if (chartType == XYLINE) {
      XYSeries series = new XYSeries("Y");
      for (int i = 0; i < count; i++) {
        Double xValue = toNumber(x.get(i));
        // A non-numeric x is replaced by its 1-based position: x "a" at index 2 is plotted at 3.
        series.add(xValue != null ? xValue.doubleValue() : i + 1, toNumber(y.get(i)));
      }
      chart = ChartFactory.createXYLineChart("", "X", "Y", new XYSeriesCollection(series),
              PlotOrientation.VERTICAL, false, true, false);
    } else {
      DefaultCategoryDataset dataset = new DefaultCategoryDataset();
      for (int i = 0; i < count; i++) {
        dataset.addValue(toNumber(y.get(i)), "Y", String.valueOf(x.get(i)));
      }
      // Every type other than 3, 4 and 5 reaches this branch, and any of them except 1 (for
      // example 0 or 6) gives a 3D bar chart.
      chart = chartType == BAR ? ChartFactory.createBarChart("", "X", "Y", dataset, PlotOrientation.VERTICAL, false, true, false)
              : ChartFactory.createBarChart3D("", "X", "Y", dataset, PlotOrientation.VERTICAL, false, true, false);
    }
  }

  /**
   * The text is trimmed before parsing, so " 12.5 " gives 12.5, while null or "abc" gives null.
   */
  private static Double toNumber(Object value) {
    if (value == null) {
      return null;
    }
    try {
      return Double.valueOf(value.toString().trim());
    } catch (NumberFormatException exc) {
      return null;
    }
  }

  /**
   * Each call creates a new ChartPanel, but every panel shows the one chart built in the
   * constructor.
   */
  public JPanel getPanel() {
    return new ChartPanel(chart);
  }
}
