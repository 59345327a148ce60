package it.frb;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The "Loading" window shown while a report runs; run() shows it, unless it was already disposed.
 */
public class LoadingXmlImageWindow extends JWindow implements Runnable {
  /**
   * Volatile because dispose may run on another thread than the event thread that reads it.
   */
  private volatile boolean disposed = false;

  public LoadingXmlImageWindow(JFrame owner) {
    super(owner);
    JLabel label = new JLabel("Loading .....");
    label.setFont(new Font(null, Font.BOLD, 15));
    label.setOpaque(true);
    label.setBackground(Color.white);
    getContentPane().add(label);
    setSize(200, 20);
    setLocationRelativeTo(null);
  }

  /**
   * Shown on the event thread, so a dispose that comes first keeps it hidden.
   */
  public void run() {
    SwingUtilities.invokeLater(this::showUnlessDisposed);
  }

  private void showUnlessDisposed() {
    if (!disposed) {
      setVisible(true);
    }
  }

  @Override
  public void dispose() {
    // Set before super.dispose, so a show still queued by run() finds it and keeps the window
    // hidden.
    disposed = true;
    super.dispose();
  }
}
