package it.frb.action;

import it.frb.Dragger;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ActionControlAlt_Up extends ActionAddComponent {

	public ActionControlAlt_Up(String action) {
		super(action);
		
	}

	
	/*
	 * Classe di resize dei componenti - verticale in su
	 */
				public void actionPerformed(ActionEvent ae) {
					// Gestore dragger
					Dragger drg = this.dataPanel.getGestoreDragger();
					// insieme oggetti selezionati
					Vector selectedObj = drg.getVectorComponentSelected();
					if (selectedObj != null && selectedObj.size() > 0)
					{
						
						// Each selected component shrinks one pixel in height, down to one pixel.
						for (int i=0;i<selectedObj.size();i++) 
							((javax.swing.JComponent)selectedObj.get(i)).setSize(((javax.swing.JComponent)selectedObj.get(i)).getWidth(),Math.max(1, ((javax.swing.JComponent)selectedObj.get(i)).getHeight()-1));
					}

	}

}
