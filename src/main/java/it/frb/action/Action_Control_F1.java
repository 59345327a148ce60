/*
 * Shows the options dialog modally and, only if the user accepts it, reads the stored
 * look-and-feel name and installs the matching Swing look and feel. It then refreshes every
 * component under dataPanel's root window. The dialog is disposed in every case.
 */
package it.frb.action;

import it.frb.ConfigurationProperties;
import it.frb.DataEngine;
import it.frb.OptionsDialog;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Action_Control_F1 extends ActionDataPanel
{
	private static final long serialVersionUID = 1L;

	public Action_Control_F1(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		OptionsDialog optDialog = new OptionsDialog();
		optDialog.setModal(true);
		DataEngine.centerWindow(optDialog, SwingUtilities.getWindowAncestor(dataPanel));
		optDialog.show();
		// Any other close result skips the look-and-feel change.
		if (optDialog.nClosedOption == OptionsDialog.ACCEPTED)
		{
			try
			{
				// The name is matched ignoring case, with "Metal" passed as the fallback argument.
				if (ConfigurationProperties.properties().getLookAndFeel("Metal").equalsIgnoreCase("Windows"))
				{
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				}
				else
				{
					// A name that matches none of the four leaves the look and feel as it was, but
					// the tree below is still refreshed.
					if (ConfigurationProperties.properties().getLookAndFeel("Metal").equalsIgnoreCase("CDE/Motif"))
						UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
					else if (ConfigurationProperties.properties().getLookAndFeel("Metal").equalsIgnoreCase("Metal"))
						UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
					else if (ConfigurationProperties.properties().getLookAndFeel("Metal").equalsIgnoreCase("Kunststoff"))
						UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");
				}
				
				// Existing components keep their old UI delegates until this call. It is skipped
				// when setLookAndFeel throws, since control jumps to the empty catch blocks.
				SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(dataPanel));
			} 
			catch (ClassNotFoundException ex)
			{
			}
			catch (IllegalAccessException ex)
			{
			}
			catch (InstantiationException ex)
			{
			} 
			catch (UnsupportedLookAndFeelException ex)
			{
			}
		}
		optDialog.dispose();
	}
}
