/*
 * Lets the user name a single selected text field through an input dialog pre-filled with its
 * current name. Cancelling keeps the name, and an empty entry sets it to null. ActionControl_T
 * treats a text field with a non-null name as a calculated field, so the name set here changes
 * which dialog edits the field.
 */
package it.frb.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ActionControl_N extends ActionDataPanel {

    public ActionControl_N(String Nome){
       super(Nome);
    }

    public void actionPerformed(ActionEvent e){

       drg.ctrlPress = false;
       int countObjSelected = drg.getCountVectorComponentSelected();

       if (countObjSelected == 1){
           Component jcomp = (Component)drg.getVectorComponentSelected().get(0);
           // Only a component whose class is exactly JTextField is handled; subclasses are
           // ignored.
           if (jcomp.getClass() == JTextField.class){
               JTextField jtxt = (JTextField)jcomp;
               String string = jtxt.getName();
               Object obj = JOptionPane.showInputDialog(dataPanel,null,
		          "Name computed field",JOptionPane.QUESTION_MESSAGE,null,null,string);
               String label = (String)obj;
               if (label != null){
           	     if(!label.equals("")){
                    jtxt.setName(label);
                 } else 
                     jtxt.setName(null); // setta nullo
               }
           }
       }
    }

}
