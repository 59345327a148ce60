package it.frb.action;

/**
 * Quando viene premuto il tasto Shift vengono attivate le differenti azioni
 */
public class Action_Shift extends ActionDataPanel
{
	public Action_Shift(String action)
	{
		super(action);	
	}
	
	/* Callback for the action when it is performed. controlla se premuto */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Sets the Shift flag; Action_Shift_Released clears it.
		drg.shiftPress = true;
	}
}
