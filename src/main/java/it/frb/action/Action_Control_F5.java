package it.frb.action;

/**
 * rimuove il group con indice pari al numero di group
 */
public class Action_Control_F5 extends ActionDataPanel
{	
	public Action_Control_F5(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Passes the group count as the index; what that deletes depends on how deleteGroup counts
		// groups.
		dataPanel.deleteGroup(dataPanel.getGroupCount());	
	}
}
