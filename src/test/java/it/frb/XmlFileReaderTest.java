/*
 * Checks XmlFileReader on the employees-by-department report file, on hand-written XML streams,
 * and on a report that XmlFileWriter writes to a stream and the reader reads back.
 */
package it.frb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

public class XmlFileReaderTest {

  @Test
  public void readsBandsHeightsComponentsAndSql() {
    XmlFileReader reader = new XmlFileReader("src/test/resources/report/emp_by_dept.xml");
    assertEquals(1, reader.getGroupCount());
    Vector header = reader.getObjects("Header");
    // A band's vector starts with its height as text, followed by its components.
    assertEquals("40", header.get(0));
    assertEquals("EMPLOYEES BY DEPARTMENT", ((JLabel) header.get(1)).getText());
    Vector detail = reader.getObjects("Detail");
    assertEquals(3, detail.size());
    JTextField sal = (JTextField) detail.get(2);
    assertEquals("EMP.SAL", sal.getText());
    assertEquals(200, sal.getX());
    assertEquals(80, sal.getWidth());
    JTextField total = (JTextField) reader.getObjects("Trailer.1").get(1);
    assertEquals("TOTAL", total.getName());
    assertEquals("SUM(EMP.SAL)", total.getText());
    // The footer holds only its height.
    assertEquals(1, reader.getObjects("Footer").size());
    assertEquals("SELECT EMP.DEPT, EMP.NAME, EMP.SAL FROM EMP ORDER BY EMP.DEPT, EMP.NAME",
            reader.getSQLText().trim());
  }

  @Test
  public void anElementThatIsNoComponentIsSkippedAndADocumentThatIsNoReportRefused() {
    String xml = "<DataPanel groupCount=\"0\"><Header height=\"40\">\n<Objects><!-- title -->"
            + "<javax.swing.JLabel><location x=\"10\" y=\"5\"></location></javax.swing.JLabel></Objects></Header></DataPanel>";
    Vector header = new XmlFileReader(new ByteArrayInputStream(xml.getBytes())).getObjects("Header");
    // The comment inside Objects is skipped, leaving the height and the label, placed at its x and
    // y.
    assertEquals(2, header.size());
    assertEquals(new Point(10, 5), ((JLabel) header.get(1)).getLocation());
    Dialogs.answer(JOptionPane.OK_OPTION);
    try {
      // An unfinished document is refused with IllegalArgumentException, after a message that the
      // thread started above answers.
      new XmlFileReader(new ByteArrayInputStream("<DataPanel>".getBytes()));
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void aReportWrittenToAStreamReadsBackWithItsSpecialCharacters() {
    DataPanel dp = new DataPanel(false);
    dp.loadXmlToDataPanel(DataPanelTest.REPORT);
    ((JLabel) dp.getHeaderPanel().getComponent(0)).setText("R&D <staff>");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new XmlFileWriter(dp, out).write();
    XmlFileReader reader = new XmlFileReader(new ByteArrayInputStream(out.toByteArray()));
    assertEquals("R&D <staff>", ((JLabel) reader.getObjects("Header").get(1)).getText());
    // Three entries again: the height and two components.
    assertEquals(3, reader.getObjects("Detail").size());
  }
}
