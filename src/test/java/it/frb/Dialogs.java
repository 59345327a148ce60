package it.frb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the next option pane the program shows, as a user would: types the input, if any, and
 * presses the option.
 */
public final class Dialogs {

  /**
   * Answers one pane per input, or a single pane when no input is given. It polls every 50 ms for
   * at most 400 rounds, about 20 seconds. Start it before the call that opens the pane, since a
   * modal pane blocks its caller.
   */
  public static Thread answer(final int option, final Object... inputs) {
    Thread t = new Thread() {
      public void run() {
        JOptionPane last = null;
        // n counts the panes answered and indexes the inputs; i bounds the polls.
        for (int n = 0, i = 0; n < Math.max(inputs.length, 1) && i < 400; i++) {
          for (Window w : Window.getWindows()) {
            final JOptionPane pane = w instanceof JDialog && w.isShowing() ? (JOptionPane) find(w, JOptionPane.class::isInstance) : null;
            // a pane that already has its value is one an earlier answer closed, still on screen
            if (pane != null && pane != last && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && inModalLoops()) {
              final Object input = inputs.length > 0 ? inputs[n] : null;
              // The pane is touched only on the event thread. The input goes in before the value,
              // because setting the value is what closes the dialog.
              SwingUtilities.invokeLater(() -> {
                if (input != null) {
                  pane.setInputValue(input);
                }
                pane.setValue(Integer.valueOf(option));
              });
              // Keeps the same pane from being answered twice while it is still closing.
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
    // Daemon, so a thread still polling when the tests end does not keep the JVM running.
    t.setDaemon(true);
    t.start();
    return t;
  }

  /**
   * Whether every modal dialog on screen has its opener waiting in its modal loop: a dialog closed
   * before its loop began would leave the loop, once entered, waiting for ever.
   */
  static boolean inModalLoops() {
    int showing = 0;
    for (Window w : Window.getWindows()) {
      showing += w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing() ? 1 : 0;
    }
    int loops = 0;
    for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
      // off the event thread the opener waits inside enter; on it, the loop runs inside enter
      boolean waiting = e.getKey().getState() == Thread.State.WAITING || e.getKey().getName().startsWith("AWT-EventQueue");
      for (StackTraceElement frame : e.getValue()) {
        loops += waiting && frame.getClassName().equals("java.awt.WaitDispatchSupport") && frame.getMethodName().equals("enter") ? 1 : 0;
      }
    }
    return loops >= showing;
  }

  /**
   * The first component inside c, at any depth, that matches.
   */
  public static Component find(Container c, Predicate<Component> matches) {
    for (Component child : c.getComponents()) {
      // A matching container is returned itself; its children are searched only when it doesn't
      // match. Depth first, in component order.
      Component found = matches.test(child) ? child : child instanceof Container ? find((Container) child, matches) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
