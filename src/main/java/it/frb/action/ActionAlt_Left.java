package it.frb.action;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Classe che modifica la locazione dell'area di ridimensionamento dei componenti
 * spostandola verso la sinistra
 */

public class ActionAlt_Left extends ActionAddComponent {

	public ActionAlt_Left(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
			// insieme oggetti selezionati
			Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
			if (selectedObj != null && selectedObj.size() > 0)
			{
				
				// Each selected component moves one pixel left, and y is unchanged.
				for (int i=0;i<selectedObj.size();i++) 
					((javax.swing.JComponent)selectedObj.get(i)).setLocation(((javax.swing.JComponent)selectedObj.get(i)).getX()-1,((javax.swing.JComponent)selectedObj.get(i)).getY());
			}

	}

}
