/*
 * Only clears the dragger's ctrlPress flag; nothing else changes.
 */
package it.frb.action;

import java.awt.event.ActionEvent;

public class ActionControl_R extends ActionDataPanel {

    public ActionControl_R(String Nome){
        super(Nome);
    }

    public void actionPerformed(ActionEvent e){ 

      drg.ctrlPress = false;
  }

}
