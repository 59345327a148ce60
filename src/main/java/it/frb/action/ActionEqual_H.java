package it.frb.action;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Questa classe uguaglia l'altezza degli oggetti all'interno del pannello
 */
public class ActionEqual_H extends ActionAddComponent
{

	public ActionEqual_H(String action)
	{
		super(action);
	}
	
	/*
	 * Callback for the action when it is performed. uguaglia l'altezza degli oggetti selezionati
	 * su quella del primo
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		Vector vObj = dataPanel.getGestoreDragger().getVectorComponentSelected();
		if ((vObj!=null)&&(vObj.size()>0))
		{
			/*Oggetto prototipo di riferimento*/
			JComponent prototipoObj = (JComponent)vObj.get(0);
			// The first selected component is the height prototype; the others keep their own
			// width, and a single selection changes nothing.
			int prototipoH = prototipoObj.getHeight();
			for (int i=1; i<vObj.size();i++)
			{
				int objW = ((JComponent)vObj.get(i)).getWidth();
				((JComponent)vObj.get(i)).setSize(objW, prototipoH);
			}
		}
	}
}
