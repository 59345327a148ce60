/*
 * Bottom-aligns the selected components to the lower edge of the first selected one, changing only
 * their y positions.
 */
package it.frb.action;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class ActionAlign_Down extends ActionAddComponent {

	public ActionAlign_Down(String action) {
		super(action);
	}

	public void actionPerformed(ActionEvent ae) {
		
		Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
		
		// Needs at least two selected components, since the first one only serves as the
		// reference.
		if (selectedObj != null && selectedObj.size() >= 2)
		{
			
			JComponent firstObject = ((JComponent)selectedObj.get(0));
			
			// Il bordo inferiore del primo oggetto definisce la coordinata y comune
			// agli altri oggetti
			Rectangle rec = firstObject.getBounds();
			// For a first object at y 10 with height 20, the common bottom edge is 30.
			double y = rec.getY()+rec.getHeight();
			
			
			for (int i=0;i<selectedObj.size();i++)
			{
				JComponent otherObject = (JComponent) selectedObj.get(i);
				// An object 15 high gets y 30 minus 15, which is 15, so its bottom also sits at
				// 30. The first object keeps its place.
				double yTrasl = y - otherObject.getHeight();
				otherObject.setLocation(otherObject.getLocation().x, (int) yTrasl);
			}
		}
	}
}
