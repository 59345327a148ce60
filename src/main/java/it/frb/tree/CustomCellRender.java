package it.frb.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A custom CellRenderer to be used on the Tree nodes.
 * It displays icons on each node based on the node level.
 */
public class CustomCellRender extends DefaultTreeCellRenderer {

  /** Our open icon if the tree node is open */
  ImageIcon openIcon;
  ImageIcon closeIcon;
  /** Our leaf icon */
  ImageIcon leafIcon;
  /** Our key icon */
  ImageIcon keyIcon;
  /** Foreign key icon */
  ImageIcon foreignKeyIcon;
  /** Exported key icon */
  ImageIcon keyExportedIcon;
  /** Column icon */
  ImageIcon columnIcon;
  
  /** This is the constructor */
  public CustomCellRender() {
    super();

    // Loads images from the jar file
    openIcon = new ImageIcon(CustomCellRender.class.getResource("img/folder_open.png"));
    // closedIcon is the field inherited from DefaultTreeCellRenderer
    closedIcon = new ImageIcon(CustomCellRender.class.getResource("img/folder_closed.png"));
    keyIcon = new ImageIcon(CustomCellRender.class.getResource("img/key.gif"));
    foreignKeyIcon = new ImageIcon(CustomCellRender.class.getResource("img/foreignkey.gif"));
    keyExportedIcon = new ImageIcon(CustomCellRender.class.getResource("img/keyexported.gif"));
    columnIcon = new ImageIcon(CustomCellRender.class.getResource("img/column.gif"));
  
  }
  
  /** The method to render tree cells
   * @param asTree JTree The tree for which we render
   * @param aoValue Object The Tree object whose value i selected
   * @param abSel boolean If the tree is selected
   * @param abExpanded boolean If the tree is expaned
   * @param abLeaf boolean If the tree is leaf
   * @param anRow int The row we are currently processing
   * @param abHasFocus boolean If the tree has focus 
   */
  public Component getTreeCellRendererComponent (JTree asTree, 
      Object aoValue, 
      boolean abSel, 
      boolean abExpanded, 
      boolean abLeaf, 
      int anRow, 
      boolean abHasFocus) {
    super.getTreeCellRendererComponent (asTree, aoValue, abSel, abExpanded, 
        abLeaf, anRow, abHasFocus);
    if (aoValue instanceof DefaultMutableTreeNode) {
      
      // getDepth is the height of the subtree below this node, not its distance from the root, so
      // 0 means the node has no children.
      int depth = ((DefaultMutableTreeNode)aoValue).getDepth();
      
      // Depths 1 to 3 pick the open or closed folder icon by expansion; deeper nodes are handled
      // only by the else branch below.
      switch (depth) {
        case 1: 
          if (abExpanded)
            setIcon(openIcon);
          else
            setIcon(closedIcon);
          break;
        case 2:
          if (abExpanded)
            setIcon(openIcon);
          else
            setIcon(closedIcon);
          break;
        case 3:
          if (abExpanded)
            setIcon(openIcon);
          else
            setIcon(closedIcon);
          break;
      }
    
      // A childless node gets its icon from its parent's label; the parent must exist, or
      // getParent returns null and toString throws.
      if (abLeaf && ((depth == 0))) {
        
        String nodeLabel = ((DefaultMutableTreeNode)aoValue).getParent().toString();
        // Labels are matched ignoring case; a parent with any other label keeps whatever icon the
        // switch or superclass chose.
        if ((nodeLabel).equalsIgnoreCase("Primary Key"))
          setIcon(keyIcon);
        else if ((nodeLabel).equalsIgnoreCase("Foreign Key"))
          setIcon(foreignKeyIcon);
        else if ((nodeLabel).equalsIgnoreCase("Primary Exported"))
          setIcon(keyExportedIcon);
        else if ((nodeLabel).equalsIgnoreCase("Colonne"))
          setIcon(columnIcon);
        
      }      
      
      else {
      
        if (abExpanded)
        setIcon(openIcon);
      else
        setIcon(closedIcon);
      }
    }

    // The renderer returns itself, so every cell shares this one component and its icon is reset
    // on each call.
    return this;
  }

}
