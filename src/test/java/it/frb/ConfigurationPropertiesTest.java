/*
 * Checks that ConfigurationProperties settings are stored and read back by a fresh instance, and
 * checks its case-aware array search.
 */
package it.frb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class ConfigurationPropertiesTest {

  /** A new instance reads back what the setters stored, as the next start of the program does. */
  private static ConfigurationProperties restart() throws Exception {
    Field instance = ConfigurationProperties.class.getDeclaredField("instance");
    instance.setAccessible(true);
    // Clearing the static singleton makes the next properties() call build a new instance.
    instance.set(null, null);
    return ConfigurationProperties.properties();
  }

  @Test
  public void settingsSurviveARestart() throws Exception {
    ConfigurationProperties.properties().setLookAndFeel("");
    ConfigurationProperties.properties().setUseMultiTransaction(true);
    ConfigurationProperties.properties().setWndWidth(640);
    ConfigurationProperties props = restart();
    // The argument of each getter is a default; a stored value wins over it, while WndX, not set
    // in this test, returns the 7 given.
    assertEquals("", props.getLookAndFeel("Metal"));
    assertTrue(props.getUseMultiTransaction(false));
    assertEquals(640, props.getWndWidth(100));
    assertEquals(7, props.getWndX(7));
    props.setUseMultiTransaction(false);
    // A stored false survives as well, so the default true is not used.
    assertFalse(restart().getUseMultiTransaction(true));
  }

  @Test
  public void indexOfMatchesIgnoringCase() {
    String[] names = {"OS native", "Metal", "CDE/Motif"};
    assertEquals(2, ConfigurationProperties.indexOf(names, "cde/motif", true));
    assertEquals(-1, ConfigurationProperties.indexOf(names, "cde/motif", false));
  }
}
