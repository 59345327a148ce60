package it.frb.action;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Classe che modifica la locazione dell'area di ridimensionamento dei componenti
 * abbassando di un posto 
 */
public class ActionAlt_Down extends ActionAddComponent {

	public ActionAlt_Down(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		// insieme oggetti selezionati
		Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
		if (selectedObj != null && selectedObj.size() > 0)
		{
			
			// Each selected component moves down one pixel, because AWT y grows downward.
			for (int i=0;i<selectedObj.size();i++) 
				((javax.swing.JComponent)selectedObj.get(i)).setLocation(((javax.swing.JComponent)selectedObj.get(i)).getX(),((javax.swing.JComponent)selectedObj.get(i)).getY()+1);
		}
	}

}
