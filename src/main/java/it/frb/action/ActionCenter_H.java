package it.frb.action;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class ActionCenter_H extends ActionAddComponent {

	public ActionCenter_H(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		 // Rendo centrati orizzontalmente rispetto al primo oggetto
			Vector selectedObj = this.dataPanel.getGestoreDragger().getVectorComponentSelected();
			if (selectedObj != null && selectedObj.size() > 1)
			{
				
				JComponent firstObject = ((JComponent)selectedObj.get(0));
				
				// Il centro orizzontale del primo oggetto definisce la coordinata x comune
				// agli altri oggetti
				Rectangle rec = firstObject.getBounds();
				// The first component's horizontal center is the common center.
				double x = rec.getCenterX();
				
				
				for (int i=0;i<selectedObj.size();i++)
				{
					JComponent otherObject = (JComponent) selectedObj.get(i);
					// The integer division rounds down, so with center 50 and width 31 the new x
					// is 35.
					double xTrasl = x - otherObject.getWidth()/2;
					otherObject.setLocation((int) xTrasl, otherObject.getLocation().y);
				}
			
			}
	}

}
