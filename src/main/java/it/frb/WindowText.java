/*
 * Shows a modal dialog with an editable text area and an Ok button, plus an optional Cancel
 * button, and returns the text area when Ok was pressed, otherwise null. The buttons, the dialog
 * and the outcome are static fields shared with the listener, so only one dialog can be open at a
 * time.
 */
package it.frb;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class WindowText {
  
  static final int CANCEL = 0;
  static final int OK = 1;
  
  private static JButton ok = null;
  private static JButton cancel = null;
  private static JDialog dialog = null;
  private static int action = CANCEL;

  public static Object showInputDialog(String title, String initialValue, Container parent) {
	return showInputDialog(title, initialValue, parent, false);
  }
  
  public static Object showInputDialog(String title, String initialValue, Container parent, boolean onlyOK) {
	// initialValue must be non-null; the text starts fully selected.
	JTextArea ta = new JTextArea(new String(initialValue));
	ta.setWrapStyleWord(true);
	ta.selectAll();
	ta.setLineWrap(true);
	ta.setSize(200,300);
	
	// The root of parent must be a JFrame, or the cast fails.
	dialog = new JDialog((JFrame)(SwingUtilities.getRoot(parent)), title);
	dialog.setSize(350,300);
	DataEngine.centerWindow(dialog, parent);

	JPanel jpButtons = new JPanel(new GridLayout(1, 2));
	
	ButtonListener acl = new ButtonListener();
  
	ok = new JButton("Ok");
	ok.addActionListener(acl);
	jpButtons.add(ok);
	if (!onlyOK) {
	  cancel = new JButton("Cancel");
	  cancel.addActionListener(acl);
	  jpButtons.add(cancel);
	}
	
	dialog.setModal(true);
	dialog.getContentPane().add(ta);
	dialog.getContentPane().add(jpButtons, BorderLayout.SOUTH);
	dialog.setResizable(true);
	// closing the dialog without a button counts as cancel
	action = CANCEL;
	// Blocks because the dialog is modal, until a button disposes it or the window is closed.
	dialog.show();
	
	if (action == OK) return ta;
	else return null;
  }
  
  private static class ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Any button other than Ok counts as cancel.
      if (e.getSource() == ok) action = OK;
      else action = CANCEL;
	  dialog.dispose();
    }
  } 

}
