package it.frb;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/*
 the mouse adapter brings together all functionality for dragging and selecting/deselecting 
 multiple objects, by clicking and draged.
 Any component will be dropped to a jpanel other than the dad it will be accompanied 
 on a panel while createing the report. If on a scrollpane, it will write the scroll. 
*/
public class Dragger extends MouseAdapter implements MouseMotionListener, Serializable, KeyListener {
  /**
   * Set through setDataPanel before any mouse event arrives; selecting, dropping and dragging all
   * read its screen position.
   */
  private DataPanel dataPanel = null;
  // variable that controls escape mode
  boolean isPossibleCancel;
  /**
   * True only between a press that starts a drag and the matching release or single click;
   * mouseDragged moves nothing while it is false.
   */
  boolean dragging = false;
  /**
   * Set by keyPressed when the event modifiers are Ctrl alone and cleared by keyReleased or
   * deselectAllJcomponent; while true, clicks add or remove components instead of starting a drag.
   */
  public boolean ctrlPress = false;
  public boolean shiftPress = false;
  public Border border;
  public Container panel;
  // dynamic vector
  public Vector vectorComponent = new Vector();
  // initial collector of the panel containing the jcomponent
  public Container dadContainer;
  // variable containing the initial dad position of the jcomponent and one possibitlo position
  // after dropping to a scrollpane or a jpanel; to escape mode makes it
  // select
  // the initial component to make drop to the previous position
  private Hashtable hashInitialPosition = new Hashtable();
  // point containing point position where is pressed the mouse button
  Point press = new Point();

  /**
   * Return the number JComponent selected
   * @return int vectorComponent.size()
   */
  public int getCountVectorComponentSelected() {
    // Counts the components currently lifted onto the drag layer.
    return vectorComponent.size();
  }

  /**
   * Return the vector component selected
   * @return Vector vectorComponent
   */
  public Vector getVectorComponentSelected() {
    // Returns the live vector, so changes made by the caller affect the selection directly.
    return vectorComponent;
  }

  /**
   * set the datapanel where the mouse adapter comes added
   * @param DataPanel dataPanel
   */
  public void setDataPanel(DataPanel dataPanel) {
    this.dataPanel = dataPanel;
  }

  /**
   * Set the value of escape mode
   * @param Boolean cancel
   */
  public void setCancelMode(boolean cancel) {
    isPossibleCancel = cancel;
  }

  /**
   * Get the value of escape mode
   * @return Boolean obj
   */
  public boolean getCancelMode() {
    return isPossibleCancel;
  }

  /**
   * Set the panel selected containing the component dragged
   * @param Container panel
   */
  public void setJPanel(Container panel) {
    this.panel = panel;
  }

  /**
   * Add xPosition to component select
   * @param int x
   */
  public void addXValueToAllSelectJComponent(int x) {
    // test if mode multiple drag and drop
    if (vectorComponent.size() > 0) {
      // if TRUE is a multiple selection component
      for (int i = 0; i < vectorComponent.size(); i++) {
        // Shifts every selected component by the same x offset, keeping their spacing; an empty
        // selection changes nothing.
        JComponent comp = (JComponent) vectorComponent.get(i);
        comp.setLocation(comp.getLocation().x + x, comp.getLocation().y);
      }
    }
  }

  /**
   * Add yPosition to component select
   * @param int y
   */
  public void addYValueToAllSelectJComponent(int y) {
    // test if mode multiple drag and drop
    if (vectorComponent.size() > 0) {
      // if TRUE is a multiple selection component
      for (int i = 0; i < vectorComponent.size(); i++) {
        // Same as the x case, but along y only.
        JComponent comp = (JComponent) vectorComponent.get(i);
        comp.setLocation(comp.getLocation().x, comp.getLocation().y + y);
      }
    }
  }

  /**
   * Select JComponent
   * @param JComponent obj
   */
  public void selectJComponent(JComponent obj) {
    // it makes sure that nontornato in mode 'drop item area' by cancel dal usr
    // if TRUE not choose more component (in this method) 
    if (!vectorComponent.contains(obj)) {
      // if false do not return to select the same object if in escape mode
      obj.setEnabled(false);
      // taking position x
      int x = obj.getLocation().x;
      // taking father where is placed component (for escape mode)
      Container sourceContainer = obj.getParent();
      // Records the first parent; it is overwritten on every select, so it only holds the parent
      // of the last selected component.
      dadContainer = sourceContainer;
      Container container = sourceContainer;
      // The walk assumes a JLayeredPane exists above the source; without one, getParent eventually
      // returns null and the instanceof test fails with a NullPointerException.
      // search the layeredpane present
      while (!(container instanceof JLayeredPane)) {
        // loop the father until you find the layeredpane
        container = container.getParent();
      }
      // set new components
      obj.setLocation(obj.getLocationOnScreen().x - JLayeredPane.getLayeredPaneAbove(dataPanel).getLocationOnScreen().x, obj.getLocationOnScreen().y - JLayeredPane.getLayeredPaneAbove(dataPanel).getLocationOnScreen().y);
      // remove component from father
      sourceContainer.remove(obj);
      // add component to new father
      ((JLayeredPane) container).add(obj, JLayeredPane.DRAG_LAYER);
      // refresh the elements
      container.repaint();
      // take yPosition
      int y = obj.getLocation().y;
      // set the starting Position
      hashInitialPosition.put(obj, new Point(x, y));
      // add component to the vector
      vectorComponent.add(obj);
    }
  }

  /**
   * Deselect JComponent
   * @param JComponent obj
   * @param MouseEvent e
   */
  public void deselectJcomponent(JComponent obj, MouseEvent e) {
    // Re-enabling marks the component as no longer selected; mouseClicked treats a disabled source
    // as one that is still lifted.
    obj.setEnabled(true);
    // reset border component
    obj.setBorder(BorderFactory.createLineBorder(Color.gray));
    // position x panel where drop
    int x;
    // position y panel where drop
    int y;
    // getLocationOnScreen throws when the component is not showing; the catch rebuilds the screen
    // point from the event offset plus the source's screen origin.
    try {
      // position x panel where drop
      x = obj.getLocationOnScreen().x;
      // position y panel where drop
      y = obj.getLocationOnScreen().y;
    } catch (IllegalComponentStateException illExc) {
      // in case the component is not in the state displayable
      // take the position of parent component when to the click
      x = e.getX() + ((JComponent) e.getSource()).getLocationOnScreen().x;
      // For example, a click at (5,8) on a source whose screen origin is (100,200) gives the
      // screen point (105,208).
      y = e.getY() + ((JComponent) e.getSource()).getLocationOnScreen().y;
    }
    // returning component placed on the point 
    Component container = dataPanel.getComponentAt(0, y - dataPanel.getLocationOnScreen().y);
    // Walks down from the data panel at column 0 and the drop row until it finds a JPanel with a
    // TitledBorder, which becomes the drop target.
    boolean exit = false;
    int sumDividerPosition = 0;
    // Screen y of the top of the split section being entered. The first split pane uses the data
    // panel's top below the column header; each nested one uses the previous divider sum plus the
    // look-and-feel divider size.
    int lastsumDividerPosition = 0;
    // making parent exam to the component where you dropped 
    // if panel then just drop the element in the load otherwise
    // returns in the box by inserting it as child of the previous panel
    int scrollH = 0;
    int scrollV = 0;
    int scrollHorHeader = 0;
    int scrollVerRow = 0;
    // The loop ends on a titled panel, on a null hit, or on a JTextPane or JTextArea (the SQL
    // editor), which counts as no target.
    while (container != null && !exit) {
      if (container instanceof JPanel) {
        if (((JPanel) container).getBorder() instanceof TitledBorder && ((JPanel) container).getBorder() != null) {
          exit = true;
        } else {
          container = container.getComponentAt(0, y - dataPanel.getLocationOnScreen().y);
        }
      } else if (container instanceof JSplitPane) {
        // A zero value marks the first JSplitPane met on the way down.
        if (lastsumDividerPosition == 0) {
          lastsumDividerPosition = dataPanel.getLocationOnScreen().y + scrollHorHeader;
        } else {
          // For example, a previous divider sum of 300 and a divider size of 5 put the next
          // section's top at 305.
          lastsumDividerPosition = sumDividerPosition + new Integer(UIManager.getDefaults().get("SplitPane.dividerSize").toString()).intValue();
        }
        // go down on the right component or left
        sumDividerPosition = ((JSplitPane) container).getDividerLocation() + lastsumDividerPosition;
        // Above the divider goes to the left, or top, component; at or below it goes to the right
        // one. The comparison adds scrollV, the vertical scroll read so far.
        if (sumDividerPosition > y + scrollV) {
          container = ((JSplitPane) container).getLeftComponent();
        } else {
          container = ((JSplitPane) container).getRightComponent();
        }
      } else if (container instanceof JScrollPane) {
        JScrollBar jscrollHorz = ((JScrollPane) container).getHorizontalScrollBar();
        JScrollBar jscrollVert = ((JScrollPane) container).getVerticalScrollBar();
        // The scroll offsets and header sizes are kept so the drop point can be turned into the
        // panel's scrolled coordinates afterwards.
        scrollH = jscrollHorz.getValue();
        scrollV = jscrollVert.getValue();
        JViewport jscrollHeader = ((JScrollPane) container).getColumnHeader();
        JViewport jscrollRow = ((JScrollPane) container).getRowHeader();
        if (jscrollHeader != null) {
          scrollHorHeader = jscrollHeader.getHeight();
        }
        if (jscrollRow != null) {
          scrollVerRow = jscrollRow.getWidth();
        }
        container = ((JScrollPane) container).getViewport();
      } else {
        // Other containers are probed with y taken relative to the current split section.
        container = container.getComponentAt(0, y - ((dataPanel.getLocationOnScreen().y) - sumDividerPosition));
        if(container instanceof JTextPane || container instanceof JTextArea){
            container = null;
            exit = true;          
        }
      }
    }
    // Turns the screen point into panel coordinates: add the scroll offsets, subtract one pixel,
    // the data panel origin and the row-header width in x, and the section top in y.
    obj.setLocation(((x + scrollH) - 1) - dataPanel.getLocationOnScreen().x-scrollVerRow, ((y + scrollV) - 1) - lastsumDividerPosition);
    // Only a real JPanel target, not a text area, takes the component; otherwise it goes back to
    // its saved start point.
    if (container != null && !(container instanceof JTextArea)) {
      if (obj.getParent() != null) {
        obj.getParent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        obj.getParent().remove(obj);
      }
      // A plain JPanel is added last; any other component is added at index 0, so it sits first in
      // the child order.
      if (obj.getClass() == JPanel.class){
        ((JPanel) container).add(obj);
      }else{
        ((JPanel) container).add(obj, 0);
      }
      ((JPanel) container).repaint();
      // Leaving the vector ends the selection, which stops the retry in the else branch below.
      vectorComponent.remove(obj);
    } else {
      // taking the first position
      int newX = 0;
      int newY = 0;
      // With no stored point for this component it falls back to (0,0).
      if (hashInitialPosition.get(obj) != null) {
        newX = ((Point) hashInitialPosition.get(obj)).x;
        newY = ((Point) hashInitialPosition.get(obj)).y;
      }
      obj.setLocation(newX, newY);
      // Runs the drop again from the start point, once: the point leaves the table first. A start
      // point that misses a target too puts the component back in the band it was lifted from.
      if (hashInitialPosition.remove(obj) != null) deselectJcomponent(obj, e);
      else {
        obj.getParent().remove(obj);
        ((JPanel) dadContainer).add(obj, 0);
        vectorComponent.remove(obj);
      }
      // Restores the saved x, since the recursive drop changes it, and keeps the y it produced.
      obj.setLocation(newX, obj.getLocation().y);
      dataPanel.repaint();
      // removing old position from HashTable
      hashInitialPosition.remove(obj);
    }
  }

  /**
   * Deselect allJComponent
   * @param  mouseEvent e
   */
  public void deselectAllJcomponent(MouseEvent e) {
    // Drops each selected component the way deselectJcomponent does, one by one.
    if (vectorComponent.size() > 0) {
      // if TRUE is a multiple selection
      for (int i = 0; i < vectorComponent.size(); i++) {
        // Each pass removes comp from the vector (here or inside deselectJcomponent), and i--
        // keeps the index on the element that moved into this slot.
        JComponent comp = (JComponent) vectorComponent.get(i);
        // x,y is position where dropped the component
        int x;
        int y;
        try {
          // position x panel where releaseds
          x = comp.getLocationOnScreen().x;
          // position y panel where dropped
          y = comp.getLocationOnScreen().y;
        } catch (IllegalComponentStateException illExc) {
          // in case the component not displayable
          // taking position of parent when is clicked
          x = e.getX() + ((JComponent) e.getSource()).getLocationOnScreen().x;
          y = e.getY() + ((JComponent) e.getSource()).getLocationOnScreen().y;
        }
        // Same downward search for a titled target panel as in deselectJcomponent.
        Component container = dataPanel.getComponentAt(0, y - dataPanel.getLocationOnScreen().y);
        boolean exit = false;
        int sumDividerPosition = 0;
        int lastsumDividerPosition = 0;
        // create relantion to component where was dropped the component
        // if container then only drop the element in charge,
        // otherwise, throw the items in the field by making them children
        // of the previous panel
        int scrollH = 0;
        int scrollV = 0;
        int scrollHorHeader = 0;
        int scrollVerRow = 0;
        while (container != null && !exit) {
          //search the first panel
          if( container instanceof JPanel){
            if( ((JPanel)container).getBorder() instanceof TitledBorder && ((JPanel)container).getBorder()!=null){
              exit = true;
            }else{
              // to recalculate the position
              container=container.getComponentAt(0,y - dataPanel.getLocationOnScreen().y);
            }
          }else  
            if (container instanceof JSplitPane) {
            if (lastsumDividerPosition == 0) {
              lastsumDividerPosition = dataPanel.getLocationOnScreen().y + scrollHorHeader;
            } else {
              lastsumDividerPosition = sumDividerPosition + new Integer(UIManager.getDefaults().get("SplitPane.dividerSize").toString()).intValue();
            }
            // Go down on the right component or left 
            sumDividerPosition = ((JSplitPane) container).getDividerLocation() + lastsumDividerPosition;
            if (sumDividerPosition > (y + scrollV)) {
              container = ((JSplitPane) container).getLeftComponent();
            } else {
              container = ((JSplitPane) container).getRightComponent();
            }                
          } else if (container instanceof JScrollPane) {
            JScrollBar jscrollHorz = ((JScrollPane) container).getHorizontalScrollBar();
            JScrollBar jscrollVert = ((JScrollPane) container).getVerticalScrollBar();
            scrollH = jscrollHorz.getValue();
            scrollV = jscrollVert.getValue();
            JViewport jscrollHeader = ((JScrollPane) container).getColumnHeader();
            JViewport jscrollRow = ((JScrollPane) container).getRowHeader();
            if (jscrollHeader != null) {
              scrollHorHeader = jscrollHeader.getHeight();
            }
            if (jscrollRow != null) {
              scrollVerRow = jscrollRow.getWidth();
            }
            container = ((JScrollPane) container).getViewport();
          }else {
            container = container.getComponentAt(0, y - ((dataPanel.getLocationOnScreen().y) - sumDividerPosition));
            if(container instanceof JTextPane || container instanceof JTextArea){
              container = null;
              exit = true;          
            }
          }
        }
        if (container != null && !(container instanceof JTextArea)) {
          int newX = x + scrollH - 1 - dataPanel.getLocationOnScreen().x-scrollVerRow;
          int newY = y + scrollV - 1 - lastsumDividerPosition;
          // A drop whose x lies left of the data panel goes back to its start point, then through
          // the single-component path.
          if (0 > newX) {
            if (!hashInitialPosition.isEmpty()) {
              newX = ((Point) hashInitialPosition.get(comp)).x;
              newY = ((Point) hashInitialPosition.get(comp)).y;
            }
            comp.setLocation(newX, newY);
            deselectJcomponent(comp, e);
          } else {
            // Reparents the component onto the target at the computed point and clears its
            // selected state.
            if (comp.getParent() != null) {
              comp.getParent().remove(comp);
            }
            // set new component
            comp.setLocation(newX, newY);
            ((JPanel) container).add(comp);
            ((JPanel) container).repaint();
            // reset Border component
            comp.setEnabled(true);
            comp.setBorder(BorderFactory.createLineBorder(Color.gray));
            vectorComponent.remove(comp);
          }
          // remove old position form hashTable
          hashInitialPosition.remove(comp);
          // Without this decrement, the element that shifted down after the removal would be
          // skipped.
          i--;
        } else {
          // taking the first position
          int newX = 0;
          int newY = 0;
          if (!hashInitialPosition.isEmpty()) {
            newX = ((Point) hashInitialPosition.get(comp)).x;
            newY = ((Point) hashInitialPosition.get(comp)).y;
          }
          // set new component
          comp.setLocation(newX, newY);
          deselectJcomponent(comp, e);
          comp.setLocation(newX, comp.getLocation().y);
          // remove old position from HashTable
          hashInitialPosition.remove(comp);
          // Undoes the loop increment; deselectJcomponent has already removed comp from the
          // vector.
          i--;
        }
      }                    
    }
    // multiselection mode off
    ctrlPress = false;
  }

  /**
   * Override
   * @param MouseEvent e
   */
  public void mousePressed(MouseEvent e) {
    // Without Ctrl, a press replaces a single earlier selection and starts a drag; with Ctrl it
    // only marks the component red.
    if (!ctrlPress) {
      // test if mode multiple drag and drop
      if (vectorComponent.size() == 1) {
        // unselect previous component
        deselectAllJcomponent(e);
      }
      // take x position
      press.x = e.getX();
      // take y position
      press.y = e.getY();
      // The press offset within the component is stored so mouseDragged keeps the grab point under
      // the cursor.
      dragging = true;
      ((JComponent) e.getSource()).setBorder(BorderFactory.createLineBorder(Color.red));
      selectJComponent((JComponent) e.getSource());
    } else {
      // if multiple selection
      ((JComponent) e.getSource()).setBorder(BorderFactory.createLineBorder(Color.red));
    }
  }

  /**
   * Return whether a drag is in progress
   * @return boolean dragging
   */
  public boolean isDragging() {
    // Tells callers whether a press has started a drag that has not yet been released.
    return dragging;
  }

  /**
   * Override 
   * @param MouseEvent e
   */
  public void mouseReleased(MouseEvent e) {
    // Ctrl releases are ignored, so multi-selections stay lifted until the next non-Ctrl press.
    if (!ctrlPress) {
      if (vectorComponent != null && vectorComponent.size() == 1) {
        JComponent comp = (JComponent) e.getSource();
        // Only a lone selection is dropped on release; a larger set stays on the drag layer.
        deselectJcomponent(comp, e);
      }
      dragging = false;
    }
  }

  /**
   * Override
   * @param MouseEvent e
   */
  public void mouseClicked(MouseEvent e) {
    // if ctrl is not pressed
    if (!ctrlPress) {
      // A single click on a disabled, and so still lifted, component selects it again; when
      // exactly one component is selected, that one is dropped first.
      if (e.getClickCount() == 1) {
        dragging = false;
        // test if is in faze escape
        JComponent obj = (JComponent) e.getSource();
        if (obj != null && !obj.isEnabled()) {
          if (vectorComponent.size() == 1) {
            deselectAllJcomponent(e);
            obj.setBorder(BorderFactory.createLineBorder(Color.red));
            selectJComponent(obj);
          } else {
            selectJComponent(obj);
          }
        }
      // if double clilack
      // on dbclick type ResizeBorder
      } else if (e.getClickCount() == 2) {
        // A double click drops a selected component; otherwise it selects the component and gives
        // it a ResizeBorder.
        JComponent obj = (JComponent) e.getSource();
        if (vectorComponent.contains(obj)) {
          deselectJcomponent(obj, e);
        } else {
          selectJComponent(obj);
          ResizeBorder rsb = new ResizeBorder();
          obj.setBorder(rsb);
        }
      }
    } else {
      // if is pressed ctrl
      // multiselection
      JComponent obj = (JComponent) e.getSource();
      // if select remove component
      if (vectorComponent.contains(obj)) {
        deselectJcomponent(obj, e);
      } else {
        // A lone component with a ResizeBorder, left by an earlier double click, is dropped before
        // Ctrl-selection continues.
        if (vectorComponent != null && vectorComponent.size() == 1) {
          // if type created resizeBorder  for previuos cclic
          // deselect element
          Class borderClass = ((JComponent) vectorComponent.get(0)).getBorder().getClass();
          // test if the clic is part multiselection
          if (borderClass == ResizeBorder.class) {
            deselectJcomponent(((JComponent) vectorComponent.get(0)), e);
          }
        }
        selectJComponent(obj);
      }
    }
  }

  /**
   * Override
   * @param MouseEvent e
   */
  public void mouseMoved(MouseEvent e) {
  }

  /**
   * Override
   * @param MouseEvent e
   */
  public void mouseDragged(MouseEvent e) {
    JComponent c = (JComponent) e.getSource();
    // if TRUE component is in active mode
    if (dragging == true) {
      Point loc = c.getLocation();
      Point pt = new Point();
      // The new location keeps the grab offset. For example, loc (50,40), press (10,5) and an
      // event at (12,9) give (52,44).
      pt.x = e.getX() + loc.x - press.x;
      pt.y = e.getY() + loc.y - press.y;
      Container container = dataPanel;
      // Screen y of the footer panel's bottom edge; the dragged component must end more than 15
      // pixels above it.
      int ySQL = dataPanel.getFooterPanel().getLocationOnScreen().y + dataPanel.getFooterPanel().getSize().height;
      // Inside the data panel the components move. Outside it, the code scrolls the nearest scroll
      // pane instead.
      if (container.contains(pt.x, pt.y) && ySQL > (pt.y + c.getHeight()+15)) {
        // if TRUE multiple selection
        if (vectorComponent.size() > 0) {
          for (int i = 0; i < vectorComponent.size(); i++) {
            JComponent comp = (JComponent) vectorComponent.get(i);
            // do not change position to any component selected via mouseclick
            // evitando di spostare il componente premuto
            if (comp != c) {
              // moves othe components selected if enabled
              comp.setLocation(comp.getLocation().x + pt.x - loc.x, comp.getLocation().y + pt.y - loc.y);
            } else {
              // move component selected by clicking on it
              comp.setLocation(pt.x, pt.y);
            }
          }
        } else {
          c.setLocation(pt.x, pt.y);
          // refresh component
          c.getParent().repaint();
        }
      } else {
        // get the parent
        Container container0 = c.getParent();
        // while you do not get on componentScrollPane ancor continues one level per
        while (!(container0 instanceof JScrollPane) && container0 != null) {
          if( container0 instanceof DataPanel){
            container0 = (Container) dataPanel.getComponentAt(pt);
          }else{
            // search one level to until they find the container scrollPane 
            container0 = container0.getParent();
          }
        }
        if (container0 != null) {
          // taking the slider
          JScrollBar jscrollHorz = ((JScrollPane) container0).getHorizontalScrollBar();
          JScrollBar jscrollVert = ((JScrollPane) container0).getVerticalScrollBar();
          // Scrolls horizontally to the smaller of the old and new x; vertical scrolling is not
          // changed.
          if (loc.x > pt.x) {
            jscrollHorz.setValue(pt.x);
          } else {
            jscrollHorz.setValue(loc.x);
          }
        }
      }
    }
  }

  /**
   * Override 
   * @param KeyEvent keyEvent
   */
  public void keyPressed(KeyEvent keyEvent) {
    // Ctrl alone, with no other modifiers held, turns on multi-selection.
    if(KeyEvent.CTRL_MASK == keyEvent.getModifiers()){
      ctrlPress = true;
    }
  }

  /**
   * Override
   * @param KeyEvent keyEvent
   */
  public void keyReleased(KeyEvent keyEvent) {
    // Any release whose modifier mask is not exactly Ctrl turns multi-selection off.
    if(KeyEvent.CTRL_MASK != keyEvent.getModifiers()){
      ctrlPress = false;
    }
  }

  /**
   * Override
   * @param KeyEvent keyEvent
   */
  public void keyTyped(KeyEvent keyEvent) {
  }
}
