package it.frb.action;

import java.util.Vector;

import javax.swing.JComponent;

/**
 * Questa classe uguaglia la larghezza degli oggetti all'interno del pannello
 */
public class ActionEqual_W extends ActionAddComponent
{

	public ActionEqual_W(String action)
	{
		super(action);
	}
	
	/*
	 * Callback for the action when it is performed. uguaglia la larghezza degli oggetti selezionati
	 * su quella del primo
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		Vector vObj = dataPanel.getGestoreDragger().getVectorComponentSelected();
		if ((vObj!=null)&&(vObj.size()>0))
		{
			/*Oggetto prototipo di riferimento*/
			JComponent prototipoObj = (JComponent)vObj.get(0);
			// The first selected component is the width prototype; the others keep their own
			// height, and a single selection changes nothing.
			int prototipoW = prototipoObj.getWidth();
			for (int i=1; i<vObj.size();i++)
			{
				int objH = ((JComponent)vObj.get(i)).getHeight();
				((JComponent)vObj.get(i)).setSize(prototipoW, objH);
			}
		}
	}
}
