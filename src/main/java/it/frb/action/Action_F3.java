/*
 * Toggles dataPanel's rule: it reads isShowRule and passes the opposite value to showRule.
 */
package it.frb.action;

/**
 * Nasconde / visualizza la barra di riferimento
 */
public class Action_F3 extends ActionDataPanel
{
	public Action_F3(String action)
	{
		super(action);	
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		if (dataPanel.isShowRule())
			dataPanel.showRule(false);
		else
			dataPanel.showRule(true);
	}
}
