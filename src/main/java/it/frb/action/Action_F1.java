/*
 * Opens a modal, resizable help dialog owned by dataPanel's root frame. It holds one tab with a
 * read-only editor loaded from a local HTML file.
 */
package it.frb.action;

import it.frb.DataEngine;


import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Help dell'ambiente
 */
public class Action_F1 extends ActionDataPanel
{
	public Action_F1(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		try
		{
			JDialog help = new JDialog((JFrame)SwingUtilities.getRoot(dataPanel));
			help.setSize(700,300);
			help.setResizable(true);
			DataEngine.centerWindow(help,SwingUtilities.getWindowAncestor(dataPanel));
			help.setModal(true);
			JTabbedPane tab = new JTabbedPane();
			// The relative file URL is resolved against the process's working directory.
			String path = "file:./user/help.html";
			// Throws IOException when the page cannot be loaded; the catch shows the message and
			// no dialog appears.
			JEditorPane editor = new JEditorPane(path);
			editor.setEditable(false);
			tab.addTab("Help",new JScrollPane(editor));
			help.getContentPane().add(tab);
			// As the dialog is modal, this call blocks until it is closed.
			help.setVisible(true);
		}
		catch (java.io.IOException ex)
		{
			JOptionPane.showMessageDialog(null,ex.getMessage());
		}
	}
}
