package it.frb;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class XmlFileReaderTest {

  @Test
  public void readsBandsHeightsComponentsAndSql() {
    XmlFileReader reader = new XmlFileReader("src/test/resources/report/emp_by_dept.xml");
    assertEquals(1, reader.getGroupCount());
    Vector header = reader.getObjects("Header");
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
    assertEquals(1, reader.getObjects("Footer").size());
    assertEquals("SELECT EMP.DEPT, EMP.NAME, EMP.SAL FROM EMP ORDER BY EMP.DEPT, EMP.NAME",
            reader.getSQLText().trim());
  }
}
