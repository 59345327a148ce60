/*
 * Paints a ruler strip, horizontal or vertical, with ticks spaced by the screen resolution in
 * centimetres or inches. The constructor and setIsMetric compute the tick step and the label step.
 * paintComponent turns the area to paint into tick positions that are whole multiples of the step,
 * and it labels every full unit.
 */
package it.frb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class Rule extends JComponent {
  
  /**
   * Screen dots per inch, read once when the class loads; all spacing derives from it.
   */
  public static final int INCH = Toolkit.getDefaultToolkit().getScreenResolution();

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;
  public static final int SIZE = 12;

  public int orientation;
  public boolean isMetric;
  private int increment;
  private int units;
  private JPanel panel;

  public Rule(int o, boolean m) {
	this(null, o, m);
  }

  public Rule(JPanel panel, int o, boolean m) {
	this.panel = panel;
	orientation = o;
	isMetric = m;
	setIncrementAndUnits();
  }

  public void setIsMetric(boolean isMetric) {
	this.isMetric = isMetric;
	setIncrementAndUnits();
	repaint();
  }

  /**
   * At 96 dpi, metric gives units=(int)37.79=37 with a tick every 37 px, and inches give units=96
   * with a tick every 48 px, so only every other tick gets a label.
   */
  private void setIncrementAndUnits() {
	if (isMetric) {
	  units = (int) (INCH / 2.54); // dots per centimeter
	  increment = units;
	}
	else {
	  units = INCH;
	  increment = units / 2;
	}
  }

  public boolean isMetric() {
	return isMetric;
  }

  public int getIncrement() {
	return increment;
  }

  public void setPreferredHeight(int ph) {
	setPreferredSize(new Dimension(SIZE, ph));
  }

  public void setPreferredWidth(int pw) {
	setPreferredSize(new Dimension(pw, SIZE));
  }

  protected void paintComponent(Graphics g) {

	Rectangle drawHere;

	// With a panel, the strip is painted from the panel's origin whatever the clip is.
	if (panel != null) {
	  // Take the position from the panel bounds...
	  drawHere = panel.getBounds();
	  // ...but paint over a fixed large area
	  drawHere = new Rectangle( drawHere.x, drawHere.y, 10000, 10000    );
	  
	}
	else {
	  drawHere = g.getClipBounds();
	}

	// Fill the drawing area with light gray.
	g.setColor (new Color (204, 204, 204));
	g.fillRect(drawHere.x, drawHere.y, drawHere.width, drawHere.height);

	// Do the ruler labels in a small font that's black.
	g.setFont(new Font("SansSerif", Font.PLAIN, 9));
	g.setColor(Color.black);

	// Some vars we need.
	int end = 0;
	int start = 0;
	int tickLength = 0;
	String text = null;

	// Use the drawing area to calculate first tick and last tick location.
	if (orientation == HORIZONTAL) {
	  // Rounds down to a tick: with x=50, width=100 and increment 37, start=37 and
	  // end=(150/37+1)*37=185, so the last tick lies past the visible edge.
	  start = (drawHere.x / increment)           * increment;
	  end   = ((drawHere.x + drawHere.width) / increment + 1) * increment;	  
	}
	else {
	  start = (drawHere.y / increment)           * increment;
	  end   = ((drawHere.y + drawHere.height) / increment + 1) * increment;
	}

	// Make a special case of 0 to display the number within the rule.
	if (start == 0) {
	  text = "0" + (isMetric ? " cm" : " in");
	  tickLength = 10;
	  if (orientation == HORIZONTAL) {
		g.drawLine(0, SIZE - 1, 0, SIZE - tickLength - 1);
		g.drawString(text, 2, 7);
	  }
	  else {
		g.drawLine(SIZE - 1, 0, SIZE - tickLength - 1, 0);
		g.drawString(text, 1, 7 + 3);
	  }
	  text = null;
	  start = increment;
	}

	// ticks and labels
	for (int i = start; i < end; i += increment) {
	  
	  // Only multiples of units get a number; in metric mode every tick does, because increment
	  // equals units.
	  if (i % units == 0) {
		tickLength = 2;
		text = Integer.toString(i / units);
	  }
	  else {
		tickLength = 1;
		text = null;
	  }

	  if (tickLength != 0) {
		if (orientation == HORIZONTAL) {
		  g.drawLine(i, SIZE - 1, i, SIZE - tickLength - 1);
		  if (text != null) {
			// This applies to horizontal rules in either unit; the colour goes back to black after
			// each label.
			if (text.equals("21")) {
				g.setColor(Color.red);
				text = "A4";
			}
			if (text.equals("30")) {
				g.setColor(Color.red);
				text = "A3";
			}
			 
			g.drawString(text, i - 3, SIZE - 5);
			
			g.setColor(Color.black);
		  }
		  
		}
		else {
		  g.drawLine(SIZE - 1, i, SIZE - tickLength - 1, i);
		  if (text != null) {
			g.drawString(text, 1, i + 3);
		  }
		}
	  }
	}
  }
}
