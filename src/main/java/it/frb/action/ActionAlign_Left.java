/*
 * Left-aligns the selected components to the x of the first selected one and keeps each one's y.
 */
package it.frb.action;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class ActionAlign_Left extends ActionAddComponent {

	public ActionAlign_Left(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		
		Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
		
		// With fewer than two selected components there is nothing to align, so the action does
		// nothing.
		if (selectedObj != null && selectedObj.size() >= 2)
		{
			
			JComponent firstObject = ((JComponent)selectedObj.get(0));
			
			// La colonna x del primo oggetto definisce la coordinata x comune
			// agli altri oggetti
			Rectangle rec = firstObject.getBounds();
			double x = rec.getX();
			
			
			for (int i=0;i<selectedObj.size();i++)
			{
				JComponent otherObject = (JComponent) selectedObj.get(i);
				// Only x changes. The first object is set to its own x, so it stays where it is.
				otherObject.setLocation((int) x, otherObject.getLocation().y);
			}
		}
	}

}
