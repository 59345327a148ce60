/*
 * Top-aligns the selected components to the top y of the first selected one and keeps each one's
 * x.
 */
package it.frb.action;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class ActionAlign_Up extends ActionAddComponent {

	public ActionAlign_Up(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		
		Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
		
		// Needs at least two selected components, or there is no other object to move.
		if (selectedObj != null && selectedObj.size() >= 2)
		{
			
			JComponent firstObject = ((JComponent)selectedObj.get(0));
			
			// La linea y superiore del primo oggetto definisce la linea y comune
			// agli altri oggetti
			Rectangle rec = firstObject.getBounds();
			double y = rec.getY();
			
			for (int i=0;i<selectedObj.size();i++)
			{
				JComponent otherObject = (JComponent) selectedObj.get(i);
				// Only y changes. The first object is set to its own y, so it does not move.
				otherObject.setLocation(otherObject.getLocation().x, (int) y);
			}
		}
	}

}
