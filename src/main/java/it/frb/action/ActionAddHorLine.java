/*
 * Adds a horizontal line to the layout as a default-orientation JSeparator, recorded in the
 * dragger's component vector.
 */
package it.frb.action;

import java.awt.event.ActionEvent;

import javax.swing.JSeparator;

public class ActionAddHorLine extends ActionAddComponent {

	public ActionAddHorLine(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		component = this.addJComponent("JSeparator");
		JSeparator jsPv = (JSeparator) component;
		jsPv.setPreferredSize(new java.awt.Dimension(20, 60));
		// The real bounds are 400 wide by 2 high, set apart from the 20 by 60 preferred size.
		jsPv.setSize(400,2);
		
        dataPanel.getGestoreDragger().vectorComponent.add(jsPv); 
	}
	 
	 
	 
}
