/*
 * Shows a thumbnail of the file picked in a file chooser: the constructor registers the component
 * as a listener on that chooser, and propertyChange rebuilds the icon whenever the selected file
 * changes. paintComponent then draws the icon centred.
 */
package it.frb;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Preview of the selected image beside a file chooser.
 */
public class FilePreviewer extends JComponent implements PropertyChangeListener {
  private ImageIcon thumbnail = null;

  public FilePreviewer(JFileChooser fc) {
    setPreferredSize(new Dimension(100, 50));
    fc.addPropertyChangeListener(this);
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
      File f = (File) e.getNewValue();
      thumbnail = null;
      if (f != null && f.isFile()) {
        ImageIcon icon = new ImageIcon(f.getPath());
        // An image wider than 90 pixels is scaled down to 90 wide; the -1 height keeps the aspect
        // ratio, so 180x120 becomes 90x60.
        if (icon.getIconWidth() > 90) {
          icon = new ImageIcon(icon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
        }
        thumbnail = icon;
      }
      repaint();
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    if (thumbnail != null) {
      // Clamping at 0 pins a thumbnail larger than the component to the top-left corner, so it is
      // not cut on both sides.
      int x = Math.max((getWidth() - thumbnail.getIconWidth()) / 2, 0);
      int y = Math.max((getHeight() - thumbnail.getIconHeight()) / 2, 0);
      thumbnail.paintIcon(this, g, x, y);
    }
  }
}
