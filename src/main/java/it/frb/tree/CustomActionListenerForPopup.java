package it.frb.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * An ActionListener for a popup menu.
 */
public class CustomActionListenerForPopup implements ActionListener {

  /** La componente */
  JComponent jComp;
  
  /** Constructor */
  public CustomActionListenerForPopup(JComponent jComp) {
    super();
    
    this.jComp = jComp;
  }
  
  /**
   * Overrides the actionPerformed method in ActionListener
   * @param e the ActionEvent
   */
  public void actionPerformed (ActionEvent e) {
    
    // If it's an JTree
    if (jComp.getClass() == CustomTree.class) { 
      // Exact class comparison, so a subclass of CustomTree never enters this branch and its menu
      // items do nothing here.
      // If the selected menuItem is
      // Nuova cartella
      if (((JMenuItem)e.getSource()).getText().equals ("Nuova cartella")) {
        
      }
      // Cancella
      else if (((JMenuItem)e.getSource()).getText().equals ("Cancella")) {
      
      }
    }
  }
  
}
