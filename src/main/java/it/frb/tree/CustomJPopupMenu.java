/*
 * Builds a popup menu for one component, creating an action listener bound to that component
 * before configuring the menu for it.
 */
package it.frb.tree;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Represents a JPopup Menu
 */
public class CustomJPopupMenu extends JPopupMenu {

  JMenuItem item;
  ActionListener aList;

  /** Constructor */
  public CustomJPopupMenu(JComponent jComp) {
    super();

    // Created first so the listener already exists when setPopupForComponent runs.
    aList = new CustomActionListenerForPopup(jComp);
    setPopupForComponent(jComp);
  }

  private void setPopupForComponent(JComponent jComp) {
  }
  
}
