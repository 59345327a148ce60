/*
 * Reloads the data panel from the last XML file it used and writes it straight back to that file,
 * after clearing the selection. Nothing happens when no file is known, and load or save errors
 * appear in a dialog before the repaint.
 */
package it.frb.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ActionControl_O extends ActionDataPanel{

   public ActionControl_O(String Nome){
      super(Nome);
   }

   public void actionPerformed(ActionEvent e){

      // recupera l'ultimo xml caricato e visualizza solo l'ultimo salvataggio
      String xmlPath = dataPanel.getXmlFile();

      if (xmlPath != null){
         try {
            dataPanel.getGestoreDragger().deselectAllJcomponent(null);
            dataPanel.loadXmlToDataPanel(xmlPath);
            dataPanel.saveDataPanelToXml(xmlPath);
         } catch (Exception ex){
             JOptionPane.showMessageDialog(null,ex.getMessage());
         }
         dataPanel.repaint();
      }
   }
}
