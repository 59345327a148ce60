/*
 * A DocumentBuilderFactory that keeps attributes and features in maps and replays them, with its
 * parsing flags, onto a new standard factory each time a builder is requested.
 */
package it.frb;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Each call delegates to a fresh default factory, which is given the settings, attributes and
 * features made on this object.
 */
public class XMLDocument extends DocumentBuilderFactory {

  /**
   * Raw maps keyed by name; the features map holds Boolean values.
   */
  private final Map attributes = new HashMap();
  private final Map features = new HashMap();

  @Override
  public DocumentBuilder newDocumentBuilder()
        throws ParserConfigurationException {
    // Nothing is checked when a value is set, so an unsupported attribute or feature name only
    // fails here, with the exception the new factory throws.
    DocumentBuilderFactory factory = newInstance();
    factory.setNamespaceAware(isNamespaceAware());
    factory.setValidating(isValidating());
    factory.setIgnoringElementContentWhitespace(isIgnoringElementContentWhitespace());
    factory.setExpandEntityReferences(isExpandEntityReferences());
    factory.setIgnoringComments(isIgnoringComments());
    factory.setCoalescing(isCoalescing());
    // HashMap order is unspecified, so entries within each map are applied in no fixed order, with
    // all attributes applied before features.
    for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      factory.setAttribute((String) e.getKey(), e.getValue());
    }
    for (Iterator i = features.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      factory.setFeature((String) e.getKey(), ((Boolean) e.getValue()).booleanValue());
    }
    return factory.newDocumentBuilder();
  }

  @Override
  public void setAttribute(String name, Object value)
    throws IllegalArgumentException {
    attributes.put(name, value);
  }
  

  /**
   *  Allows the user to retrieve specific attributes on the underlying
   *  implementation.
   */
  public Object getAttribute(String name) throws IllegalArgumentException {
	// Names never set here fall back to the value of a fresh default factory, which may itself
	// reject the name.
	return attributes.containsKey(name) ? attributes.get(name) : newInstance().getAttribute(name);
  }

  @Override
  public void setFeature(String name, boolean value)
    throws ParserConfigurationException {
    // A later call with the same name replaces the stored value.
    features.put(name, Boolean.valueOf(value));
  }

  @Override
  public boolean getFeature(String name) throws ParserConfigurationException {
	// Uses the same fallback as getAttribute for features that were never stored.
	return features.containsKey(name) ? ((Boolean) features.get(name)).booleanValue() : newInstance().getFeature(name);
  }
 
}
