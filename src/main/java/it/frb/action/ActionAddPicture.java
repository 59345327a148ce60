/*
 * Adds a picture to the layout as a JLabel. The label is created first, then a file chooser with a
 * preview accessory and an image-extension filter picks the file. On approval the label gets the
 * image as its icon, the file's absolute path as its name, and optional condition text, and is
 * recorded in the dragger's component vector.
 */
package it.frb.action;

import it.frb.FilePreviewer;
import it.frb.XmlFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ActionAddPicture extends ActionAddComponent {

	public ActionAddPicture(String action) {
		super(action);
		
	}

	public void actionPerformed(ActionEvent ae) {
        // The label is built before the dialog opens, so if the chooser is cancelled, component
        // still refers to a label that was never added to the vector.
        component = this.addJComponent("JLabel");
        JLabel jlb = ((JLabel)(component));
        
        // Seleziona l'immagine
        JFileChooser jfcImage = new JFileChooser();

        // Aggiunge la preview di java file chooser 
        jfcImage.setAccessory(new FilePreviewer (jfcImage));
        
        // Only files ending in jpg, gif or png are offered.
        XmlFileFilter filter = new XmlFileFilter();
        filter.addExtension("jpg");
        filter.addExtension("gif");
        filter.addExtension("png");
        filter.setDescription("JPG PNG & GIF Images");
        jfcImage.setFileFilter(filter);

        int returnVal = jfcImage.showOpenDialog(null);
        if(returnVal == JFileChooser.APPROVE_OPTION){
           	//imposto l'icona
           	jlb.setIcon(new ImageIcon(jfcImage.getSelectedFile().getAbsolutePath()));
           	// The absolute path is also kept as the component name, so the image source can be
           	// read back from the label.
           	jlb.setName(jfcImage.getSelectedFile().getAbsolutePath());
           	  
          	jlb.setPreferredSize(new java.awt.Dimension(50,20));
          	jlb.setSize(50,20);
           	 
           	String label = JOptionPane.showInputDialog(null,"Condition ?");
           	// Text is set only for non-empty input; cancel or empty leaves an icon-only label.
           	if (label != null && !label.equals(""))
           		jlb.setText(label);
           	
           	this.dataPanel.getGestoreDragger().vectorComponent.add(jlb);
        } 
        
        
	}

}
