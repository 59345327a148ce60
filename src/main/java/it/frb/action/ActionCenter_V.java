/*
 * Centers the selected components vertically on the vertical center of the first selected one and
 * keeps each one's x.
 */
package it.frb.action;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class ActionCenter_V extends ActionAddComponent {

	public ActionCenter_V(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
	
		Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
		
		if (selectedObj != null && selectedObj.size() >= 2)
		{
			
			JComponent firstObject = ((JComponent)selectedObj.get(0));
			
			// Il centro verticale del primo oggetto definisce la coordinata y comune
			// agli altri oggetti
			Rectangle rec = firstObject.getBounds();
			// getCenterY gives y plus half the height as a double. For y 10 and height 30 that is
			// 25.0.
			double y = rec.getCenterY();
			
			
			for (int i=0;i<selectedObj.size();i++)
			{
				JComponent otherObject = (JComponent) selectedObj.get(i);
				// getHeight()/2 uses integer division. A height of 15 gives 7, so y is 25 minus 7,
				// which is 18, and the center rounds to 25.5.
				double yTrasl = y - otherObject.getHeight()/2;
				otherObject.setLocation(otherObject.getLocation().x, (int) yTrasl);
			}
		}
	}

}
