package it.frb.action;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class ActionAddNestedReport extends ActionAddComponent {

	public ActionAddNestedReport(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		// recupera percorso per l'eventuale nuovo report
		// The chooser opens in the relative folder "./report", resolved against the working
		// directory.
		JFileChooser chooser = new JFileChooser("./report");
	    	
        int returnVal = chooser.showOpenDialog(null);
        // The panel is created only when the user approves a file, so cancel adds nothing.
        if(returnVal == JFileChooser.APPROVE_OPTION)
            // mi salvo il nome del percorso in cui memorizzare il nuovo report
        {        	
        	 component = this.addJComponent("JPanel");
        	 JPanel jpl = ((JPanel)(component));
			jpl.setPreferredSize(new java.awt.Dimension(50,20));
        	jpl.setSize(new java.awt.Dimension(50,20));
           	
           	jpl.setBackground(Color.gray);
           	 
           	// The panel's name stores the absolute path of the chosen report file.
           	jpl.setName(chooser.getSelectedFile().getAbsolutePath());
           	 
           	dataPanel.getGestoreDragger().vectorComponent.add(jpl); 
        }
		
	}

}
