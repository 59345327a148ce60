/*
 * Draws an outline with eight blue square handles around a Swing component and lets the user drag
 * those handles to resize it. Painting stores the handle rectangles and registers the border as
 * the component's mouse listener. mousePressed then records which handle was hit, along with the
 * component's location and size, and mouseDragged sets new bounds from that snapshot. Moving the
 * mouse only changes the cursor on the enclosing layered pane. Releasing the button unregisters
 * the listener, so the handles do nothing until the next paint.
 */
package it.frb;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.border.AbstractBorder;

public class ResizeBorder extends AbstractBorder implements MouseListener, MouseMotionListener {

  /**
   * Handle codes stored in pointPressed; the value 0 means the press hit no handle.
   */
  private static final int LEFT_UP_CORNER = 1;
  private static final int UP_CENTER = 2;
  private static final int RIGHT_UP_CORNER = 3;
  private static final int LEFT_CENTER = 4;
  private static final int RIGHT_CENTER = 5;
  private static final int LEFT_DOWN_CORNER = 6;
  private static final int DOWN_CENTER = 7;
  private static final int RIGHT_DOWN_CORNER = 8;
  
  /**
   * Side of each corner handle in pixels; edge handles are half as thick along one axis.
   */
  int length = 10;
  /**
   * Distance each handle sticks out past the outline, so a corner handle at x=0 spans -5 to 4.
   */
  int insets = 5;
  /**
   * Which handle the last press hit, using the codes above; mouseDragged picks its branch from it.
   */
  int pointPressed;
  
  boolean resize;
  
  JComponent target;
  Point sourcePoint;
  /**
   * Last location accepted while dragging a left or top handle; a drag that would make the size 5
   * px or less puts the component back here.
   */
  Point lastPosition = new Point();
  /**
   * Size taken at press time; the left and top handles grow or shrink from it rather than from the
   * live size.
   */
  Dimension initialDimension;
    
  Rectangle leftUpCorner;
  Rectangle leftDownCorner;
  Rectangle rightUpCorner;
  Rectangle rightDownCorner;
  Rectangle upCenter;
  Rectangle downCenter;
  Rectangle leftCenter;
  Rectangle rightCenter;
  
  /**
   * Listeners are attached once on every paint and removed in mouseReleased. Handles therefore respond
   * only after the border has been painted, and the hit rectangles below are always set before
   * mousePressed reads them.
   */
  public void paintBorder(Component c, Graphics g, int x, int y, int width,int height) {
	target = (JComponent)c;
	
	// Paint runs repeatedly, so removing before adding keeps one registration of this listener
	// instead of one per repaint.
	c.removeMouseListener(this);
	c.removeMouseMotionListener(this);
	c.addMouseListener(this);
	c.addMouseMotionListener(this);
	
	// Width and height minus one keep the outline's right and bottom edges inside the component.
	g.drawRect(x,y,width-1,height-1);
	
	g.setColor(Color.blue);
	g.fillRect(x-insets, y-insets, length, length);
	g.fillRect(x-insets, y+height-insets, length, length);
	g.fillRect(x+width-insets, y-insets, length, length);
	g.fillRect(x+width-insets, y+height-insets, length, length);
	
	g.fillRect((x+width)/2-insets, y-insets, length/2, length);
	g.fillRect((x+width)/2-insets, y+height-insets, length/2, length);
	g.fillRect(x-insets, (y+height)/2-insets/2, length, length/2);
	g.fillRect(x+width-insets, (y+height)/2-insets/2, length, length/2);
	
	// Each rectangle repeats the arguments of the matching fillRect above, so the hit test covers
	// exactly the painted square.
	leftUpCorner = new Rectangle(x-insets, y-insets, length, length);
	leftDownCorner = new Rectangle(x-insets, y+height-insets, length, length);
	rightUpCorner = new Rectangle(x+width-insets, y-insets, length, length);
	rightDownCorner = new Rectangle(x+width-insets, y+height-insets, length, length);
	// With x=0 and width=100, the top handle starts at 50-5=45 and is 5 px wide and 10 px tall.
	upCenter = new Rectangle((x+width)/2-insets, y-insets, length/2, length);
	downCenter = new Rectangle((x+width)/2-insets, y+height-insets, length/2, length);
	leftCenter = new Rectangle(x-insets, (y+height)/2-insets/2, length, length/2);
	rightCenter = new Rectangle(x+width-insets, (y+height)/2-insets/2, length, length/2);
	
  }
  
  public void mouseDragged(MouseEvent e) {
	
	if (resize) {
	  // incx and incy are how far the component now sits left of and above its press location;
	  // with sourcePoint.x=100 and a current x of 80, incx=20, and a left handle gives a width of
	  // the initial width plus 20.
	  int incx = sourcePoint.x - target.getLocation().x;
	  int incy = sourcePoint.y - target.getLocation().y;
		
	  if (pointPressed == RIGHT_DOWN_CORNER) {
	    // Event coordinates are relative to the component, so the pointer position becomes the new
	    // width and height; at 5 px or below the size is kept and only the location is restored.
	    if (e.getX() > 5 && e.getY() > 5) {
		  target.setLocation(sourcePoint.x, sourcePoint.y);
		  target.setSize(e.getX(), e.getY());
	    } 
	    else target.setLocation(sourcePoint.x, sourcePoint.y);
	  } 
	  else if (pointPressed == LEFT_UP_CORNER) {
		if ((initialDimension.width + incx) > 5 && (initialDimension.height + incy) > 5) {
		  target.setLocation(target.getLocation().x, target.getLocation().y);
  		  target.setSize(initialDimension.width + incx, initialDimension.height + incy);
		  // Records the accepted position so a later drag that is too small can fall back to it.
		  lastPosition.x = target.getLocation().x;
		  lastPosition.y = target.getLocation().y;
		}
		else target.setLocation(lastPosition.x, lastPosition.y);
	  }
	  else if (pointPressed == RIGHT_CENTER) {
	    if (e.getX() > 5) {
		  target.setLocation(sourcePoint.x, sourcePoint.y);
		  target.setSize(e.getX(), initialDimension.height);
		}
		else target.setLocation(sourcePoint.x, sourcePoint.y);
	  }
	  else if (pointPressed == DOWN_CENTER) {
	    if (e.getY() > 5) {
		  target.setLocation(sourcePoint.x, sourcePoint.y);
		  target.setSize(initialDimension.width, e.getY());
		}
		else target.setLocation(sourcePoint.x, sourcePoint.y);
	  }
	  else if (pointPressed == LEFT_CENTER) {
	    if ((initialDimension.width + incx) > 5) {
		  // Only x follows the component; y is pinned to the press location because this handle
		  // changes only the width.
		  target.setLocation(target.getLocation().x, sourcePoint.y);
  		  target.setSize(initialDimension.width + incx, initialDimension.height);
		  lastPosition.x = target.getLocation().x;
		}
		else target.setLocation(lastPosition.x, sourcePoint.y);
	  }
	  else if (pointPressed == UP_CENTER) {
	    if ((initialDimension.height + incy) > 5) {
		  target.setLocation(sourcePoint.x, target.getLocation().y);
  		  target.setSize(initialDimension.width, initialDimension.height + incy);
		  lastPosition.y = target.getLocation().y;
		}
		else target.setLocation(sourcePoint.x, lastPosition.y);
	  }
	  else if (pointPressed == LEFT_DOWN_CORNER) {
	    // Combines both rules: the width grows from the leftward shift and the height follows the
	    // pointer.
	    if ((initialDimension.width + incx) > 5 && e.getY() > 5) {
		  target.setLocation(target.getLocation().x, sourcePoint.y);
  		  target.setSize(initialDimension.width + incx, e.getY());
		  lastPosition.x = target.getLocation().x;
		}
		else target.setLocation(lastPosition.x, sourcePoint.y);
	  }
	  else if (pointPressed == RIGHT_UP_CORNER) {
	    if (e.getX() > 5 && (initialDimension.height + incy) > 5) {
		  target.setLocation(sourcePoint.x, target.getLocation().y);
  		  target.setSize(e.getX(), initialDimension.height + incy);
		  lastPosition.y = target.getLocation().y;
		}
		else target.setLocation(sourcePoint.x, lastPosition.y);
	  }
	}
	
  }
	public void mouseMoved(MouseEvent e) {
	  setPointer(e);
	}
	
	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}
	
	/**
	 * Checks run in this order and the first hit wins, which matters where rectangles overlap on a
	 * small component.
	 */
	public void mousePressed(MouseEvent e) {
	  if (leftUpCorner.contains(e.getX(), e.getY())) pointPressed = LEFT_UP_CORNER;
	  else if (leftDownCorner.contains(e.getX(), e.getY())) pointPressed = LEFT_DOWN_CORNER;
	  else if (rightUpCorner.contains(e.getX(), e.getY())) pointPressed = RIGHT_UP_CORNER;
	  else if (rightDownCorner.contains(e.getX(), e.getY())) pointPressed = RIGHT_DOWN_CORNER;
	  else if (upCenter.contains(e.getX(), e.getY())) pointPressed = UP_CENTER;
	  else if (downCenter.contains(e.getX(), e.getY())) pointPressed = DOWN_CENTER;
	  else if (leftCenter.contains(e.getX(), e.getY())) pointPressed = LEFT_CENTER;
	  else if (rightCenter.contains(e.getX(), e.getY())) pointPressed = RIGHT_CENTER;
	  else pointPressed = 0;
	  
	  sourcePoint = target.getLocation();
	  initialDimension = target.getSize();
	  // resize is set even when no handle was hit, but with pointPressed 0 no drag branch applies.
	  resize = true;
	}
	
	public void mouseReleased(MouseEvent e) {
	  // The listener is re-registered only when paintBorder runs again.
	  target.removeMouseListener(this);
	  target.removeMouseMotionListener(this);
	}
	  
	private void setPointer(MouseEvent e) {
	  Container parent = target.getParent();
	  // Climbs the parent chain to the first JLayeredPane and sets the cursor there, not on the
	  // component.
	  while (!(parent instanceof JLayeredPane)) {
		parent = parent.getParent();
	  }
	  
	  // Uses the same order as mousePressed, so the cursor shown matches the handle a press would
	  // pick.
	  if (leftUpCorner.contains(e.getX(), e.getY())) parent.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
	  else if (leftDownCorner.contains(e.getX(), e.getY())) parent.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
	  else if (rightUpCorner.contains(e.getX(), e.getY())) parent.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
	  else if (rightDownCorner.contains(e.getX(), e.getY())) parent.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
	  else if (upCenter.contains(e.getX(), e.getY())) parent.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
	  else if (downCenter.contains(e.getX(), e.getY())) parent.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
	  else if (leftCenter.contains(e.getX(), e.getY())) parent.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
	  else if (rightCenter.contains(e.getX(), e.getY())) parent.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
	  else parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
  }
