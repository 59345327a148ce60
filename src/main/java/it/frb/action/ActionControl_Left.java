/*
 * Extends the current selection to every component of the dragger container whose left edge lies
 * at or to the left of the first selected component's left edge, and marks each with a red border.
 * The anchor's location is converted into the container's coordinates, so it can be compared with
 * the children's x values even when the anchor sits in a nested panel.
 */
package it.frb.action;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ActionControl_Left extends ActionAddComponent {
 
    public ActionControl_Left(String Nome){
       super(Nome);
    }

    public void actionPerformed(ActionEvent e){

      Vector selectedObj = dataPanel.getGestoreDragger().getVectorComponentSelected();
      JPanel initialPanel = (JPanel)dataPanel.getGestoreDragger().dadContainer;

      if (selectedObj != null && selectedObj.size() > 0) {
  
          JComponent prototipoObj = (JComponent)selectedObj.get(0);
          int x = SwingUtilities.convertPoint(prototipoObj.getParent(), prototipoObj.getLocation(), initialPanel).x;

          // Example: with the anchor at x 120, children at 40 and 120 are selected and one at 200
          // is not.
          for (int i = initialPanel.getComponentCount() - 1; i >= 0; i--){
	        Object object = initialPanel.getComponent(i);
            if (object instanceof JComponent){
               JComponent obj = (JComponent)object; 
               int targetX = obj.getX();
               if (x >= targetX){
                 obj.setBorder(BorderFactory.createLineBorder(Color.red));
                 dataPanel.getGestoreDragger().selectJComponent(obj);
               }
            }            
	      }
       }
  }
}
