/*
 * Adds a vertical line to the layout as a JSeparator turned vertical and records it in the
 * dragger's component vector.
 */
package it.frb.action;

import java.awt.event.ActionEvent;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ActionAddVertLine extends ActionAddComponent {

	public ActionAddVertLine(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		component = this.addJComponent("JSeparator");
		JSeparator jSep = (JSeparator) component;
		// JSeparator is horizontal by default, so this must come before sizing.
		jSep.setOrientation(SwingConstants.VERTICAL);
		
		jSep.setPreferredSize(new java.awt.Dimension(2,400));
		// The real bounds are 2 wide by 150 high.
		jSep.setSize(2, 150);
      	
        dataPanel.getGestoreDragger().vectorComponent.add(jSep); 
        
	}

}
