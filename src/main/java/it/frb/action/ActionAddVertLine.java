package it.frb.action;

import java.awt.event.ActionEvent;

import javax.swing.JSeparator;

public class ActionAddVertLine extends ActionAddComponent {

	public ActionAddVertLine(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		component = this.addJComponent("JSeparator");
		JSeparator jSep = (JSeparator) component;
		jSep.setPreferredSize(new java.awt.Dimension(20, 60));
		// The actual size is 400x2 (wide and thin), while the preferred size is 20x60.
		jSep.setSize(400,2);
      	
        dataPanel.getGestoreDragger().vectorComponent.add(jSep); 
        
	}

}
