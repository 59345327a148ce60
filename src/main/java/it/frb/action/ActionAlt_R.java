package it.frb.action;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Classe che permette di applicare una stringa di testo a tutti i componenti
 * selezionati sull'area di layout
 */

public class ActionAlt_R extends ActionDataPanel {

	public ActionAlt_R(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
		String label;
		int i,countComponentSelected;
		
		// controllo che il numero di componenti sia > 1 altrimenti ritorno 
		countComponentSelected = this.drg.getCountVectorComponentSelected();
		// Nothing happens unless at least two components are selected.
		if (countComponentSelected <= 1) return;
		//Seleziono dallo showInputDialog la stringa descrittiva
		Object obj = JOptionPane.showInputDialog(this.dataPanel, null, "Done establish by to insert before to every column ?", JOptionPane.QUESTION_MESSAGE, null, null, null);
		label = (String)obj;
		// esco se non c'è una stringa di ordinamento/ricerca
		if(label == null) return;
		// A non-empty prefix without a dot gets one appended, so "t" becomes "t.".
		if(label.indexOf(".") == -1 && !label.equals("")){
			label = label + ".";
		}
			
		// prendo il vettore con i componenti dichiarati selezionati
		Vector vec = this.drg.getVectorComponentSelected();
		for (i=0;i<countComponentSelected;i++)
		{
			JComponent jComp = (JComponent)vec.get(i);
			Container parentCont = jComp.getParent();
			Class compClass = jComp.getClass();
			// se sono appartenenti a JTextField procedo alla trasformazione
			if (compClass == JTextField.class && (parentCont != null))
			{
				JTextField jtxt = (JTextField)jComp;
				String sTxt = jtxt.getText();
				
				
				int index = sTxt.indexOf(".");
				
				String substring = "";
				
				// Text up to the first dot is replaced, so "a.b" with prefix "t." becomes "t.b",
				// and an empty prefix removes the old one.
				if (index != -1)
					substring = sTxt.substring(index+1);
				else 
					substring = sTxt; 
				
				jtxt.setText(label + substring);
			}
		}
	}

}
