package it.frb;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Questa classe restituisce un vettore contenente gli object componenti una banda 
 * oppure il vettore contenente tutti gli object che devono essere inseriti nell
 * 'OpenQueryTool quando si carica un report.
 * Inoltre, ha un solo metodo disponibile in caso si desideri conoscere il totale delle
 * pagine di cui è composto il report.
 * 
 */
public class XmlFileReader
{
	
	/** Risolve ogni entità esterna con un contenuto vuoto, così il parser non legge file o URL indicati dal documento */
	private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver()
	{
		// Every external entity or DTD reference is resolved to empty content, so parsing never
		// opens files or URLs named inside the document.
		public InputSource resolveEntity(String publicId, String systemId)
		{
			return new InputSource(new StringReader(""));
		}
	};
	
	/** Memorizza il path dell'xml file caricato da l'utente */
	private String xmlFilePath;
	
	private InputStream xmlStream;
	
	/** Memorizza la collezione degli object che saranno restituiti come risultato */
	private Vector vectorOfObjects;
	
	private DocumentBuilder dBuilder;
	
	private ActionListener actionListener;
	
	/** Memorizza l'xml file */
	private File xml;
	
	/** Rappresentazione ad oggetti in memoria dell'xml file */
	private Document dom;
	
	/**
	 * Costruttore dal quale dipende il retrieve dell'xml file e la 
	 * preparazione degli status objects necessari per la gestione dell'xml file.
	 * Inoltre, memorizza dentro la variabile <code>xmlFilePath</code> il <code>path</code> dell'xml file.
	 * @param String path dell'xml file
	 */
	public XmlFileReader(String xmlFilePath)
	{
		this(xmlFilePath, true);
	}
	
	public XmlFileReader(InputStream xmlStream)
	{
		this(xmlStream, true);
		
	}
	
	public XmlFileReader(InputStream xmlStream, boolean addDgnController)
	{
		this.xmlStream = xmlStream;
		
		XMLDocument xmlDoc = new XMLDocument();
		
		try 
		{
			this.dBuilder = xmlDoc.newDocumentBuilder();
			// The resolver must be set before parse, or external references are fetched while the
			// document is read.
			this.dBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			this.dom = dBuilder.parse(xmlStream);
		} 
		catch (ParserConfigurationException e) 
		{
			// On any parse failure a dialog is shown and the constructor throws.
			JOptionPane.showMessageDialog(
				null,
				"Impossible to load the report character not recognized. To replace the character" +
					" with the suitable line error. -" +e.getMessage());
		}
		catch (SAXException saxE) 
		{
			JOptionPane.showMessageDialog(
				null, 
				"Impossible to load the report character not recognized. To replace the character" +
					" with the suitable line error. -"+saxE.getMessage());
		}
		catch (IOException IoE) 
		{
			JOptionPane.showMessageDialog(
				null,
				IoE.getMessage());
		}
		// After its message a document that cannot be read ends the construction.
		if(this.dom == null)
			throw new IllegalArgumentException("Not a report");
	}
	
	public XmlFileReader(String xmlFilePath, boolean addDgnController)
	{
		/** Memorizza il path dell'xml file caricato da l'utente */
		this.xmlFilePath = xmlFilePath;
		
		XMLDocument xmlDoc = new XMLDocument();
		
		try 
		{
			this.dBuilder = xmlDoc.newDocumentBuilder();
			this.dBuilder.setEntityResolver(NO_EXTERNAL_ENTITIES);
			// The path is resolved against the working directory when it is relative.
			this.xml = new File(xmlFilePath);
			this.dom = dBuilder.parse(xml);
		} 
		catch (ParserConfigurationException e) 
		{
			JOptionPane.showMessageDialog(
				null,
				"Impossible to load the report character not recognized. To replace the character" +
					" with the suitable line error. -" +e.getMessage());
		}
		catch (SAXException saxE) 
		{
			JOptionPane.showMessageDialog(
				null, 
				"Impossible to load the report character not recognized. To replace the character" +
					" with the suitable line error. -"+saxE.getMessage());
		}
		catch (IOException IoE) 
		{
			JOptionPane.showMessageDialog(
				null,
				IoE.getMessage());
		}
		if(this.dom == null)
			throw new IllegalArgumentException("Not a report: " + xmlFilePath);
		
	}

	/**
	 * 
	 * @param String nome di una band che ha delle default properties che
	 *  devono essere inizializzate con i data che risiedono dentro l'xml file
	 * @return Vector contiene tutti gli object che devono essere inseriti dentro alla band
	 */
	public Vector getObjects(String bandName)
	{
		// "SQL" is handled apart because that band holds the query text rather than components.
		// The result is a one-element vector holding the decoded text.
		if(!bandName.equals("SQL"))
		{
			this.vectorOfObjects = new Vector();
			NodeList nd = this.dom.getElementsByTagName(bandName);
			
			Node n = nd.item(0);
			
			NamedNodeMap nnMM = n.getAttributes();
			// When the band element has an attribute, its first attribute value is stored at index
			// 0, and the objects are read from the band's second child. That is the first element
			// after the leading whitespace text, so this path relies on indented files.
			if(nnMM.item(0) != null)
			{
				this.vectorOfObjects.add(nnMM.item(0).getNodeValue());
				Node nlObj = n.getFirstChild().getNextSibling();
				
				NodeList nl = nlObj.getChildNodes();
				
				return this.readObject(nl);
			}
			
			return this.readObject(n.getChildNodes());
		}
		else
		{
			this.vectorOfObjects = new Vector();
			this.vectorOfObjects.add(this.getSQLText());
			
			return this.vectorOfObjects;
		}
	}
	
	
	
	
	/**
	 * Reads every "Objects" element. readObject keeps appending to the same vector, so the result
	 * holds the components of all of them in document order.
	 */
	public Vector getObjects()
	{
		this.vectorOfObjects = new Vector();
		NodeList nd = dom.getElementsByTagName("Objects");
		
		for(int i = 0; i < nd.getLength(); i++)
		{
			Node n = nd.item(i);
			NodeList nl = n.getChildNodes();
			
			this.vectorOfObjects = this.readObject(nl);
		}
		
		
		return this.vectorOfObjects;		
	}
	
	
	
	/**
	 * 
	 * @return Il metodo restituisce il totale delle pagine contenute nell'xml file.
	 * Nel caso in cui cioè il file che l'utente sta caricando non è un report salvato
	 * tramite l'application oppure è corrotto, viene visualizzato un 
	 * messaggio all'user.
	 */
	public int getTotalPage()
	{
		NodeList nd = dom.getElementsByTagName("TotalPage");
		String nodeValue;
		
		try
		{
			// A missing TotalPage element or an empty one raises NullPointerException here, which
			// is reported to the user as a file that is not a report.
			nodeValue = nd.item(0).getFirstChild().getNodeValue().trim();
		}
		catch(NullPointerException npe)
		{
			JOptionPane.showMessageDialog(null, 
				"Probably the file that he is' loading not and' a report saved with the application or and' corrupt!");
			
			return 0;
		}
		
		// Non-numeric content throws NumberFormatException, which is not caught here.
		return Integer.parseInt(nodeValue);
	}
	
	public String getSQLText()
	{
		String nodeValue;
		
		NodeList nd = this.dom.getElementsByTagName("SQL");
		
		nodeValue = nd.item(0).getFirstChild().getNodeValue();
		
		if(nodeValue != null)
		{
			// Escaped angle brackets left in the stored SQL text are turned back into "<" and ">"
			// before the query is returned.
			nodeValue = replaceString(nodeValue, "&lt;", "<");
			nodeValue = replaceString(nodeValue, "&gt;", ">");
		}

		return nodeValue;
	}
	
	public int getGroupCount(){
		Element dataElem = this.dom.getDocumentElement();
		String groupCount = dataElem.getAttribute("groupCount");
		// A missing groupCount attribute yields "", which makes parseInt throw.
		return Integer.parseInt(groupCount);
	}

	/**
	 * Il metodo, preso l'object nodeList passato come parametro, lo manipola
	 * in maniera tale da ottenere l'objet desiderato. Essa, inoltre, ritornerà un
	 * vector contenente gli object.
	 * @param NodeList object istanziato a seguito della chiamata del metodo <code>getChildNodes()</code>
	 * @return Vector contenente gli object della band
	 */
	private Vector readObject(NodeList nl)
	{
		// Each non-text child is one component: its element name is the class and its own children
		// are either a location element or setter calls. The results go into the shared
		// vectorOfObjects, so callers must reset that vector first.
		for(int j = 0; j < nl.getLength(); j++)
		{
			Node chl = nl.item(j); 
			// "#text" nodes are the whitespace between elements in an indented file; skipping them
			// keeps only real elements.
			if(!chl.getNodeName().equals("#text"))
			{
				Object obj = null;
				String sMethodName;
				try 
				{
					// The element name is taken as a fully qualified class name and loaded without
					// running its static initializers; only JComponent subclasses are
					// instantiated, and any other element is logged and skipped whole.
					Class cls = Class.forName(chl.getNodeName(), false, XmlFileReader.class.getClassLoader());
					if(!JComponent.class.isAssignableFrom(cls))
					{
						System.out.println("Not a component: " + cls.getName());
						continue;
					}
					obj = cls.newInstance();
				} 
				catch (ClassNotFoundException e) 
				{
					System.out.println(e);
				} 
				catch (InstantiationException a)
				{
					System.out.println(a);
				} 
				catch (IllegalAccessException b) 
				{
					System.out.println(b);
				}
				if(obj == null)
					continue;
      
				// x and y stay 0 when no location element is present, so such a component is
				// placed at the origin.
				NodeList lastNode = chl.getChildNodes();
				
				int x = 0;
				int y = 0;
				for(int z = 0; z < lastNode.getLength(); z++)
				{	
					if(!lastNode.item(z).getNodeName().equals("#text"))
					{
						// Location is collected here and applied only after every setter has run,
						// so a setter that moves or resizes the component cannot override the
						// saved position.
						if(lastNode.item(z).getNodeName().equalsIgnoreCase("location"))
						{
							NamedNodeMap nnM = lastNode.item(z).getAttributes();
							
							for(int k = 0; k < nnM.getLength(); k++)
							{
								if(!nnM.item(k).getNodeName().equals("#text"))
								{
									if(nnM.item(k).getNodeName().equals("x"))
									{
										x = Integer.parseInt(nnM.item(k).getNodeValue());
									}
									else if(nnM.item(k).getNodeName().equals("y"))
									{
										y = Integer.parseInt(nnM.item(k).getNodeValue());
									}
								}
							}
						}
				
						else if(lastNode.item(z).getNodeName().equalsIgnoreCase("setForeground") || lastNode.item(z).getNodeName().equalsIgnoreCase("setBackground"))
						{

							sMethodName = lastNode.item(z).getNodeName();
						
							NodeList nParam = lastNode.item(z).getChildNodes();
						
							Vector vargs_class = new Vector();
							Vector vargs_value = new Vector();
						
							for(int w = 0; w < nParam.getLength(); w++)
							{
							
								if(!nParam.item(w).getNodeName().equals("#text"))
								{
									NamedNodeMap nnM = nParam.item(w).getAttributes();
									for(int k = 0; k < nnM.getLength(); k++)
									{
										if(!nnM.item(k).getNodeName().equals("#text"))
										{
											if(nnM.item(k).getNodeName().equals("value"))
											{
												// The value attribute is read as a packed RGB
												// integer; for example "16711680" (0xFF0000) gives
												// red.
												vargs_value.addElement(new Color(Integer.parseInt(nnM.item(k).getNodeValue())));
											}
											else if(nnM.item(k).getNodeName().equals("class"))
											{
												vargs_class.addElement(ParamClassPrimitiveType.getPrimitiveTypeClass(nnM.item(k).getNodeValue()));
											}
										}
									}
								}
							}
						
							// Arrays are sized from the number of class attributes, so each
							// parameter element is expected to carry both a class and a value.
							int counter = vargs_class.size();
							Class[]  args_class = new Class[counter];
							Object[] args_value = new Object[counter];
						
							for(int s = 0; s < counter; s++)
							{
								args_class[s] = (Class) vargs_class.get(s);
								args_value[s] = vargs_value.get(s);
							}			
							this.startMethod(obj, sMethodName, args_class, args_value);						
						}
						else if(lastNode.item(z).getNodeName().equalsIgnoreCase("setIcon"))
						{
							sMethodName = lastNode.item(z).getNodeName();
							NodeList nParam = lastNode.item(z).getChildNodes();
						
							Vector vargs_class = new Vector();
							Vector vargs_value = new Vector();					
						
							for(int w = 0; w < nParam.getLength(); w++)
							{							
								if(!nParam.item(w).getNodeName().equals("#text"))
								{
									NamedNodeMap nnM = nParam.item(w).getAttributes();
									for(int k = 0; k < nnM.getLength(); k++)
									{
										if(!nnM.item(k).getNodeName().equals("#text"))
										{
											if(nnM.item(k).getNodeName().equals("value"))
											{
												// The value is used as an image file name or path
												// for the icon.
												vargs_value.addElement(new ImageIcon(nnM.item(k).getNodeValue()));
											}
											else if(nnM.item(k).getNodeName().equals("class"))
											{
												vargs_class.addElement(ParamClassPrimitiveType.getPrimitiveTypeClass(nnM.item(k).getNodeValue()));
											}
										}
									}
								}
							}
						
							int counter = vargs_class.size();
							Class[]  args_class = new Class[counter];
							Object[] args_value = new Object[counter];
						
							for(int s = 0; s < counter; s++)
							{
								args_class[s] = (Class) vargs_class.get(s);
								args_value[s] = vargs_value.get(s);
							}			
							this.startMethod(obj, sMethodName, args_class, args_value);						
						}
						
						else if(lastNode.item(z).getNodeName().equalsIgnoreCase("setFont"))
						{
							sMethodName = lastNode.item(z).getNodeName();
							NodeList nParam = lastNode.item(z).getChildNodes();
						
							Vector vargs_class = new Vector();
							Vector vargs_value = new Vector();					
						
							for(int w = 0; w < nParam.getLength(); w++)
							{							
								if(!nParam.item(w).getNodeName().equals("#text"))
								{
									NamedNodeMap nnM = nParam.item(w).getAttributes();
									for(int k = 0; k < nnM.getLength(); k++)
									{
										if(!nnM.item(k).getNodeName().equals("#text"))
										{
											if(nnM.item(k).getNodeName().equals("value"))
											{
												vargs_value.addElement(nnM.item(k).getNodeValue());
											}
											else if(nnM.item(k).getNodeName().equals("class"))
											{
												vargs_class.addElement(ParamClassPrimitiveType.getPrimitiveTypeClass(nnM.item(k).getNodeValue()));
											}
										}
									}
								}
							}
							
							// The three values are read by position: font name, style, then size.
							// For example "Dialog", "1", "12" gives a bold 12-point Dialog font.
							// Any other count or order breaks this step.
							String fontName = (String) vargs_value.get(0);
							int style = Integer.parseInt((String) vargs_value.get(1));
							int size = Integer.parseInt((String) vargs_value.get(2));
						
							Font font = new Font(fontName, style, size);
							// The three raw parameters are replaced by one Font argument so that
							// the lookup finds setFont(Font).
							vargs_class.clear();
							vargs_value.clear();
							
							vargs_class.addElement(ParamClassPrimitiveType.getPrimitiveTypeClass("java.awt.Font"));
							vargs_value.addElement(font);
							
							int counter = vargs_class.size();
							Class[]  args_class = new Class[counter];
							Object[] args_value = new Object[counter];
						
							for(int s = 0; s < counter; s++)
							{
								args_class[s] = (Class) vargs_class.get(s);
								args_value[s] = vargs_value.get(s);
							}			
							this.startMethod(obj, sMethodName, args_class, args_value);						
						}
						
						else
						{				
							sMethodName = lastNode.item(z).getNodeName();
						
							NodeList nParam = lastNode.item(z).getChildNodes();
						
							Vector vargs_class = new Vector();
							Vector vargs_value = new Vector();
						
							for(int w = 0; w < nParam.getLength(); w++)
							{
							
								if(!nParam.item(w).getNodeName().equals("#text"))
								{
									NamedNodeMap nnM = nParam.item(w).getAttributes();
									for(int k = 0; k < nnM.getLength(); k++)
									{
										if(!nnM.item(k).getNodeName().equals("#text"))
										{
											if(nnM.item(k).getNodeName().equals("value"))
											{
												// A JTextArea's setText takes its text from the
												// parameter element's content rather than its value
												// attribute, so multi-line text survives. An empty
												// element yields "".
												if(!chl.getNodeName().equals("javax.swing.JTextArea"))
													vargs_value.addElement(ParamClassPrimitiveType.getWrapperPrimitiveValue(
														nnM.getNamedItem("class").getNodeValue(), nnM.item(k).getNodeValue()));
												else
												{
													if(sMethodName.equals("setText"))
													{
														Node node = nParam.item(w).getFirstChild();
														String value = "";
												
														if(node != null)
															value = node.getNodeValue();
																											
														vargs_value.addElement(ParamClassPrimitiveType.getWrapperPrimitiveValue(
															nnM.getNamedItem("class").getNodeValue(), value));
													}
													else
													{
														vargs_value.addElement(ParamClassPrimitiveType.getWrapperPrimitiveValue(
															nnM.getNamedItem("class").getNodeValue(), nnM.item(k).getNodeValue()));
													}
												}
											}
									
											else if(nnM.item(k).getNodeName().equals("class"))
											{
												vargs_class.addElement(ParamClassPrimitiveType.getPrimitiveTypeClass(nnM.item(k).getNodeValue()));
											}
										}
									}
								}
							}
						
							int counter = vargs_class.size();
							Class[]  args_class = new Class[counter];
							Object[] args_value = new Object[counter];
						
							for(int s = 0; s < counter; s++)
							{
								args_class[s] = (Class) vargs_class.get(s);
								args_value[s] = vargs_value.get(s);
							}
							// The method is looked up by the element name, so any public setter
							// whose parameter types match the class attributes can be called.
							this.startMethod(obj, sMethodName, args_class, args_value);

						}
					}
				}
				((JComponent) obj).setLocation(x, y);
				this.vectorOfObjects.add(obj);
			}
		}
		
		return this.vectorOfObjects;
	}
	
	
	/**
	 * Il metodo si occupa di avviare, tramite reflection, il metodo indicato sull'object
	 * attualmente creato, con i parametri passati come argomenti.
	 */
	private void startMethod(Object obj, String sMethod, Class[] args_class, Object[] args_value)	
	{
		// Lookup uses getMethod, so only public methods, including inherited ones, are found.
		// Failures are only printed, and loading continues with the next setter.
		Class cObj = obj.getClass();
			
		if(args_class != null)	
		{
			try
			{
				Method met = cObj.getMethod(sMethod, args_class);
				met.invoke(obj, args_value);
			}
			catch(NoSuchMethodException nSm)
			{
				System.out.println("NoSuchMethodException: " + nSm.getMessage());
			}
			catch(InvocationTargetException iTe)
			{
				System.out.println("InvocationTargetException: " + iTe.getMessage());
			}
			catch(IllegalAccessException b)
			{
				System.out.println("IllegalAccessException: " + b);
			}
		}
	}
	
	/**
	 * Il metodo, se presente dentro il testo, sostituirà la sottostringa con un'altra che gli
	 * verrà passata come riferimento. A fine operazione, restituirà la stringa modificata.
	 * @param StringBuffer arriva il riferimento della stringa sulla quale bisogna fare l'operazione
	 * @param int arriva l'indice di dove deve aver inizio
	 * @param int arriva l'indice di dove deve aver fine
	 * @param String arriva la stringa che bisogna inserire all'interno della stringa matrice
	 * @return String stringa modificata
	 */
	public static String replace(StringBuffer sbSource, int nStart, int nEnd, String sStr)
	{
		// The result is the source with the characters from nStart up to, but not including, nEnd
		// replaced by sStr. For example ("a&lt;b", 1, 5, "<") gives "a<b".
		String sHead = sbSource.toString().substring(0, nStart);
		String sFoot = sbSource.toString().substring(nEnd);
		
		StringBuffer sbRet = new StringBuffer(sHead);
		
		sbRet.append(sStr);
		sbRet.append(sFoot);
		
		return sbRet.toString();
	}
	
	
	/**
	 * Il metodo è richiamato per la sostituzione di tutte le occorrenze di una sottostringa desiderata con un'altra.
	 * @return String stringa con le sostituzioni effettuate
	 */
	private String replaceString(String strSource, String strFind, String strReplace)
	{
		// cerca la prima occorrenza da sostituire
		int indice = strSource.indexOf(strFind);
		if (indice >= 0) 
		{
			// sostituisce l'occorrenza e ripete sulle restanti
			String s = replace(new StringBuffer(strSource), indice, indice + strFind.length(), strReplace);
			// Each occurrence is replaced and the search starts again from the beginning of the
			// new string. The depth of recursion equals the number of occurrences.
			strSource = replaceString(s, strFind, strReplace);
		}

		return strSource;
	}
}
