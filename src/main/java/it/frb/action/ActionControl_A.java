package it.frb.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Classe che permette di impostare gli argomenti di recupero (ToolTip)
 * del pannello selezionato sull'area di layout
 */

public class ActionControl_A extends ActionDataPanel {

	public ActionControl_A(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		// Annullo la condizione di CTRL premuto
		this.drg.ctrlPress = false;
		// Controllo se è selezionato 1 solo componente
		int countObjSelected = this.drg.getCountVectorComponentSelected();
		// The action applies only when exactly one component is selected.
		if (countObjSelected == 1){
			Component jcomp = (Component)this.drg.getVectorComponentSelected().get(0);
		    Class compClass = jcomp.getClass();
		    // e il tipo JPanel
		    if (compClass == JPanel.class)
		    {
		    	// The dialog is pre-filled with the current tooltip, and arguments are separated
		    	// by ";" with a ";" also at the end.
		    	Object obj = JOptionPane.showInputDialog(null,
		                null,
		                "Retrivial Argument(you separate from ; also at the end)",
		                JOptionPane.QUESTION_MESSAGE, 
		                null, null,((JPanel)jcomp).getToolTipText() );
		        String label = (String)obj;
		        // imposto l'informazione del ToolTip
		        if (label != null && !label.equals(""))
		        	((JPanel)jcomp).setToolTipText(label);
		        
		        // The panel is repainted even when the tooltip was not changed.
		        this.dataPanel.repaint();
		    }
		}

	}

}
