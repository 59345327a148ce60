/*
 * Moves each selected component up by one pixel and leaves x unchanged. Nothing happens if no
 * component is selected.
 */
package it.frb.action;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Classe che modifica la locazione dell'area di ridimensionamento dei componenti
 * spostandola verso l'alto
 */

public class ActionAlt_Up extends ActionAddComponent {

	public ActionAlt_Up(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
		if (selectedObj != null && selectedObj.size() > 0)
		{
			
			// No lower bound is checked, so repeated use can take y below zero.
			for (int i=0;i<selectedObj.size();i++) 
				((javax.swing.JComponent)selectedObj.get(i)).setLocation(((javax.swing.JComponent)selectedObj.get(i)).getX(),((javax.swing.JComponent)selectedObj.get(i)).getY()-1);
		}
	}

}
