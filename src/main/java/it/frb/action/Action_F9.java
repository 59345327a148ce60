/*
 * Empties dataPanel: removes every column and group, resets both divider relative locations to 30,
 * and repaints. If SQL is present, it first asks whether to clear it too.
 */
package it.frb.action;

import javax.swing.JOptionPane;

/**
 * Questa classe rimuove tutti i componenti da tutti i group
 */
public class Action_F9 extends ActionDataPanel
{	
	public Action_F9(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		dataPanel.removeAllColumn();
		dataPanel.removeAllGroup();
		dataPanel.setHeaderDividerRelativeLocation(30);
		dataPanel.setDetailDividerRelativeLocation(30);
		// Null or empty SQL skips the question.
		if ( ( dataPanel.getSql()!= null ) && (!dataPanel.getSql().equals("")) )
		{
			int resp = JOptionPane.showConfirmDialog( null , "Do you want delete SQL too?","Message", JOptionPane.YES_NO_OPTION);
			if ( resp == JOptionPane.YES_OPTION )
			{
				// Both the stored SQL and the executed SQL are cleared.
				dataPanel.setSql("");
				dataPanel.setSqlExecuted("");
			}		
		}
		dataPanel.repaint();
	}
}
