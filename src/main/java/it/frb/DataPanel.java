package it.frb;

import it.frb.action.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultFocusManager;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

/**
 * Il pannello di disegno del report. Le bande, dall'alto in basso: Header, HeaderGroup 1..n,
 * Detail, TrailerGroup n..1, Summary, Footer; ognuna e' un JPanel senza layout, con un
 * TitledBorder, in cima al proprio JSplitPane verticale. Gli split sono incatenati dentro uno
 * scroll pane e l'ultimo porta sotto il Footer l'editor SQL. L'altezza di una banda e' la
 * posizione del divisore del suo split. Groups are numbered from 1, group 1 being the outermost.
 * DataPanel(false) builds only the model (bands, groups, heights, SQL): no listeners, no keys, no
 * rulers. RubberBandListener and RubberBandDragListener handle the rubber band selection.
 */
public class DataPanel extends JPanel {
  /** Altezza della pagina A4 in punti */
  public static final int FORMAT_A4 = 842;

  /**
   * Height in pixels of a band on its first layout, before it has a split pane of its own.
   */
  private static final int DEFAULT_HEIGHT = 30;

  /** A retrieval argument in the SQL text: |NAME:TYPE| */
  private static final Pattern ARGUMENT = Pattern.compile("\\|\\s*(\\w+)\\s*:\\s*(\\w+)\\s*\\|");

  /**
   * The order fixes the indexes read from getClauses(): 0 FROM, 1 WHERE, 4 ORDER BY. Where two
   * keywords could start at the same place, the earlier one wins.
   */
  private static final String[] KEYWORDS = {"FROM", "WHERE", "GROUP BY", "HAVING", "ORDER BY", "UNION"};

  /**
   * These four are read and written by RubberBandListener and RubberBandDragListener. drg stays
   * null in a DataPanel(false).
   */
  Dragger drg = null;
  boolean bselectObjectRec = false;
  Point pointRectPressed = new Point();
  JLabel selectRectangle = new JLabel();

  private final boolean design;
  private final JScrollPane scrollPane = new JScrollPane();
  private final JTextArea textArea = new JTextArea();
  private final JPanel header;
  private final JPanel detail;
  private final JPanel summary;
  private final JPanel footer;
  /** Group i is at index i - 1 */
  private final Vector headerGroups = new Vector();
  /**
   * Always the same size as headerGroups: every change adds or removes one band in each.
   */
  private final Vector trailerGroups = new Vector();
  private Rule ruleHorizontal = null;
  private Rule ruleVertical = null;
  private boolean showRule = false;
  private boolean showPalette = false;
  private boolean autoResize = false;
  private boolean loadNewReport = false;
  private String xmlPathFile = null;
  /**
   * "" until the engine calls setSqlExecuted; until then getClauses reads the report's own SQL.
   */
  private String sqlExecuted = "";
  /**
   * Non-null only while the retrieval arguments are replaced by "?" marks.
   */
  private String sqlForArgs = null;
  private Object[] argsObject = null;

  public DataPanel() {
    this(true);
  }

  public DataPanel(boolean design) {
    super(new BorderLayout());
    // design must be set before newBand, which reads it.
    this.design = design;
    if (design) {
      drg = new Dragger();
      drg.setDataPanel(this);
    }
    header = newBand();
    detail = newBand();
    summary = newBand();
    footer = newBand();
    textArea.setBorder(BorderFactory.createTitledBorder("SQL"));
    add(scrollPane, BorderLayout.CENTER);
    // The bands are laid out before the rulers are made, and showRule needs both rulers, so it
    // comes after them.
    layoutBands();
    if (design) {
      ruleHorizontal = new Rule(Rule.HORIZONTAL, true);
      // Fixed ruler lengths, 2000 pixels across and 10000 down; beyond them there is no scale.
      ruleHorizontal.setPreferredWidth(2000);
      ruleVertical = new Rule(Rule.VERTICAL, true);
      ruleVertical.setPreferredHeight(10000);
      scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, new Corner());
      showRule(true);
      registerActions();
    }
  }

  private JPanel newBand() {
    // No layout manager: each component keeps the bounds it was given, which are what the report
    // file keeps.
    JPanel band = new JPanel(null);
    band.setBorder(BorderFactory.createTitledBorder(""));
    // A zero minimum lets the divider shrink a band to nothing.
    band.setMinimumSize(new Dimension(0, 0));
    if (design) {
      band.addMouseListener(new RubberBandListener(this));
      band.addMouseMotionListener(new RubberBandDragListener(this));
    }
    return band;
  }

  /**
   * The bands top to bottom: Header, HeaderGroup 1..n, Detail, TrailerGroup n..1, Summary, Footer.
   */
  private Vector getBands() {
    Vector bands = new Vector();
    bands.add(header);
    bands.addAll(headerGroups);
    bands.add(detail);
    // Trailers in reverse order, so group 1, the outermost, closes last. With two groups: Header,
    // Header.1, Header.2, Detail, Trailer.2, Trailer.1, Summary, Footer.
    for (int i = trailerGroups.size() - 1; i >= 0; i--) {
      bands.add(trailerGroups.get(i));
    }
    bands.add(summary);
    bands.add(footer);
    return bands;
  }

  /**
   * The band names in the report file, in the order of getBands().
   */
  private static Vector getBandNames(int groupCount) {
    // Must match getBands() index by index: layoutBands and loadXmlToDataPanel pair the two lists
    // by position.
    Vector names = new Vector();
    names.add("Header");
    for (int i = 1; i <= groupCount; i++) {
      names.add("Header." + i);
    }
    names.add("Detail");
    for (int i = groupCount; i >= 1; i--) {
      names.add("Trailer." + i);
    }
    names.add("Summary");
    names.add("Footer");
    return names;
  }

  /**
   * Chains the bands in new split panes, each one the bottom of the one above, the SQL editor
   * under the footer; each band keeps its height. New split panes, since a split pane given new
   * components sizes them anew.
   */
  private void layoutBands() {
    Vector bands = getBands();
    Vector names = getBandNames(getGroupCount());
    Component bottom = textArea;
    // Built from the bottom up. Each split takes the chain built so far as its lower part, so the
    // header's split ends up outermost.
    for (int i = bands.size() - 1; i >= 0; i--) {
      JPanel band = (JPanel) bands.get(i);
      ((TitledBorder) band.getBorder()).setTitle((String) names.get(i));
      // The height is read before the new split takes the band, since adding it there moves it out
      // of its old split. A band never laid out gets DEFAULT_HEIGHT.
      int height = band.getParent() == null ? DEFAULT_HEIGHT : getHeight(band);
      JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, band, bottom);
      split.setBorder(BorderFactory.createEmptyBorder());
      split.setMinimumSize(new Dimension(0, 0));
      split.setDividerLocation(height);
      bottom = split;
    }
    scrollPane.setViewportView(bottom);
    revalidate();
    repaint();
  }

  private static int getHeight(JPanel band) {
    // The band must have been laid out: its parent must be its split pane.
    return ((JSplitPane) band.getParent()).getDividerLocation();
  }

  private static void setHeight(JPanel band, int height) {
    ((JSplitPane) band.getParent()).setDividerLocation(height);
  }

  private void put(ActionDataPanel action, String key) {
    action.setDataPanel(this);
    getActionMap().put(key, action);
    // A name that is not a key stroke, such as "align UP", gives null. That action is then only in
    // the action map, reachable by name.
    KeyStroke keyStroke = KeyStroke.getKeyStroke(key);
    if (keyStroke != null) {
      // The keys work wherever the focus is in the window, the SQL editor included.
      getInputMap(WHEN_IN_FOCUSED_WINDOW).put(keyStroke, key);
    }
  }

  private void registerActions() {
    put(new Action_F1("F1"), "F1");
    put(new Action_F2("F2"), "F2");
    put(new Action_F3("F3"), "F3");
    put(new Action_F4("F4"), "F4");
    put(new Action_F5("F5"), "F5");
    put(new Action_F7("F7"), "F7");
    put(new Action_F9("F9"), "F9");
    put(new Action_F10("F10"), "F10");
    put(new Action_F11("F11"), "F11");
    put(new Action_Control_F1("control F1"), "control F1");
    put(new Action_Control_F2("control F2"), "control F2");
    put(new Action_Control_F3("control F3"), "control F3");
    put(new Action_Control_F5("control F5"), "control F5");
    put(new Action_Control("control CONTROL"), "control CONTROL");
    put(new Action_Control_Released("released CONTROL"), "released CONTROL");
    put(new Action_Shift("shift SHIFT"), "shift SHIFT");
    put(new Action_Shift_Released("released SHIFT"), "released SHIFT");
    put(new ActionControl_A("control A"), "control A");
    put(new ActionControl_B("control B"), "control B");
    put(new ActionControl_D("control D"), "control D");
    put(new ActionControl_E("control E"), "control E");
    put(new ActionControl_F("control F"), "control F");
    put(new ActionControl_G("control G"), "control G");
    put(new ActionControl_I("control I"), "control I");
    put(new ActionControl_M("control M"), "control M");
    put(new ActionControl_N("control N"), "control N");
    put(new ActionControl_O("control O"), "control O");
    put(new ActionControl_P("control P"), "control P");
    put(new ActionControl_Q("control Q"), "control Q");
    put(new ActionControl_R("control R"), "control R");
    put(new ActionControl_S("control S"), "control S");
    put(new ActionControl_T("control T"), "control T");
    put(new ActionControl_Z("control Z"), "control Z");
    put(new ActionControl_Space("control SPACE"), "control SPACE");
    put(new ActionControl_Up("control UP"), "control UP");
    put(new ActionControl_Down("control DOWN"), "control DOWN");
    put(new ActionControl_Left("control LEFT"), "control LEFT");
    put(new ActionControl_Right("control RIGHT"), "control RIGHT");
    put(new ActionControlAlt_Up("control alt UP"), "control alt UP");
    put(new ActionControlAlt_Down("control alt DOWN"), "control alt DOWN");
    put(new ActionControlAlt_Left("control alt LEFT"), "control alt LEFT");
    put(new ActionControlAlt_Right("control alt RIGHT"), "control alt RIGHT");
    put(new ActionAlt_Up("alt UP"), "alt UP");
    put(new ActionAlt_Down("alt DOWN"), "alt DOWN");
    put(new ActionAlt_Left("alt LEFT"), "alt LEFT");
    put(new ActionAlt_Right("alt RIGHT"), "alt RIGHT");
    put(new ActionAlt_R("alt R"), "alt R");
    put(new ActionAlign_Up("align UP"), "align UP");
    put(new ActionAlign_Down("align DOWN"), "align DOWN");
    put(new ActionAlign_Left("align LEFT"), "align LEFT");
    put(new ActionAlign_Right("align RIGHT"), "align RIGHT");
    put(new ActionSpace_H("Space H"), "Space H");
    put(new ActionSpace_V("Space V"), "Space V");
    put(new ActionEqual_H("Equal H"), "Equal H");
    put(new ActionEqual_W("Equal W"), "Equal W");
    put(new ActionCenter_H("Center H"), "Center H");
    put(new ActionCenter_V("Center V"), "Center V");
  }

  /**
   * A detached copy: same bands, components, heights, groups and SQL, so the engine can run on it
   * while the user edits this panel.
   */
  public Object clone() {
    // A panel without dragger, listeners or rulers. Groups are added first so that both band lists
    // have the same length and order.
    DataPanel copy = new DataPanel(false);
    for (int i = 0; i < getGroupCount(); i++) {
      copy.addGroup();
    }
    Vector bands = getBands();
    Vector copyBands = copy.getBands();
    for (int i = 0; i < bands.size(); i++) {
      JPanel band = (JPanel) bands.get(i);
      JPanel copyBand = (JPanel) copyBands.get(i);
      setHeight(copyBand, getHeight(band));
      for (int j = 0; j < band.getComponentCount(); j++) {
        // Components that copyOf does not know are left out of the copy.
        JComponent c = copyOf((JComponent) band.getComponent(j));
        if (c != null) {
          copyBand.add(c);
        }
      }
    }
    // Retrieval arguments and the executed SQL are not copied.
    copy.setSql(getSql());
    copy.setAutoResize(getAutoResize());
    return copy;
  }

  /**
   * A copy of a report component with what the engines read of it: what the report file keeps.
   */
  private static JComponent copyOf(JComponent c) {
    JComponent copy;
    // Exact classes only: a subclass of any of these is not copied.
    if (c.getClass() == JLabel.class) {
      copy = new JLabel(((JLabel) c).getText(), ((JLabel) c).getIcon(), ((JLabel) c).getHorizontalAlignment());
    } else if (c.getClass() == JTextField.class) {
      copy = new JTextField(((JTextField) c).getText());
    } else if (c.getClass() == JTextArea.class) {
      copy = new JTextArea(((JTextArea) c).getText());
      ((JTextArea) copy).setLineWrap(((JTextArea) c).getLineWrap());
      copy.setBackground(c.getBackground());
    } else if (c.getClass() == JSeparator.class) {
      copy = new JSeparator(((JSeparator) c).getOrientation());
    } else if (c.getClass() == JPanel.class) {
      copy = new JPanel();
      copy.setToolTipText(c.getToolTipText() == null ? "null" : c.getToolTipText());
    } else {
      return null;
    }
    copy.setName(c.getName());
    copy.setFont(c.getFont());
    copy.setForeground(c.getForeground());
    // Bounds must be copied, since the bands have no layout manager.
    copy.setBounds(c.getBounds());
    return copy;
  }

  public Dragger getGestoreDragger() {
    return drg;
  }

  public JTextArea getTextArea() {
    return textArea;
  }

  public JPanel getHeaderPanel() {
    return header;
  }

  /**
   * i runs from 1. Outside 1..getGroupCount(), Vector.get throws ArrayIndexOutOfBoundsException.
   */
  public JPanel getHeaderGroupPanel(int i) {
    return (JPanel) headerGroups.get(i - 1);
  }

  public JPanel getDetailPanel() {
    return detail;
  }

  public JPanel getTrailerGroupPanel(int i) {
    return (JPanel) trailerGroups.get(i - 1);
  }

  public JPanel getSummaryPanel() {
    return summary;
  }

  public JPanel getFooterPanel() {
    return footer;
  }

  /**
   * The "relative location" of a divider is the height of the band above it, in pixels.
   */
  public int getHeaderDividerRelativeLocation() {
    return getHeight(header);
  }

  public void setHeaderDividerRelativeLocation(int height) {
    setHeight(header, height);
  }

  public int getHeaderGroupDividerRelativeLocation(int i) {
    return getHeight(getHeaderGroupPanel(i));
  }

  public void setHeaderGroupDividerRelativeLocation(int i, int height) {
    setHeight(getHeaderGroupPanel(i), height);
  }

  public int getDetailDividerRelativeLocation() {
    return getHeight(detail);
  }

  public void setDetailDividerRelativeLocation(int height) {
    setHeight(detail, height);
  }

  public int getTrailerGroupDividerRelativeLocation(int i) {
    return getHeight(getTrailerGroupPanel(i));
  }

  public void setTrailerGroupDividerRelativeLocation(int i, int height) {
    setHeight(getTrailerGroupPanel(i), height);
  }

  public int getSummaryDividerRelativeLocation() {
    return getHeight(summary);
  }

  public void setSummaryDividerRelativeLocation(int height) {
    setHeight(summary, height);
  }

  public int getFooterDividerRelativeLocation() {
    return getHeight(footer);
  }

  public void setFooterDividerRelativeLocation(int height) {
    setHeight(footer, height);
  }

  public int getGroupCount() {
    return headerGroups.size();
  }

  /**
   * Adds an innermost group: its header above the detail, its trailer below it.
   */
  public void addGroup() {
    // Added last in both vectors, so the header lands just above the detail and, through the
    // reversed order, the trailer just below it.
    headerGroups.add(newBand());
    trailerGroups.add(newBand());
    layoutBands();
  }

  /**
   * Removes group i with its header and trailer; nothing happens for an index out of 1..count.
   */
  public void deleteGroup(int i) {
    if (i < 1 || i > getGroupCount()) {
      return;
    }
    // Later groups move up one number: deleting group 1 of three makes group 2 the new group 1.
    headerGroups.remove(i - 1);
    trailerGroups.remove(i - 1);
    layoutBands();
  }

  public void removeAllGroup() {
    headerGroups.clear();
    trailerGroups.clear();
    layoutBands();
  }

  /**
   * Removes every component from every band, the selected ones too.
   */
  public void removeAllColumn() {
    if (drg != null) {
      // Selected components are taken from whatever parent holds them, which need not be a band.
      for (int i = 0; i < drg.vectorComponent.size(); i++) {
        Component c = (Component) drg.vectorComponent.get(i);
        if (c.getParent() != null) {
          c.getParent().remove(c);
        }
      }
      drg.vectorComponent.clear();
      drg.dadContainer = null;
    }
    Vector bands = getBands();
    for (int i = 0; i < bands.size(); i++) {
      ((JPanel) bands.get(i)).removeAll();
    }
    repaint();
  }

  public void addToHeader(JComponent c) {
    header.add(c);
  }

  public void addToDetail(JComponent c) {
    detail.add(c);
  }

  public void addToSummary(JComponent c) {
    summary.add(c);
  }

  public void addToFooter(JComponent c) {
    footer.add(c);
  }

  public String getSql() {
    return textArea.getText();
  }

  public void setSql(String sql) {
    textArea.setText(sql == null ? "" : sql);
  }

  /**
   * The statement actually prepared by the engine, the source of the FROM, WHERE and ORDER BY
   * pieces.
   */
  public void setSqlExecuted(String sql) {
    sqlExecuted = sql == null ? "" : sql;
  }

  private static boolean isDataColumn(Component c) {
    // A text field with a name is not a data column.
    return c.getClass() == JTextField.class && (c.getName() == null || c.getName().equals(""));
  }

  /**
   * A picture condition is a label with both an icon and text.
   */
  private static boolean isCondition(Component c) {
    if (c.getClass() != JLabel.class) {
      return false;
    }
    Icon icon = ((JLabel) c).getIcon();
    String text = ((JLabel) c).getText();
    return icon != null && text != null && !text.equals("");
  }

  /**
   * The bands in the order the engines read the columns: header, group headers 1..n, detail,
   * summary, footer, then the trailers n..1.
   */
  private Vector getSelectBands() {
    // Differs from getBands(): here the trailers come after the footer. getColumns and
    // getColumnSelect both read the bands in this order.
    Vector bands = new Vector();
    bands.add(header);
    bands.addAll(headerGroups);
    bands.add(detail);
    bands.add(summary);
    bands.add(footer);
    for (int i = trailerGroups.size() - 1; i >= 0; i--) {
      bands.add(trailerGroups.get(i));
    }
    return bands;
  }

  /**
   * The data columns: the text fields without a name, in the order the engines read them.
   */
  public Vector getColumns() {
    Vector columns = new Vector();
    Vector bands = getSelectBands();
    for (int i = 0; i < bands.size(); i++) {
      Component[] comps = ((JPanel) bands.get(i)).getComponents();
      for (int j = 0; j < comps.length; j++) {
        if (isDataColumn(comps[j])) {
          columns.add(comps[j]);
        }
      }
    }
    return columns;
  }

  /**
   * The select list the engines put in place of the query's own: every data column and picture
   * condition in reading order, ending in a blank. Without any column it throws.
   */
  public String getColumnSelect() {
    StringBuffer select = new StringBuffer();
    Vector bands = getSelectBands();
    for (int i = 0; i < bands.size(); i++) {
      Component[] comps = ((JPanel) bands.get(i)).getComponents();
      for (int j = 0; j < comps.length; j++) {
        if (isDataColumn(comps[j])) {
          // Data columns and conditions are joined in reading order: fields "EMP.NAME" and
          // "EMP.SAL" give "EMP.NAME, EMP.SAL ".
          select.append(select.length() > 0 ? ", " : "").append(((JTextField) comps[j]).getText());
        } else if (isCondition(comps[j])) {
          select.append(select.length() > 0 ? ", " : "").append(((JLabel) comps[j]).getText());
        }
      }
    }
    if (select.length() == 0) {
      throw new IllegalStateException("No column in the report");
    }
    return select.append(" ").toString();
  }

  /**
   * The text of each clause of the executed statement (the report's SQL before any execution),
   * found at nesting depth 0 and outside quotes, in the order of KEYWORDS; "" when absent.
   */
  private String[] getClauses() {
    // Example: "SELECT A FROM T WHERE B IN (SELECT C FROM U) ORDER BY A, D" gives FROM "T", WHERE
    // "B IN (SELECT C FROM U)" and ORDER BY "A, D". The inner FROM is at depth 1 and is skipped.
    String s = sqlExecuted.length() > 0 ? sqlExecuted : getSql();
    // matchKeyword only skips blanks, so "ORDER\nBY" must first become "ORDER BY".
    s = s.replace('\n', ' ').replace('\t', ' ').replace('\r', ' ');
    String[] clauses = new String[KEYWORDS.length];
    int current = -1;
    int start = 0;
    int depth = 0;
    char quote = 0;
    // The extra pass at i == s.length() closes the last clause.
    for (int i = 0; i <= s.length(); i++) {
      int keyword = -1;
      int end = i;
      if (i < s.length()) {
        char c = s.charAt(i);
        if (quote != 0) {
          // A doubled quote, as in 'it''s', closes and reopens at once, so the text stays quoted.
          quote = c == quote ? 0 : quote;
          continue;
        }
        if (c == '\'' || c == '"') {
          quote = c;
          continue;
        }
        depth += c == '(' ? 1 : c == ')' ? -1 : 0;
        // A keyword starts a clause only outside parentheses and at the start of a word: neither
        // the FROM of a subquery nor the one in "TRANSFROM" counts.
        if (depth != 0 || (i > 0 && isWordChar(s.charAt(i - 1)))) {
          continue;
        }
        // Empty body: the loop stops at the first keyword that matches, leaving its end in end.
        for (keyword = 0; keyword < KEYWORDS.length && (end = matchKeyword(s, i, KEYWORDS[keyword])) < 0; keyword++) {
        }
        if (keyword == KEYWORDS.length) {
          continue;
        }
      }
      // Only the first occurrence of each keyword is kept: after a UNION, the second FROM leaves
      // clause 0 as it was. The select list before the first keyword is dropped.
      if (current >= 0 && clauses[current] == null) {
        clauses[current] = s.substring(start, i).trim();
      }
      current = keyword;
      start = end;
      // Jumps to the last character of the keyword, so the loop resumes right after it.
      i = Math.max(i, end - 1);
    }
    for (int i = 0; i < clauses.length; i++) {
      clauses[i] = clauses[i] == null ? "" : clauses[i];
    }
    return clauses;
  }

  private static boolean isWordChar(char c) {
    return Character.isLetterOrDigit(c) || c == '_';
  }

  /**
   * The end of the keyword at position i, its words parted by any blanks, or -1.
   */
  private static int matchKeyword(String s, int i, String keyword) {
    // The words of "GROUP BY" and "ORDER BY" need at least one blank between them: "ORDER   BY"
    // matches, "ORDERBY" does not. A keyword followed by a letter, digit or underscore, as in
    // "FROMAGE", does not match.
    String[] words = keyword.split(" ");
    for (int w = 0; w < words.length; w++) {
      if (w > 0) {
        int j = i;
        while (j < s.length() && s.charAt(j) == ' ') {
          j++;
        }
        if (j == i) {
          return -1;
        }
        i = j;
      }
      if (!s.regionMatches(true, i, words[w], 0, words[w].length())) {
        return -1;
      }
      i += words[w].length();
    }
    return i < s.length() && isWordChar(s.charAt(i)) ? -1 : i;
  }

  /**
   * The FROM part of the executed statement, without its keyword.
   */
  public String getFromString() {
    return getClauses()[0];
  }

  /**
   * The WHERE part of the executed statement, without its keyword and in parentheses, or "".
   */
  public String getWhereString() {
    String where = getClauses()[1];
    // The parentheses keep an OR inside from binding with a condition a caller joins to it: "A = 1
    // OR B = 2" becomes "(A = 1 OR B = 2)".
    return where.equals("") ? "" : "(" + where + ")";
  }

  /**
   * The first level keys of the ORDER BY of the executed statement, without the keyword: the keys
   * of groups 1..level. "" for level 0 or no ORDER BY.
   */
  public String getOrderByString(int level) {
    // Keys are split at commas outside parentheses. With ORDER BY "DEPT, COALESCE(MGR, 0), SAL",
    // level 2 gives "DEPT, COALESCE(MGR, 0)". A level beyond the key count gives all the keys.
    String order = getClauses()[4];
    StringBuffer keys = new StringBuffer();
    int depth = 0;
    int start = 0;
    int count = 0;
    for (int i = 0; i <= order.length() && count < level; i++) {
      if (i == order.length() || (order.charAt(i) == ',' && depth == 0)) {
        keys.append(count++ > 0 ? ", " : "").append(order.substring(start, i).trim());
        start = i + 1;
      } else {
        depth += order.charAt(i) == '(' ? 1 : order.charAt(i) == ')' ? -1 : 0;
      }
    }
    return keys.toString();
  }

  /**
   * Asks the user a value for each retrieval argument |NAME:TYPE| of the SQL, in order; null when
   * the user cancels.
   */
  public Object[] getArguments() {
    Vector values = new Vector();
    Matcher m = ARGUMENT.matcher(getSql());
    while (m.find()) {
      // An empty answer is kept as "". Every value is a string; the type is only shown in the
      // prompt. A name repeated in the SQL is asked again.
      String value = JOptionPane.showInputDialog(null, m.group(1) + " (" + m.group(2) + ")");
      if (value == null) {
        return null;
      }
      values.add(value);
    }
    return values.toArray();
  }

  /**
   * Puts a "?" in place of each retrieval argument and keeps the values; resetSqlForArgs gives the
   * original SQL back.
   */
  public void prepSqlWithArguments(Object[] args) {
    if (sqlForArgs == null) {
      // Only the first call saves the SQL, so a second call before resetSqlForArgs still keeps the
      // text with its arguments.
      sqlForArgs = getSql();
    }
    // The marks replace the arguments in the order getArguments asked for them, so args[i] binds
    // to the i-th "?".
    setSql(ARGUMENT.matcher(getSql()).replaceAll("?"));
    argsObject = args;
  }

  public void resetSqlForArgs() {
    if (sqlForArgs != null) {
      setSql(sqlForArgs);
      sqlForArgs = null;
    }
  }

  public Object[] getArgsObject() {
    return argsObject;
  }

  public void resetArgsObject() {
    argsObject = null;
  }

  /**
   * Loads a report written by XmlFileWriter: groups, bands with their heights and components, SQL.
   * A file that cannot be read leaves the panel as it was.
   */
  public void loadXmlToDataPanel(String path) {
    // Everything is read into locals before the panel is touched, so a reader failing with a
    // RuntimeException leaves the bands as they were.
    Vector contents = new Vector();
    int groupCount;
    String sql;
    try {
      XmlFileReader reader = new XmlFileReader(path);
      groupCount = reader.getGroupCount();
      Vector names = getBandNames(groupCount);
      for (int i = 0; i < names.size(); i++) {
        contents.add(reader.getObjects((String) names.get(i)));
      }
      sql = reader.getSQLText();
    } catch (RuntimeException exc) {
      loadNewReport = false;
      return;
    }
    removeAllColumn();
    headerGroups.clear();
    trailerGroups.clear();
    // New group bands get DEFAULT_HEIGHT from layoutBands, then the file's height just after.
    for (int i = 0; i < groupCount; i++) {
      headerGroups.add(newBand());
      trailerGroups.add(newBand());
    }
    layoutBands();
    Vector bands = getBands();
    for (int i = 0; i < bands.size(); i++) {
      JPanel band = (JPanel) bands.get(i);
      // contents follows getBandNames, which pairs by position with getBands. Element 0 is the
      // band height as text; the rest are its components.
      Vector objects = (Vector) contents.get(i);
      setHeight(band, Integer.parseInt((String) objects.get(0)));
      for (int j = 1; j < objects.size(); j++) {
        JComponent c = (JComponent) objects.get(j);
        band.add(c);
        // Only a design panel has a Dragger.
        if (design) {
          attachDragger(c);
        }
      }
    }
    // the writer puts a line break after the SQL
    setSql(sql != null && sql.endsWith("\n") ? sql.substring(0, sql.length() - 1) : sql);
    xmlPathFile = path;
    loadNewReport = true;
    revalidate();
    repaint();
  }

  /**
   * The Dragger listens to a loaded component as to one made by the palette, first among its
   * motion listeners.
   */
  private void attachDragger(JComponent c) {
    MouseMotionListener[] motion = c.getMouseMotionListeners();
    for (int i = 0; i < motion.length; i++) {
      c.removeMouseMotionListener(motion[i]);
    }
    c.addMouseMotionListener(drg);
    for (int i = 0; i < motion.length; i++) {
      c.addMouseMotionListener(motion[i]);
    }
    c.addMouseListener(drg);
    c.addKeyListener(drg);
    c.setBorder(BorderFactory.createLineBorder(Color.gray));
    if (c instanceof JTextField) {
      ((JTextField) c).setEditable(false);
    }
    if (c.getClass() == JPanel.class) {
      c.setBackground(Color.gray);
    }
  }

  /**
   * Asks where to save the report, ".xml" added to a name without a dot, and saves it.
   */
  public void saveDataPanelToXml() {
    // With no report yet, the chooser opens in ./report under the working directory.
    JFileChooser chooser = new JFileChooser(xmlPathFile != null ? new File(xmlPathFile).getParent() : "./report");
    if (xmlPathFile != null) {
      chooser.setSelectedFile(new File(xmlPathFile));
    }
    if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      String path = chooser.getSelectedFile().getAbsolutePath();
      // Only the file name is checked for a dot: "sales" becomes "sales.xml", while "sales.v2"
      // stays as it is.
      if (chooser.getSelectedFile().getName().indexOf('.') == -1) {
        path += ".xml";
      }
      saveDataPanelToXml(path);
    }
  }

  /**
   * Saves the report; the selected components go back into their bands first.
   */
  public void saveDataPanelToXml(String path) {
    boolean showing = drg != null;
    // Deselects only when every selected component is showing; an empty selection counts as
    // showing. A DataPanel(false) has no Dragger and skips this.
    for (int i = 0; showing && i < drg.vectorComponent.size(); i++) {
      showing = ((Component) drg.vectorComponent.get(i)).isShowing();
    }
    if (showing) {
      drg.deselectAllJcomponent(null);
    }
    new XmlFileWriter(this, path).write();
    xmlPathFile = path;
  }

  /**
   * "Open report": the report chosen by the user, or null when cancelled.
   */
  public String getXmlFile() {
    JFileChooser chooser = new JFileChooser("./report");
    XmlFileFilter filter = new XmlFileFilter();
    filter.addExtension("xml");
    filter.setDescription("DataReport report");
    chooser.setFileFilter(filter);
    // true here means only that a file was chosen; loadXmlToDataPanel sets it to false if reading
    // fails.
    loadNewReport = chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION;
    if (!loadNewReport) {
      return null;
    }
    xmlPathFile = chooser.getSelectedFile().getAbsolutePath();
    return xmlPathFile;
  }

  public String getXmlPathFile() {
    return xmlPathFile;
  }

  public boolean isLoadNewReport() {
    return loadNewReport;
  }

  public boolean getAutoResize() {
    return autoResize;
  }

  /**
   * A nested report prints all its rows, not one page.
   */
  public void setAutoResize(boolean autoResize) {
    this.autoResize = autoResize;
  }

  public boolean isShowPalette() {
    return showPalette;
  }

  public void setShowPalette(boolean showPalette) {
    this.showPalette = showPalette;
  }

  public boolean isShowRule() {
    return showRule;
  }

  /**
   * Shows or hides the rulers above and beside the bands.
   */
  public void showRule(boolean show) {
    showRule = show;
    // null takes the ruler out of its header view.
    scrollPane.setColumnHeaderView(show ? ruleHorizontal : null);
    scrollPane.setRowHeaderView(show ? ruleVertical : null);
    scrollPane.revalidate();
    scrollPane.repaint();
  }

  /**
   * Starts the rubber band on a press and, on the release, selects the components it touches.
   */
  static class RubberBandListener extends MouseAdapter {
    final DataPanel dataPanel;

    RubberBandListener(DataPanel datapanel) {
      dataPanel = datapanel;
    }

    public void mousePressed(MouseEvent e) {
      dataPanel.bselectObjectRec = true;
      dataPanel.pointRectPressed.x = e.getX();
      dataPanel.pointRectPressed.y = e.getY();
      // A new label on each press; the one from the last press was removed on release.
      dataPanel.selectRectangle = new JLabel();
      dataPanel.selectRectangle.setBounds(dataPanel.pointRectPressed.x, dataPanel.pointRectPressed.y, 0, 0);
      Container container = (Container)e.getSource();
      // Index 0 puts the rubber band first in the child order, so it paints above the
      // existing components while it is dragged.
      container.add(dataPanel.selectRectangle, 0);
      dataPanel.selectRectangle.setBackground(new Color(3));
      dataPanel.selectRectangle.setBorder(BorderFactory.createLineBorder(Color.black));
      dataPanel.selectRectangle.setVisible(true);
      // Without Ctrl held, a new press starts a fresh selection; with Ctrl, earlier
      // selections are kept and the rectangle adds to them.
      if(!dataPanel.drg.ctrlPress) {
        // drg is non-null here, since these listeners are only added to the bands of a design
        // panel.
        dataPanel.drg.deselectAllJcomponent(e);
        (new DefaultFocusManager()).focusNextComponent(dataPanel.getTextArea());
      }
    }

    public void mouseReleased(MouseEvent e) {
      dataPanel.bselectObjectRec = false;
      Rectangle rec = dataPanel.selectRectangle.getBounds();
      JPanel container = (JPanel)e.getSource();
      // The rectangle is removed before the children are scanned, so it is never tested
      // against itself or cast and selected.
      container.remove(dataPanel.selectRectangle);
      container.repaint();
      Component countComp[] = container.getComponents();
      Vector jCompSelected = new Vector();
      for(int i = 0; i < countComp.length; i++) {
        // Every child is cast to JComponent; a plain AWT child here would throw
        // ClassCastException.
        JComponent c = (JComponent)container.getComponent(i);
        // Touching the rectangle is enough; full containment is not needed. A click with no drag
        // leaves a zero-size rectangle, which intersects nothing, so nothing is selected.
        if(rec.getBounds().intersects(c.getBounds())) {
          c.setBorder(BorderFactory.createLineBorder(Color.red));
          jCompSelected.add(c);
        }
      }

      if(jCompSelected.size() > 0) {
        for(int i = 0; i < jCompSelected.size(); i++)
          dataPanel.drg.selectJComponent((JComponent)jCompSelected.get(i));

      }
    }
  }

  /**
   * Stretches the rubber band from the press point to the cursor.
   */
  static class RubberBandDragListener extends MouseMotionAdapter {
    final DataPanel dataPanel;

    RubberBandDragListener(DataPanel datapanel) {
      dataPanel = datapanel;
    }

    public void mouseMoved(MouseEvent mouseevent) {
    }

    /**
     * Only one branch runs, picked by the quadrant of the cursor relative to the press point.
     * Pressed at (100,100) and dragged to (60,130), the box moves to (60,100) with size 40x30.
     */
    public void mouseDragged(MouseEvent e) {
      if(!dataPanel.bselectObjectRec)
        return;
      // Strict comparisons: a drag exactly level with or in line with the press point
      // matches no branch, so the box keeps its last size.
      if(e.getX() > dataPanel.pointRectPressed.x && e.getY() > dataPanel.pointRectPressed.y) {
        dataPanel.selectRectangle.setLocation(dataPanel.pointRectPressed.x, dataPanel.pointRectPressed.y);
        dataPanel.selectRectangle.setSize(e.getX() - dataPanel.pointRectPressed.x, e.getY() - dataPanel.pointRectPressed.y);
      }
      if(e.getX() < dataPanel.pointRectPressed.x && e.getY() > dataPanel.pointRectPressed.y) {
        dataPanel.selectRectangle.setLocation(e.getX(), dataPanel.pointRectPressed.y);
        dataPanel.selectRectangle.setSize(dataPanel.pointRectPressed.x - e.getX(), e.getY() - dataPanel.pointRectPressed.y);
      }
      if(e.getX() < dataPanel.pointRectPressed.x && e.getY() < dataPanel.pointRectPressed.y) {
        dataPanel.selectRectangle.setLocation(e.getX(), e.getY());
        dataPanel.selectRectangle.setSize(dataPanel.pointRectPressed.x - e.getX(), dataPanel.pointRectPressed.y - e.getY());
      }
      if(e.getX() > dataPanel.pointRectPressed.x && e.getY() < dataPanel.pointRectPressed.y) {
        dataPanel.selectRectangle.setLocation(dataPanel.pointRectPressed.x, e.getY());
        dataPanel.selectRectangle.setSize(e.getX() - dataPanel.pointRectPressed.x, dataPanel.pointRectPressed.y - e.getY());
      }
    }
  }
}
