/*
 * Writes the visible Swing components of a container as XML text, either to a file path or to an
 * output stream supplied by the caller. write picks the target by whether a stream was supplied,
 * then writeOnFile or writeOnStream emits the outer elements and hands each panel to
 * writeContainer. writeContainer walks the panel's children and writes one element per recognized
 * component class, holding its location, size, text, font and colors. A DataPanel container is
 * written as ordered sections (header, group headers, detail, group trailers, summary, footer,
 * SQL), and any other container becomes a single Objects element. The writer field flws is shared
 * between the entry points and writeContainer, so it must be set before any writeContainer call.
 */
package it.frb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class XmlFileWriter {
	/**
	 * Root whose children are written. A DataPanel here selects the sectioned layout in
	 * writeOnFile and writeOnStream.
	 */
	Container container;
	/**
	 * Destination of every writeContainer call: either a FileWriter opened by writeOnFile, or a
	 * writer over printXmlStream set by the stream constructor. After the path constructor it
	 * stays null until writeOnFile runs.
	 */
	Writer flws;

	/**
	 * Only read by writeOnFile, which overwrites the file rather than appending to it.
	 */
	String pathSaveFile;

	/**
	 * Stays null with the path constructor, and that null is how write chooses file mode.
	 */
	OutputStream outXmlStream = null;
	/**
	 * Receives the section markup in stream mode. Closing it at the end of writeOnStream also
	 * closes outXmlStream.
	 */
	PrintStream printXmlStream = null;

	/**
	 * File mode. Nothing is opened here; the file is created when writeOnFile runs.
	 */
	public XmlFileWriter(Container cont, String path) {
		container = cont;
		pathSaveFile = path;
	}

	/**
	 * Stream mode. write will route to writeOnStream, and the caller's stream is closed when that
	 * output ends.
	 */
	public XmlFileWriter(Container cont, OutputStream outXmlStream) {
		container = cont;
		this.outXmlStream = outXmlStream;
		printXmlStream = new PrintStream(outXmlStream);
		// The components are written through flws, on the same stream.
		flws = new OutputStreamWriter(printXmlStream);
	}

	/**
	 * Replaces the characters between nStart and nEnd in sbSource by sStr.
	 */
	public static String replace(StringBuffer sbSource, int nStart, int nEnd, String sStr) {
		// nStart must not exceed nEnd, and both must lie within the buffer, or substring throws
		// StringIndexOutOfBoundsException. For example, "abcde" with 1, 3 and "X" keeps "a" and
		// "de" and returns "aXde".
		String sHead = sbSource.toString().substring(0, nStart);
		String sFoot = sbSource.toString().substring(nEnd);
		StringBuffer sbRet = new StringBuffer(sHead);
		sbRet.append(sStr);
		sbRet.append(sFoot);
		return sbRet.toString();
	}

	/**
	 * Each pass searches the whole rewritten string from the start, so every occurrence is
	 * replaced. strReplace must not contain strFind, or the recursion never ends. For example,
	 * "a<b<c" with "<" to "&lt;" takes two passes and gives "a&lt;b&lt;c".
	 */
	private String replaceString(String strSource, String strFind, String strReplace) {
		// indexOf returns -1 when strFind is absent, which ends the recursion and returns the
		// string as it stands. The call depth is the number of occurrences plus one.
		int indice = strSource.indexOf(strFind);
		if (indice >= 0) {
			String s = replace(new StringBuffer(strSource), indice, indice + strFind.length(), strReplace);
			strSource = replaceString(s, strFind, strReplace);
		}
		return strSource;
	}

	/**
	 * Ampersands are replaced first so that the "&" inside the entities added by the later steps
	 * is not escaped again. For example, a<b&c becomes a&lt;b&amp;c. A null source is returned as
	 * null, and string concatenation at the call sites then writes the text null.
	 */
	private String replaceSpecialCharacter(String source) {
		if (source != null) {
			source = source.replace("&", "&amp;");
			source = replaceString(source, "<", "&lt;");
			source = replaceString(source, ">", "&gt;");
			source = replaceString(source, "\'", "&apos;");
			source = replaceString(source, "\"", "&quot;");
		}
		return source;
	}

	/**
	 * The section order and the "\r" separators mirror writeOnFile; only the target differs.
	 * Section tags are printed directly on printXmlStream, while their components go through flws,
	 * and the flush in writeContainer pushes that text out before the next closing tag is printed.
	 */
	public void writeOnStream() {
		try {
			if (container instanceof DataPanel) {
				DataPanel datapanel = (DataPanel) container;
				// With groupCount 0 both group loops are skipped, and only Header, Detail,
				// Summary, Footer and SQL are written.
				int groupCount = datapanel.getGroupCount();

				printXmlStream.print("<DataPanel groupCount=\"" + datapanel.getGroupCount() + "\">");
				printXmlStream.print("\r");
				printXmlStream.print("<Header height=\"" + datapanel.getHeaderDividerRelativeLocation() + "\">");
				printXmlStream.print("\r");
				printXmlStream.print("    <Objects>");
				printXmlStream.print("\r");
				writeContainer(datapanel.getHeaderPanel());
				printXmlStream.print("    </Objects>");
				printXmlStream.print("\r");
				printXmlStream.print("</Header>");

				// Group headers are numbered from 1 upward: groupCount 2 gives Header.1 and then
				// Header.2.
				for (int i = 1; i <= groupCount; i++) {
					printXmlStream.print("\r");
					printXmlStream.print("<Header." + i + " height=\"" + datapanel.getHeaderGroupDividerRelativeLocation(i) + "\">");
					printXmlStream.print("\r");
					printXmlStream.print("    <Objects>");
					printXmlStream.print("\r");
					writeContainer(datapanel.getHeaderGroupPanel(i));
					printXmlStream.print("    </Objects>");
					printXmlStream.print("\r");
					printXmlStream.print("</Header." + i + ">");
				}

				printXmlStream.print("\r");
				printXmlStream.print("<Detail height=\"" + datapanel.getDetailDividerRelativeLocation() + "\">");
				printXmlStream.print("\r");
				printXmlStream.print("    <Objects>");
				printXmlStream.print("\r");
				writeContainer(datapanel.getDetailPanel());
				printXmlStream.print("    </Objects>");
				printXmlStream.print("\r");
				printXmlStream.print("</Detail>");

				// Trailers run in reverse, innermost group first. With groupCount 2 the loop
				// writes Trailer.2 and then Trailer.1, and i only counts iterations.
				int countDown = groupCount;
				for (int i = 1; i <= groupCount; i++) {
					printXmlStream.print("\r");
					printXmlStream.print("<Trailer." + countDown + " height=\"" + datapanel.getTrailerGroupDividerRelativeLocation(countDown) + "\">");
					printXmlStream.print("\r");
					printXmlStream.print("    <Objects>");
					printXmlStream.print("\r");
					writeContainer(datapanel.getTrailerGroupPanel(countDown));
					printXmlStream.print("    </Objects>");
					printXmlStream.print("\r");
					printXmlStream.print("</Trailer." + countDown + ">");
					countDown--;
				}

				printXmlStream.print("\r");
				printXmlStream.print("<Summary height=\"" + datapanel.getSummaryDividerRelativeLocation() + "\">");
				printXmlStream.print("\r");
				printXmlStream.print("    <Objects>");
				printXmlStream.print("\r");
				writeContainer(datapanel.getSummaryPanel());
				printXmlStream.print("    </Objects>");
				printXmlStream.print("\r");
				printXmlStream.print("</Summary>");

				printXmlStream.print("\r");
				printXmlStream.print("<Footer height=\"" + datapanel.getFooterDividerRelativeLocation() + "\">");
				printXmlStream.print("\r");
				printXmlStream.print("    <Objects>");
				printXmlStream.print("\r");
				writeContainer(datapanel.getFooterPanel());
				printXmlStream.print("    </Objects>");
				printXmlStream.print("\r");
				printXmlStream.print("</Footer>");
				printXmlStream.print("\r");
				// The SQL element keeps its whitespace. Only "&", "<" and ">" are escaped inside
				// it, and a null SQL is not altered.
				printXmlStream.print("<SQL xml:space=\"preserve\">");
				// Quotes are not escaped here, since the SQL is element content rather than an
				// attribute value.
				String sql = datapanel.getSql();
				if (sql != null) {
					sql = sql.replace("&", "&amp;");
					sql = replaceString(sql, "<", "&lt;");
					sql = replaceString(sql, ">", "&gt;");
				}
				// A null SQL is printed by PrintStream as the text null.
				printXmlStream.print(sql);
				printXmlStream.print("\r");
				printXmlStream.print("</SQL>");
				printXmlStream.print("\r");
				printXmlStream.print("</DataPanel>");
				// Closing the PrintStream here also closes the caller's outXmlStream.
				printXmlStream.close();
			}
			else {
				// A container that is not a DataPanel is wrapped in a single Objects element with
				// no indentation prefix.
				printXmlStream.print("<Objects>");
				printXmlStream.print("\r");
				writeContainer(container);
				printXmlStream.print("</Objects>");
				printXmlStream.close();
			}
		} catch (IOException e) {
			// An IOException from writeContainer ends the output early, and only its message is
			// printed to standard output.
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Opens a new FileWriter on each call with append false, so any existing file is truncated and
	 * replaced. flws then points at this writer, which writeContainer uses.
	 */
	public void writeOnFile() {
		try {
			flws = new FileWriter(pathSaveFile, false);
			if (container instanceof DataPanel) {
				DataPanel datapanel = (DataPanel) container;
				int groupCount = datapanel.getGroupCount();

				flws.write("<DataPanel groupCount=\"" + datapanel.getGroupCount() + "\">");
				flws.write("\r");
				flws.write("<Header height=\"" + datapanel.getHeaderDividerRelativeLocation() + "\">");
				flws.write("\r");
				flws.write("    <Objects>");
				flws.write("\r");
				writeContainer(datapanel.getHeaderPanel());
				flws.write("    </Objects>");
				flws.write("\r");
				flws.write("</Header>");

				for (int i = 1; i <= groupCount; i++) {
					flws.write("\r");
					flws.write("<Header." + i + " height=\"" + datapanel.getHeaderGroupDividerRelativeLocation(i) + "\">");
					flws.write("\r");
					flws.write("    <Objects>");
					flws.write("\r");
					writeContainer(datapanel.getHeaderGroupPanel(i));
					flws.write("    </Objects>");
					flws.write("\r");
					flws.write("</Header." + i + ">");
				}

				flws.write("\r");
				flws.write("<Detail height=\"" + datapanel.getDetailDividerRelativeLocation() + "\">");
				flws.write("\r");
				flws.write("    <Objects>");
				flws.write("\r");
				writeContainer(datapanel.getDetailPanel());
				flws.write("    </Objects>");
				flws.write("\r");
				flws.write("</Detail>");

				int countDown = groupCount;
				for (int i = 1; i <= groupCount; i++) {
					flws.write("\r");
					flws.write("<Trailer." + countDown + " height=\"" + datapanel.getTrailerGroupDividerRelativeLocation(countDown) + "\">");
					flws.write("\r");
					flws.write("    <Objects>");
					flws.write("\r");
					writeContainer(datapanel.getTrailerGroupPanel(countDown));
					flws.write("    </Objects>");
					flws.write("\r");
					flws.write("</Trailer." + countDown + ">");
					countDown--;
				}

				flws.write("\r");
				flws.write("<Summary height=\"" + datapanel.getSummaryDividerRelativeLocation() + "\">");
				flws.write("\r");
				flws.write("    <Objects>");
				flws.write("\r");
				writeContainer(datapanel.getSummaryPanel());
				flws.write("    </Objects>");
				flws.write("\r");
				flws.write("</Summary>");

				flws.write("\r");
				flws.write("<Footer height=\"" + datapanel.getFooterDividerRelativeLocation() + "\">");
				flws.write("\r");
				flws.write("    <Objects>");
				flws.write("\r");
				writeContainer(datapanel.getFooterPanel());
				flws.write("    </Objects>");
				flws.write("\r");
				flws.write("</Footer>");
				flws.write("\r");
				// Same partial escaping as in writeOnStream: only "&", "<" and ">" are replaced,
				// and whitespace is kept by xml:space.
				flws.write("<SQL xml:space=\"preserve\">");
				String sql = datapanel.getSql();
				if (sql != null) {
					sql = sql.replace("&", "&amp;");
					sql = replaceString(sql, "<", "&lt;");
					sql = replaceString(sql, ">", "&gt;");
				}
				flws.write(sql);
				flws.write("\r");
				flws.write("</SQL>");
				flws.write("\r");
				flws.write("</DataPanel>");
				// Closing the FileWriter flushes its buffered text to the file, so the file is
				// incomplete until this point.
				flws.close();
			}
			else {
				flws.write("<Objects>");
				flws.write("\r");
				writeContainer(container);
				flws.write("</Objects>");
				flws.close();
			}
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * The target follows from which constructor was used: the path constructor leaves outXmlStream
	 * null and selects file mode.
	 */
	public void write() {
		if (outXmlStream == null) {
			writeOnFile();
		}
		else {
			writeOnStream();
		}
	}

	/**
	 * The flush matters in stream mode, where flws buffers component text while section tags go
	 * straight to printXmlStream. Without it, components could appear after the closing Objects
	 * tag.
	 */
	public void writeContainer(Container panel) throws IOException {
		writeContainer(panel, 0, 0);
		flws.flush();
	}

	/**
	 * x and y are added to each child's own position, so children of flattened preview panels get
	 * coordinates relative to the outer panel. For example, a preview panel at (10, 20) holding a
	 * label at (5, 5) writes the label at (15, 25). Children are written in component index order,
	 * and invisible ones are skipped with nothing written.
	 */
	public void writeContainer(Container panel, int x, int y) throws IOException {
		int countComponent = panel.getComponentCount();
		// An empty container writes nothing, not even separators.
		if (countComponent > 0) {
			for (int i = 0; i <= countComponent - 1; i++) {
				Component comp = panel.getComponent(i);
				if (!comp.isVisible()) {
					continue;
				}
				// Branches compare the runtime class name, so a subclass of one of these Swing
				// classes matches none of them and writes only the trailing separator.
				if (comp.getClass().getName() == "javax.swing.JLabel") {
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");

					flws.write("        <setText xml:space=\"preserve\">\n");
					flws.write("            <param value=\"" + replaceSpecialCharacter(((JLabel) comp).getText()) + "\" class=\"java.lang.String\"></param>\n");
					flws.write("        </setText>\n");

					flws.write("        <setFont>\n");
					Font font = comp.getFont();
					// Labels record getFamily, while the text field and text area branches record
					// getFontName. Style is the Font style bit set; for example, bold plus italic
					// is 3.
					flws.write("            <param value=\"" + font.getFamily() + "\" class=\"java.lang.String\"></param>\n");
					flws.write("            <param value=\"" + font.getStyle() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + font.getSize() + "\" class=\"int\"></param>\n");
					flws.write("        </setFont>\n");

					// The component name is written both as the icon and as the name, and only
					// when it is non-null.
					if (comp.getName() != null) {
						flws.write("        <setIcon>\n");
						flws.write("            <param value=\"" + comp.getName() + "\" class=\"javax.swing.Icon\"></param>\n");
						flws.write("        </setIcon>\n");
						flws.write("        <setName>\n");
						flws.write("            <param value=\"" + comp.getName() + "\" class=\"java.lang.String\"></param>\n");
						flws.write("        </setName>\n");
					}

					flws.write("        <setForeground>\n");
					// getRGB packs alpha into the top byte, so any opaque color comes out
					// negative; opaque black is written as -16777216.
					flws.write("            <param value=\"" + comp.getForeground().getRGB() + "\" class=\"java.awt.Color\"></param>\n");
					flws.write("        </setForeground>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");

				}
				else if (comp.getClass().getName() == "javax.swing.JTextField") {
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");
					// A null or empty name is left out here, while the JPanel branch always writes
					// its name.
					if (comp.getName() != null && !comp.getName().equalsIgnoreCase("")) {
						flws.write("        <setName>\n");
						flws.write("            <param value=\"" + replaceSpecialCharacter(comp.getName()) + "\" class=\"java.lang.String\"></param>\n");
						flws.write("        </setName>\n");
					}
					flws.write("        <setText>\n");
					flws.write("            <param value=\"" + replaceSpecialCharacter(((JTextField) comp).getText()) + "\" class=\"java.lang.String\"></param>\n");
					flws.write("        </setText>\n");

					flws.write("        <setFont>\n");
					Font font = comp.getFont();
					flws.write("            <param value=\"" + font.getFontName() + "\" class=\"java.lang.String\"></param>\n");
					flws.write("            <param value=\"" + font.getStyle() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + font.getSize() + "\" class=\"int\"></param>\n");

					flws.write("        </setFont>\n");

					flws.write("        <setForeground>\n");
					flws.write("            <param value=\"" + comp.getForeground().getRGB() + "\" class=\"java.awt.Color\"></param>\n");
					flws.write("        </setForeground>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");
				}
				else if (comp.getClass().getName() == "javax.swing.JTextArea") {
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					// The line-wrap flag is written as true or false.
					flws.write("        <setLineWrap>\n");
					flws.write("            <param value=\"" + ((JTextArea) comp).getLineWrap() + "\" class=\"boolean\"></param>\n");
					flws.write("        </setLineWrap>\n");

					flws.write("        <setFont>\n");
					Font font = comp.getFont();
					flws.write("            <param value=\"" + font.getFontName() + "\" class=\"java.lang.String\"></param>\n");
					flws.write("            <param value=\"" + font.getStyle() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + font.getSize() + "\" class=\"int\"></param>\n");
					flws.write("        </setFont>\n");

					flws.write("        <setText>\n");
					// The text goes into the element body rather than the value attribute, and
					// xml:space preserve keeps its line breaks and spacing; value stays empty.
					flws.write("            <param xml:space=\"preserve\" value=\"\" class=\"java.lang.String\">" + replaceSpecialCharacter(((JTextArea) comp).getText()) + "</param>\n");
					flws.write("        </setText>\n");

					flws.write("        <setForeground>\n");
					flws.write("            <param value=\"" + comp.getForeground().getRGB() + "\" class=\"java.awt.Color\"></param>\n");
					flws.write("        </setForeground>\n");

					flws.write("        <setBackground>\n");
					flws.write("            <param value=\"" + comp.getBackground().getRGB() + "\" class=\"java.awt.Color\"></param>\n");
					flws.write("        </setBackground>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");
				}
				else if (comp.getClass().getName() == "javax.swing.JButton") {
					// Buttons, toggle buttons, check boxes and editor panes record only location,
					// text and size; their font and colors are not written.
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");
					flws.write("        <setText>\n");
					flws.write("            <param value=\"" + replaceSpecialCharacter(((JButton) comp).getText()) + "\" class=\"java.lang.String\"></param>\n");
					flws.write("        </setText>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");
				}
				else if (comp.getClass().getName() == "javax.swing.JSeparator") {
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");

					flws.write("        <setOrientation>\n");
					// Orientation is the SwingConstants value: 0 for horizontal and 1 for
					// vertical.
					flws.write("\t\t\t<param value=\"" + ((JSeparator) comp).getOrientation() + "\" class=\"int\"></param>\n");
					flws.write("        </setOrientation>\n");

					flws.write("        <setForeground>\n");
					flws.write("            <param value=\"" + comp.getForeground().getRGB() + "\" class=\"java.awt.Color\"></param>\n");
					flws.write("        </setForeground>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");
				}
				else if (comp.getClass().getName() == "javax.swing.JToggleButton") {
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");
					flws.write("        <setText>\n");
					flws.write("            <param value=\"" + replaceSpecialCharacter(((JToggleButton) comp).getText()) + "\" class=\"java.lang.String\"></param>\n");
					flws.write("        </setText>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");
				}
				else if (comp.getClass().getName() == "javax.swing.JCheckBox") {
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");
					flws.write("        <setText>\n");
					flws.write("            <param value=\"" + replaceSpecialCharacter(((JCheckBox) comp).getText()) + "\" class=\"java.lang.String\"></param>\n");
					flws.write("        </setText>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");
				}
				else if (comp.getClass().getName() == "javax.swing.JEditorPane") {
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");
					flws.write("        <setText>\n");
					flws.write("            <param value=\"" + replaceSpecialCharacter(((JEditorPane) comp).getText()) + "\" class=\"java.lang.String\"></param>\n");
					flws.write("        </setText>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");
				}
				else if (comp.getClass().getName() == "javax.swing.JPanel") {
					flws.write("    <" + comp.getClass().getName() + ">\n");
					flws.write("        <location x=\"" + (comp.getX() + x) + "\" y=\"" + (comp.getY() + y) + "\"></location>\n");

					flws.write("        <setName>\n");
					// A null name or tooltip passes through replaceSpecialCharacter unchanged and
					// is concatenated as the text null.
					flws.write("            <param value=\"" + replaceSpecialCharacter(comp.getName()) + "\" class=\"java.lang.String\"></param>\n");
					flws.write("        </setName>\n");

					flws.write("        <setSize>\n");
					flws.write("            <param value=\"" + comp.getWidth() + "\" class=\"int\"></param>\n");
					flws.write("            <param value=\"" + comp.getHeight() + "\" class=\"int\"></param>\n");
					flws.write("        </setSize>\n");

					flws.write("        <setToolTipText>\n");
					flws.write("            <param value=\"" + replaceSpecialCharacter(((JPanel) comp).getToolTipText()) + "\" class=\"java.lang.String\"></param>\n");
					flws.write("        </setToolTipText>\n");

					flws.write("    </" + comp.getClass().getName() + ">\n");
				}
				else if (comp.getClass().getName() == "it.frb.JPreviewPanel") {
					// nested preview panels are flattened, their children offset by the panel location
					writeContainer((JPanel) comp, comp.getLocation().x + x, comp.getLocation().y + y);
				}
				// Every visible child gets this separator, including children that matched no
				// branch and flattened preview panels.
				flws.write("\r");
			}
		}
	}

	private void writeJSplitPane(JSplitPane splitpane) {

	}
}
