/*
 * Asks for label text and, if some is given, adds a red 50 by 20 JLabel showing it to the
 * dragger's component vector.
 */
package it.frb.action;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ActionAddLabel extends ActionAddComponent {

	public ActionAddLabel(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		// Acquisisce il nome della label
        String label = JOptionPane.showInputDialog(null,"Label ?");
        
        // If the dialog is cancelled or left empty, nothing is created and the vector is
        // unchanged.
        if (label != null && !label.equals("")){
        	component = this.addJComponent("JLabel");
        	JLabel jlb = ((JLabel)(component));
			jlb.setPreferredSize(new java.awt.Dimension(50,20));
        	jlb.setSize(new java.awt.Dimension(50,20));
        	jlb.setText(label);
        	// Red text sets these labels apart on the layout area.
        	jlb.setForeground(Color.red);
        	
        	dataPanel.getGestoreDragger().vectorComponent.add(jlb); 
        }
		
	}

}
