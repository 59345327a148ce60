/*
 * Adds a read-only JTextField reading "Column" to the layout area, created through addJComponent,
 * and records it in the dragger's component vector.
 */
package it.frb.action;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

public class ActionAddColumn extends ActionAddComponent {

	public ActionAddColumn(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		component = addJComponent("JTextField");
		JTextField jtf = ((JTextField)(component));
		jtf.setPreferredSize(new java.awt.Dimension(50,20));
		jtf.setSize(new java.awt.Dimension(50,20));
		// Not editable, so users cannot type over the placeholder text.
		jtf.setEditable(false);
		jtf.setText("Column");
		this.dataPanel.getGestoreDragger().vectorComponent.add(jtf);  
		
	}

}
