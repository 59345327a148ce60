package it.frb.action;

import java.awt.event.ActionEvent;

import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class ActionAddHorLine extends ActionAddComponent {

	public ActionAddHorLine(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		component = this.addJComponent("JSeparator");
		JSeparator jsPv = (JSeparator) component;
		// The orientation is VERTICAL, although the class is named for a horizontal line.
		jsPv.setOrientation(SwingConstants.VERTICAL);
		
		// The preferred size (2x400) and the actual size (2x150) differ in height.
		jsPv.setPreferredSize(new java.awt.Dimension(2,400));
		jsPv.setSize(2, 150);
		
        dataPanel.getGestoreDragger().vectorComponent.add(jsPv); 
	}
	 
	 
	 
}
