/*
 * Asks for a computed field's name, then adds a 50 by 20 JTextField that carries the name as its
 * component name and shows "Computed Field".
 */
package it.frb.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ActionAddComputedField extends ActionAddComponent {

	public ActionAddComputedField(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		// Acquisisce il nome del campo computato
        String label = JOptionPane.showInputDialog(null,"Name computed field ?");
        // If the dialog is cancelled (null) or left empty, the name falls back to computed, so a
        // field is added either way.
        if (label == null || label.equals("")) label = "computed";
        component = addJComponent("JTextField");
        JTextField jtf = ((JTextField)(component));
        jtf.setName(label);
		jtf.setPreferredSize(new java.awt.Dimension(50,20));
        jtf.setSize(new java.awt.Dimension(50,20));
        jtf.setText("Computed Field");	
        dataPanel.getGestoreDragger().vectorComponent.add(jtf);
	}

}
