package it.frb.action;

/**
 * Quando viene premuto il tasto CTRL vengono attivate le differenti azioni
 */
public class Action_Control extends ActionDataPanel
{
	public Action_Control(String action)
	{
		super(action);	
	}
	
	/* Callback for the action when it is performed. controlla se premuto */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Sets the CTRL flag that other actions read; Action_Control_Released clears it.
		drg.ctrlPress = true;
	}
}
