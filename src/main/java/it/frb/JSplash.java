/*
 * Builds a borderless 300 by 80 window holding one centred, bold label on white with a gray line
 * border, placed in the middle of the screen; it is not made visible here.
 */
package it.frb;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The splash window shown while the program starts.
 */
public class JSplash extends JWindow {

  public JSplash() {
    JLabel label = new JLabel("DataReport - Loading ...", SwingConstants.CENTER);
    label.setFont(new Font(null, Font.BOLD, 15));
    label.setOpaque(true);
    label.setBackground(Color.white);
    label.setBorder(BorderFactory.createLineBorder(Color.gray));
    getContentPane().add(label);
    setSize(300, 80);
    setLocationRelativeTo(null);
  }
}
