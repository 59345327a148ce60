/*
 * Adds a JTextArea reading "Text Area" to the layout through addJComponent and records it in the
 * dragger's component vector.
 */
package it.frb.action;

import java.awt.event.ActionEvent;

import javax.swing.JTextArea;

public class ActionAddTextArea extends ActionAddComponent{
	
	 public ActionAddTextArea(String action) {
		super(action);
		
	}
	
	 public void actionPerformed(ActionEvent ae){
		  component = this.addJComponent("JTextArea");
		  final JTextArea textArea = (JTextArea) component;
	      // Line wrap makes longer text break across lines in the fixed box instead of overflowing
	      // sideways.
	      textArea.setLineWrap(true);
		  textArea.setPreferredSize(new java.awt.Dimension(50,20));
	      // The real bounds are 100 by 50, larger than the 50 by 20 preferred size.
	      textArea.setSize(100,50);
	      textArea.setText("Text Area");
          this.dataPanel.getGestoreDragger().vectorComponent.add(textArea); 
	}
}
