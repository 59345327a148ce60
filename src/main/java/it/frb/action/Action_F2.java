package it.frb.action;

import nicky.querybuilder.QueryBuilder;

/**
 * Azione senza effetto con un riferimento a un QueryBuilder
 */
public class Action_F2 extends ActionDataPanel
{
	/**
	 * Never assigned here; the key binding has no effect.
	 */
	QueryBuilder qb = null;
	
	public Action_F2(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
	}
}
