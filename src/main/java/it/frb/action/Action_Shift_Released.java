package it.frb.action;

/**
 * quando viene rilasciato il tasto SHIFT viene annullata l'azione effettuata precedentemente
 */
public class Action_Shift_Released extends ActionDataPanel
{
	public Action_Shift_Released(String action)
	{
		super(action);	
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Clears the Shift flag set by Action_Shift.
		drg.shiftPress = false;
	}
}
