package it.frb;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The scroll pane corner beside the rulers, in the rulers' grey.
 */
public class Corner extends JComponent {

  @Override
  protected void paintComponent(Graphics g) {
    g.setColor(new Color(204, 204, 204));
    // Fills the whole corner, so it matches the rulers beside it.
    g.fillRect(0, 0, getWidth(), getHeight());
  }
}
