package it.frb.tree.drag;

import java.awt.dnd.Autoscroll;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * I metodi del drag and drop di un albero: la sorgente del drag, l'autoscroll e la destinazione
 * del drop, che riceve il path trascinato e l'ultimo path visto.
 */
public interface InterfacciaDragDrop extends DragSourceListener, Autoscroll {

  void dragEnter(DropTargetDragEvent e);

  void dragExit(DropTargetEvent e);

  void dragOver(DropTargetDragEvent e);

  void dropActionChanged(DropTargetDragEvent e);

  /**
   * DragDropTreeView passes its lastPath as pathTarget.
   */
  void drop(DropTargetDropEvent e, TreePath pathSource, TreePath pathTarget);

  boolean isDragAcceptable(DropTargetDragEvent e);

  /**
   * False makes DragDropTreeView reject the drop without calling drop.
   */
  boolean isDropAcceptable(DropTargetDropEvent e);

  boolean isPossibleExpandedNode(ActionEvent e);
}
