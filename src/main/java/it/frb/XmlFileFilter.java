/*
 * Accepts every directory, and every file whose extension, ignoring case, was registered with
 * addExtension.
 */
package it.frb;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter by extension: folders and the files whose extension was added.
 */
public class XmlFileFilter extends FileFilter {
  private final Set extensions = new HashSet();
  private String description = "";

  public XmlFileFilter() {
  }

  public void addExtension(String extension) {
    // A leading dot is dropped and the text lower-cased, so ".XML" and "xml" register the same
    // entry.
    if (extension.startsWith(".")) {
      extension = extension.substring(1);
    }
    extensions.add(extension.toLowerCase());
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public boolean accept(File f) {
    if (f.isDirectory()) {
      return true;
    }
    String name = f.getName();
    int dot = name.lastIndexOf('.');
    // Only the text after the last dot counts, so "a.tar.gz" is tested as "gz"; a name with no dot
    // is refused.
    return dot >= 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
  }

  @Override
  public String getDescription() {
    return description;
  }
}
