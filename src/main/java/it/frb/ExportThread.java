/*
 * Exports report preview pages to an XML file with a .dpv extension while a small progress window
 * counts them. run asks how many pages to export and where to save, hides the preview, and writes
 * page 1 from the panel's current contents. It then calls nextPage and writes again for each
 * further page, with each page wrapped in numbered page tags. The loop stops at the requested
 * count or when the panel's cursor reaches its last row, whichever comes first.
 */
package it.frb;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class ExportThread implements Runnable {

  private JWindow export;
  private JProgressBar bar;
  private Toolkit objToolkit = Toolkit.getDefaultToolkit();
  private Dimension dScSize = objToolkit.getScreenSize();
  private JPreviewPanel jPrewPanel;
  private String savePath;
  private int totalPage;

  public ExportThread(JFrame owner, JPreviewPanel jPrewPanel, int totalPage) {
    this.jPrewPanel = jPrewPanel;
    this.totalPage = totalPage;
    export = new JWindow(owner);
    // The 500 by 20 window is centred on the screen: on a 1920 by 1080 screen its top-left corner
    // is at (710, 530).
    export.setBounds(dScSize.width / 2 - 250, dScSize.height / 2 - 10, 500, 20);
    bar = new JProgressBar(JProgressBar.HORIZONTAL);
    bar.setStringPainted(true);
    bar.setString("");
    export.getContentPane().add(bar);
    export.setVisible(false);
  }

  public void run() {
    int counter = 1;
    try {
      // Cancelling the dialog returns null, which skips the whole export.
      Object exportPage = JOptionPane.showInputDialog(null, null, "Pages to be exported ? ( tot. pages " + totalPage + ")", JOptionPane.QUESTION_MESSAGE, null, null, null);
      int pagePrint = 0;
      if (exportPage != null) {
        try {
          // When the input is not a number, the export ends after the message.
          pagePrint = Integer.parseInt((String) exportPage);
        } catch (NumberFormatException e) {
          JOptionPane.showMessageDialog(null, "Attention not and' inserts a number!");
          return;
        }
        if (totalPage != 0) {
          JFileChooser chooser = new JFileChooser();
          XmlFileFilter filter = new XmlFileFilter();
          filter.addExtension("dpv");
          filter.setDescription("DataReport exp.");
          chooser.setFileFilter(filter);
          if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            // The whole absolute path is searched for a dot, so "report" becomes "report.dpv", but
            // a dot in any folder name also keeps the path as typed.
            if (chooser.getSelectedFile().getAbsolutePath().indexOf(".") == -1) {
              path = chooser.getSelectedFile().getAbsolutePath() + ".dpv";
            } else {
              path = chooser.getSelectedFile().getAbsolutePath();
            }
            if (path != "") {
              bar.setMinimum(1);
              bar.setMaximum(pagePrint);
              bar.setString("Pagina 0 di " + pagePrint);
              jPrewPanel.setVisible(false);
              export.setVisible(true);
              XmlFileWriter xmlwrite = new XmlFileWriter(jPrewPanel, path);
              // Opening with false empties any existing file; the stream is shared with xmlwrite
              // through its flws field and later closed through that field.
              FileWriter flws = new FileWriter(path, false);
              flws.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>\n");
              flws.write("<report>\n");
              xmlwrite.flws = flws;
              // Page 1 is written before the loop, so a request of 1 stops here; a request of 0
              // never equals counter, so pages run until the cursor reaches the last row.
              flws.write("<page." + counter + ">\n");
              xmlwrite.writeContainer(jPrewPanel);
              bar.setValue(1);
              bar.setString("Pagina 1 di " + pagePrint);
              flws.write("</page." + counter + ">\n");
              while (pagePrint != counter && jPrewPanel.getRowsCount() != jPrewPanel.getCursorPosition() + 1) {
                counter++;
                flws.write("<page." + counter + ">\n");
                jPrewPanel.nextPage();
                xmlwrite.writeContainer(jPrewPanel);
                bar.setValue(counter);
                bar.setString("Pagina " + counter + " di " + pagePrint);
                flws.write("</page." + counter + ">\n");
              }
              flws.write("<TotalPage>");
              // counter is the number of pages actually written, which can be lower than the
              // number requested.
              flws.write(String.valueOf(counter));
              flws.write("</TotalPage>\n");
              flws.write("</report>");
              xmlwrite.flws.close();
              bar.setString("Esportazione conclusa correttamente!");
              export.setVisible(false);
              jPrewPanel.setVisible(true);
            }
          }
        }
      }
    } catch (IOException e) {
      JOptionPane.showMessageDialog(null, "Errore IOException");
      // Either failure shows a message and then ends the whole program.
      System.exit(0);
    } catch (SQLException e) {
      JOptionPane.showMessageDialog(null, "An error is occurred in the advancement of the page.");
      System.exit(0);
    }
  }
}
