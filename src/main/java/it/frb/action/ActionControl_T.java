/*
 * Edits the single selected component according to its exact class, or, when several are selected,
 * rewrites the table prefix of every selected text field. Labels, text fields and text areas are
 * edited through WindowText, whose returned text area supplies the new text. A panel gets a new
 * file path from a file chooser, stored as its name. The dialog titles follow state set by other
 * actions: a label with an icon is a condition, and a text field with a name is a calculated
 * field.
 */
package it.frb.action;

import it.frb.WindowText;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ActionControl_T extends ActionDataPanel{

  public ActionControl_T(String Nome){
      super(Nome);
  }

  public void actionPerformed(ActionEvent e){

     drg.ctrlPress = false;
     int countObjSelected = drg.getCountVectorComponentSelected();

     if (countObjSelected == 1){

     	Component jcomp = (Component)drg.getVectorComponentSelected().get(0);
    
        if (jcomp.getClass() == JLabel.class){
  
	    	// Label Text
            JLabel jlab = (JLabel)jcomp;
            String string = jlab.getText();

            Object obj;
            if (jlab.getIcon() != null){
			   obj = WindowText.showInputDialog("Condition",string, SwingUtilities.getRootPane(dataPanel));
			} else {	
        	   // Label
			   obj = WindowText.showInputDialog("Label",string, SwingUtilities.getRootPane(dataPanel));
			 }
                 
            // A null result means the dialog was cancelled, and the text stays as it was.
            if (obj != null)
		    	jlab.setText(((JTextArea)obj).getText());
        }
        
        if (jcomp.getClass() == JTextField.class){
 
           	// Column name
           	JTextField jtxt = (JTextField)jcomp;
           	String string = jtxt.getText();

            Object obj = null;
		   	if (jtxt.getName() != null){
		       // Calculated field text
               obj = WindowText.showInputDialog("Calculated field",string, SwingUtilities.getRootPane(dataPanel));
 		   } else {
			   obj = WindowText.showInputDialog("Column name",string, SwingUtilities.getRootPane(dataPanel));
		 	 }

          if (obj != null){
              jtxt.setText(((JTextArea)obj).getText());
              jtxt.setToolTipText(((JTextArea)obj).getText());
          }
       }

      if (jcomp.getClass() == JTextArea.class){
           // Title Object
           JTextArea jta = (JTextArea)jcomp;
           String string = jta.getText();
           Object obj = WindowText.showInputDialog("Column name",string, SwingUtilities.getRootPane(dataPanel) );
  
           if (obj != null) {
              jta.setText(((JTextArea)obj).getText());
              jta.setToolTipText(((JTextArea)obj).getText());
           }
       }

       // Cambia il fileName di JPanel
       if (jcomp.getClass() == JPanel.class){
                  JFileChooser jfc = new JFileChooser();
                  // The panel's name holds the file path the chooser starts from.
                  jfc.setSelectedFile(new File(jcomp.getName()));
                  int returnVal = jfc.showOpenDialog(dataPanel);
                  if (returnVal == JFileChooser.APPROVE_OPTION){
                    jcomp.setName(jfc.getSelectedFile().getAbsolutePath());
                    dataPanel.repaint();
                  }
       }
    // Apertura della finestra per l'inserimento del prefisso table alla colonna presente
    } else {

      // Reached with zero or with several selected; only more than one leads to the prompt.
      int countComponentSelected = drg.getCountVectorComponentSelected();

      if (countComponentSelected > 1){

         Object obj = JOptionPane.showInputDialog(SwingUtilities.getRoot(dataPanel),
           null,"Done establish by to insert before to every column ?",JOptionPane.QUESTION_MESSAGE,null,null,null);

        String label = (String)obj;
        if (label != null){

		    // A prefix without a dot gets one appended, so "T1" becomes "T1."; an empty entry
		    // stays empty and so strips existing prefixes.
		    if (label.indexOf(".") == -1 && !label.equals(""))
		        label = label + ".";
 
            Vector vec = drg.getVectorComponentSelected();
            for (int i=0; i<countComponentSelected; i++){
               JComponent jComp = (JComponent)vec.get(i);
               Container parentCont = jComp.getParent();
	
               if (jComp.getClass() == JTextField.class){
                   // Text fields that are not inside any container are skipped.
                   if (parentCont != null){
                       JTextField jtxt = (JTextField)jComp;
                       String sTxt = jtxt.getText();	
   			           // Everything up to the first dot is replaced. With prefix "T1.", both
   			           // "A.COL" and "COL" become "T1.COL", and an empty prefix turns "A.COL" into
   			           // "COL".
   			           int index = sTxt.indexOf(".");
                       String substring = "";
				       if (index != -1){
		                   substring = sTxt.substring(index + 1);
                       } else 
                           substring = sTxt;  
                  
				       jtxt.setText(label + substring);
                   }
		        }
            }
         }
	  }
    }

 }
}
