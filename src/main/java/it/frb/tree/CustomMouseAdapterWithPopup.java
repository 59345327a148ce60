package it.frb.tree;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Rappresenta un MouseAdapterConPopup
 */
public class CustomMouseAdapterWithPopup extends MouseAdapter {

  /** Componente JC */
  JComponent jComp;
  /** The custom JPopup menu */
  CustomJPopupMenu cPopupM;
  
  /** Constructor */
  public CustomMouseAdapterWithPopup(JComponent jComp) {
    super();
    
    this.jComp = jComp;
    cPopupM = new CustomJPopupMenu(jComp);
  }

  /** Displays a popup menu */
  public void showPopupMenu (MouseEvent e) { 
    // Popup trigger timing is platform dependent, so both press and release call this method.
    if (e.isPopupTrigger())
      cPopupM.show(e.getComponent(), e.getX(), e.getY());
  }

  /** Handles a mouse release */
  public void mouseReleased (MouseEvent e) {

    // If it's an JTree
    if (jComp.getClass() == CustomTree.class) {
      CustomTree cjTree = (CustomTree)jComp;
      // Row -1 means the point is not over a node, and no popup is shown.
      int nSelRow = cjTree.getRowForLocation (e.getX(), e.getY());

      if (nSelRow != -1)
        showPopupMenu (e);
    }
    else 
      showPopupMenu (e);
  }

  /** Handles a mouse press */
  public void mousePressed (MouseEvent e) {

    // If it's an JTree
    if (jComp.getClass() == CustomTree.class) {
      CustomTree cjTree = (CustomTree)jComp;
      int nSelRow = cjTree.getRowForLocation (e.getX(), e.getY());
      TreePath selPath = cjTree.getPathForLocation (e.getX(), e.getY());

      if (nSelRow != -1) {

        // The clicked path is selected before the menu opens, so a right click also moves the
        // selection.
        cjTree.setSelectionPath(selPath);
        // The clicked path is also stored in pathNodeSelected on the tree.
        cjTree.pathNodeSelected = selPath;

        // display the popup menu
        showPopupMenu (e);

        // On a double click the popup check above has already run.
        if (e.getClickCount() == 2) {
	
          // DoubleClick: events
          if (SwingUtilities.isLeftMouseButton(e)) {

          }
        }
      }
    }
    else 
      showPopupMenu (e);
  }
  
}
