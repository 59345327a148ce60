package it.frb.action;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Classe che modifica la locazione dell'area di ridimensionamento dei componenti
 * spostandola  alla destra
 */


public class ActionAlt_Right extends ActionAddComponent {

	public ActionAlt_Right(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		// Get the selected object's vector
		Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
		if (selectedObj != null && selectedObj.size() > 0)
						{
							
							// Each selected component moves one pixel right, and y is unchanged.
							for (int i=0;i<selectedObj.size();i++) 
								((javax.swing.JComponent)selectedObj.get(i)).setLocation(((javax.swing.JComponent)selectedObj.get(i)).getX()+1,((javax.swing.JComponent)selectedObj.get(i)).getY());
						}

	}

}
