package it.frb.action;

import it.frb.DataPanel;
import it.frb.Dragger;

import javax.swing.AbstractAction;

/**
 * Classe base che estende la action standard
 */
public class ActionDataPanel extends AbstractAction
{
	/**
	 * Both fields are null until setDataPanel is called, and subclasses use them without checking,
	 * so it must be called before any action fires.
	 */
	public DataPanel dataPanel = null;
	public Dragger drg = null;
	/*
	 * Constructor that sets the Action name.
	 */
	public ActionDataPanel(String name)
	{
		super(name);
	}
	
	public void setDataPanel(DataPanel dp)
	{
		dataPanel = dp;
		// drg caches the dragger at this moment, so a later change of dragger on the panel is not
		// seen here.
		drg = dp.getGestoreDragger();
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
	}
}
