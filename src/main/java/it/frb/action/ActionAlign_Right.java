/*
 * Right-aligns the selected components to the right edge of the first selected one and keeps each
 * one's y.
 */
package it.frb.action;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class ActionAlign_Right extends ActionAddComponent {

	public ActionAlign_Right(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		
		Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
		
		if (selectedObj != null && selectedObj.size() >= 2)
		{
			
			JComponent firstObject = ((JComponent)selectedObj.get(0));
			
			// Il bordo destro del primo oggetto definisce la coordinata x comune
			// agli altri oggetti
			Rectangle rec = firstObject.getBounds();
			// A first object at x 100 with width 40 gives a common right edge of 140.
			double x = rec.getX()+rec.getWidth();
			
			
			for (int i=0;i<selectedObj.size();i++)
			{
				JComponent otherObject = (JComponent) selectedObj.get(i);
				// An object 30 wide gets x 140 minus 30, which is 110, so its right edge meets
				// 140. The first object keeps its place.
				double xTrasl = x - otherObject.getWidth();
				otherObject.setLocation((int) xTrasl, otherObject.getLocation().y);
			}
		}
	}

}
