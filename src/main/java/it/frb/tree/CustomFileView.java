package it.frb.tree;

import javax.swing.filechooser.FileView;

/**
 * The file view of the tree's file choosers: the look and feel's own.
 */
public class CustomFileView extends FileView {

  /**
   * Nothing is overridden: FileView returns null everywhere, so the look and feel decides.
   */
  public CustomFileView() {
  }
}
