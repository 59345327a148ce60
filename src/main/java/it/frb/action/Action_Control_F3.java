/*
 * Does nothing: actionPerformed overrides the base with an empty body.
 */
package it.frb.action;

/**
 * Azione senza effetto
 */
public class Action_Control_F3 extends ActionDataPanel
{
	public Action_Control_F3(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{		
	}
}
