package it.frb;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Each call delegates to a fresh default factory, so settings made on this object are not passed
 * on; setAttribute discards its value.
 */
public class XMLDocument extends DocumentBuilderFactory {

  @Override
  public DocumentBuilder newDocumentBuilder()
        throws ParserConfigurationException {
    return newInstance().newDocumentBuilder();
  }

  @Override
  public void setAttribute(String name, Object value)
    throws IllegalArgumentException { }
  

  /**
   *  Allows the user to retrieve specific attributes on the underlying
   *  implementation.
   */
  public Object getAttribute(String name) throws IllegalArgumentException {
	return newInstance().getAttribute(name);
  }

  @Override
  public void setFeature(String name, boolean value)
    throws ParserConfigurationException { }

  @Override
  public boolean getFeature(String name) throws ParserConfigurationException {
	return newInstance().getFeature(name);
  }
 
}
