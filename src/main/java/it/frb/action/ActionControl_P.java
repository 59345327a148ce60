/*
 * Lets the user pick a JPG, PNG or GIF picture for a single selected label, using a file chooser
 * with a preview accessory. On approval the label shows the image, and its name is set to the
 * file's absolute path, which is where the path is kept. ActionControl_T treats a label with an
 * icon as a condition.
 */
package it.frb.action;

import it.frb.FilePreviewer;
import it.frb.XmlFileFilter;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ActionControl_P extends ActionDataPanel{ 

   public ActionControl_P(String Nome){
      super(Nome);
   }

  public void actionPerformed(ActionEvent e){

      drg.ctrlPress = false;
      int countObjSelected = drg.getCountVectorComponentSelected();
  
      if (countObjSelected == 1){

            	Component jcomp = (Component)drg.getVectorComponentSelected().get(0);

                // Only a component whose class is exactly JLabel qualifies; any other selection,
                // or more than one selected, does nothing.
                if (jcomp.getClass() == JLabel.class){
                  JFileChooser jfcImage = new JFileChooser();
                  jfcImage.setAccessory(new FilePreviewer(jfcImage));
                  // The label's name holds the current image path, so the chooser opens on that
                  // file; a label without a picture has none.
                  if (jcomp.getName() != null) jfcImage.setSelectedFile(new File(jcomp.getName()));

                  XmlFileFilter filter = new XmlFileFilter();
                  filter.addExtension("jpg");
                  filter.addExtension("gif");
                  filter.addExtension("png");
                  filter.setDescription("JPG PNG & GIF Images");
                  jfcImage.setFileFilter(filter);
      
                  int returnVal = jfcImage.showOpenDialog((Frame)SwingUtilities.getRoot(dataPanel)); 
          		
                  // Cancelling leaves the icon and the name as they were.
                  if (returnVal == JFileChooser.APPROVE_OPTION){
                    ((JLabel)jcomp).setIcon(new ImageIcon(jfcImage.getSelectedFile().getAbsolutePath()));
                    // setta il name della jLabel lo useremo per memorizzarne il path del file immagine
                    jcomp.setName(jfcImage.getSelectedFile().getAbsolutePath());
                    jcomp.repaint();
                  }
          }
      }
  }

}
