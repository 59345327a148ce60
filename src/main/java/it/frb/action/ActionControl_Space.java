/*
 * Gives every selected component the width and height of the first one selected, which serves as
 * the template. With fewer than two selected, no size changes.
 */
package it.frb.action;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class ActionControl_Space extends ActionAddComponent{

    public ActionControl_Space(String Nome){
      super(Nome);
    }

    public void actionPerformed(ActionEvent e){
      Vector selectedObj = dataPanel.getGestoreDragger().getVectorComponentSelected();
      if (selectedObj != null && selectedObj.size() > 0) {
        JComponent prototipoObj = (JComponent)selectedObj.get(0);
        int width = prototipoObj.getWidth();
        int height = prototipoObj.getHeight();
        for (int i = 1; i < selectedObj.size(); i++){
		   ((JComponent)selectedObj.get(i)).setSize(width,height);
		}
     }
   }
}
