package it.frb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DataEngineTest {

  @Before
  public void database() throws Exception {
    TestDatabase.use();
  }

  @After
  public void vectorPaging() {
    ConfigurationProperties.properties().setUseResultSet(false);
  }

  private static DataPanel report() {
    DataPanel dp = new DataPanel(false);
    dp.loadXmlToDataPanel(DataPanelTest.REPORT);
    return dp;
  }

  @Test
  public void prevOnTheFirstPageOfAResultSetKeepsPagingInStep() throws Exception {
    ConfigurationProperties.properties().setUseResultSet(true);
    DataEngine engine = new DataEngine(Connessione.getConnessione(), (DataPanel) report().clone());
    engine.setVisibleRowsCountFrame(false);
    JPreviewPanel preview = engine.retrieve();
    int firstPage = preview.getCursorPosition();
    preview.prevPage();
    assertEquals(firstPage, preview.getCursorPosition());
    assertEquals("EMP101", DataPanelTest.texts(preview).get(2));
    preview.nextPage();
    preview.nextPage();
    preview.prevPage();
    assertEquals("EMP92", DataPanelTest.texts(preview).get(2));
  }

  @Test
  public void anSqlErrorEndsTheRunAndItsLoadingWindow() throws Exception {
    DataPanel dp = report();
    dp.setSql("SELECT EMP.NAME FROM NO_SUCH_TABLE");
    Thread answer = Dialogs.answer(JOptionPane.OK_OPTION);
    Thread run = new Thread(new DataEngine(Connessione.getConnessione(), (DataPanel) dp.clone()));
    run.start();
    run.join(10000);
    answer.join(10000);
    assertFalse(run.isAlive());
    for (Window w : Window.getWindows()) {
      assertFalse(w instanceof LoadingXmlImageWindow && w.isShowing());
    }
  }
}
