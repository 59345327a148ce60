/*
 * When exactly one component is selected, launches a separate JVM that runs it.frb.jar with the
 * component's name and "/O" as arguments, then deselects that component.
 */
package it.frb.action;

import it.frb.Dragger;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

import javax.swing.JComponent;

public class ActionControl_M extends ActionDataPanel{
	
	public ActionControl_M(String Nome){
		super(Nome);
	}
	
	public void actionPerformed(ActionEvent e){
		
		drg.ctrlPress = false;
        int countObjSelected = drg.getCountVectorComponentSelected();
		
	    if (countObjSelected == 1){
          JComponent jcomp = (JComponent)drg.getVectorComponentSelected().get(0);
     	
          try {
             Runtime.getRuntime().exec(new String[] {"java", "-jar", "it.frb.jar", jcomp.getName(), "/O"});
				MouseMotionListener[] drgArray;
				drgArray = jcomp.getMouseMotionListeners();
				
				// The component's first mouse motion listener is taken as its Dragger, and the
				// deselection goes through it with a synthetic mouse event.
				Dragger drg = (Dragger)drgArray[0];
				drg.deselectJcomponent(jcomp,new MouseEvent(jcomp,0,0L,0,0,0,0,false));
			
		  } catch (IOException ioe) {
               System.out.println(ioe.getMessage());
		  }
     }
  }
}
