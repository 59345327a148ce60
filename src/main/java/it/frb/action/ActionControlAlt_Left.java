package it.frb.action;

import it.frb.Dragger;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ActionControlAlt_Left extends ActionAddComponent {

	public ActionControlAlt_Left(String action) {
		super(action);
		
	}

	
	/**
	 * Classe di resize dei componenti - orizzontale a sx
	 */
		public void actionPerformed(ActionEvent ae) {
			// Gestore dragger
			Dragger drg = this.dataPanel.getGestoreDragger();
			// insieme oggetti selezionati
			Vector selectedObj = drg.getVectorComponentSelected();
			if (selectedObj != null && selectedObj.size() > 0)
			{
				
				// Each selected component shrinks one pixel in width, down to one pixel.
				for (int i=0;i<selectedObj.size();i++) 
					((javax.swing.JComponent)selectedObj.get(i)).setSize(Math.max(1, ((javax.swing.JComponent)selectedObj.get(i)).getWidth()-1),((javax.swing.JComponent)selectedObj.get(i)).getHeight());
			}
			
	}

}
