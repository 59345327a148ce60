package it.frb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next option pane the program shows, as a user would: types the input, if any, and
 * presses the option.
 */
public final class Dialogs {

  public static Thread answer(final int option, final Object... inputs) {
    Thread t = new Thread() {
      public void run() {
        JOptionPane last = null;
        for (int n = 0, i = 0; n < Math.max(inputs.length, 1) && i < 400; i++) {
          for (Window w : Window.getWindows()) {
            final JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w) : null;
            if (pane != null && pane != last) {
              final Object input = inputs.length > 0 ? inputs[n] : null;
              SwingUtilities.invokeLater(() -> {
                if (input != null) {
                  pane.setInputValue(input);
                }
                pane.setValue(Integer.valueOf(option));
              });
              last = pane;
              n++;
              break;
            }
          }
          try {
            Thread.sleep(50);
          } catch (InterruptedException e) {
            return;
          }
        }
      }
    };
    t.setDaemon(true);
    t.start();
    return t;
  }

  private static JOptionPane find(Container c) {
    for (Component child : c.getComponents()) {
      if (child instanceof JOptionPane) {
        return (JOptionPane) child;
      }
      if (child instanceof Container) {
        JOptionPane pane = find((Container) child);
        if (pane != null) {
          return pane;
        }
      }
    }
    return null;
  }
}
