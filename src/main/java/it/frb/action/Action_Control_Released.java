package it.frb.action;

/**
 * quando viene rilasciato il tasto CTRL viene annullata l'azione effettuata precedentemente
 */
public class Action_Control_Released extends ActionDataPanel
{
	public Action_Control_Released(String action)
	{
		super(action);	
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Clears the CTRL flag set by Action_Control.
		drg.ctrlPress = false;
	}
}
