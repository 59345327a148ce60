/*
 * Connects a tree to AWT drag and drop, with the handler doing the work. A drag gesture on a tree
 * row records that row and starts a drag whose source listener is the handler. Drop-target events
 * from the optional text area are passed straight to the handler. drop asks the handler whether to
 * accept, then passes it the recorded paths. In a headless environment nothing is registered,
 * since AWT drop targets cannot be built there.
 */
package it.frb.tree.drag;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Makes a tree a drag source; with a text area, that area becomes the drop target and each
 * accepted drop is handed to the handler with the dragged path and the last path seen.
 */
public class DragDropTreeView implements DragGestureListener, DropTargetListener {
  private final JTree tree;
  private final InterfacciaDragDrop handler;
  private TreePath sourcePath = null;
  private TreePath lastPath = null;

  public DragDropTreeView(JTree tree, InterfacciaDragDrop handler) {
    this(tree, handler, null);
  }

  public DragDropTreeView(JTree tree, InterfacciaDragDrop handler, JTextArea target) {
    this.tree = tree;
    this.handler = handler;
    if (!GraphicsEnvironment.isHeadless()) {
      DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, this);
      if (target != null) {
        new DropTarget(target, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
      }
    }
  }

  public TreePath getLastPath() {
    return lastPath;
  }

  public void dragGestureRecognized(DragGestureEvent e) {
    // Only a press on a row starts a drag; a press on empty tree space gives no path and is
    // ignored.
    TreePath path = tree.getPathForLocation(e.getDragOrigin().x, e.getDragOrigin().y);
    if (path != null) {
      sourcePath = path;
      // Both paths are set to the same row here and are not changed anywhere else in this class.
      lastPath = path;
      // The transferable carries only the node's toString text; the handler's drop gets the
      // recorded paths instead.
      e.startDrag(DragSource.DefaultCopyDrop, new StringSelection(path.getLastPathComponent().toString()), handler);
    }
  }

  public void dragEnter(DropTargetDragEvent e) {
    handler.dragEnter(e);
  }

  public void dragOver(DropTargetDragEvent e) {
    handler.dragOver(e);
  }

  public void dragExit(DropTargetEvent e) {
    handler.dragExit(e);
  }

  public void dropActionChanged(DropTargetDragEvent e) {
    handler.dropActionChanged(e);
  }

  public void drop(DropTargetDropEvent e) {
    if (!handler.isDropAcceptable(e)) {
      e.rejectDrop();
      return;
    }
    // An accepted drop is always taken as a copy, whatever action the user chose, and is reported
    // complete once the handler returns.
    e.acceptDrop(DnDConstants.ACTION_COPY);
    handler.drop(e, sourcePath, lastPath);
    e.dropComplete(true);
  }
}
