/*
 * Saves the data panel to XML through the panel's own no-argument save.
 */
package it.frb.action;

import java.awt.event.ActionEvent;

public class ActionControl_S extends ActionDataPanel {

    public ActionControl_S(String Nome){
      super(Nome);
    }

    public void actionPerformed(ActionEvent e){

       // salvo nell'XML
       dataPanel.saveDataPanelToXml();
    }
}
