package it.frb;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * The "Loading" window shown while a report runs; run() shows it, unless it was already disposed.
 */
public class LoadingXmlImageWindow extends JWindow implements Runnable {
  private boolean disposed = false;

  public LoadingXmlImageWindow(JFrame owner) {
    super(owner);
    JLabel label = new JLabel("Loading .....");
    label.setFont(new Font(null, 1, 15));
    label.setOpaque(true);
    label.setBackground(Color.white);
    getContentPane().add(label);
    setSize(200, 20);
    setLocationRelativeTo(null);
  }

  public synchronized void run() {
    if (!disposed) {
      setVisible(true);
    }
  }

  @Override
  public synchronized void dispose() {
    disposed = true;
    super.dispose();
  }
}
