package it.frb.action;

/**
 * Aggiunge un group al dataPanel
 */
public class Action_F5 extends ActionDataPanel
{
	public Action_F5(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Adds a new group to the panel.
		dataPanel.addGroup();
	}
}
