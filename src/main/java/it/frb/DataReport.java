/*
 * This is the main window of a report designer. It builds toolbars whose buttons, and a combo
 * holding the history of opened report files, all report to one listener, and that listener
 * forwards most clicks to named actions in the action map of a shared static DataPanel. The
 * query-builder button opens a separate window with a QueryBuilder on a new pooled connection. The
 * SQL currently in the data panel is parsed into sqleonardo tokens and copied, clause by clause,
 * into a QueryModel that is then loaded into that builder. main picks a start mode from the
 * command-line arguments, and the load methods read the qb field, so they depend on a builder
 * having been created first.
 */
package it.frb;

import it.frb.action.ActionControl_E;
import it.frb.admin.ConnectionPool;
import it.frb.admin.DialogAdministrator;
import it.frb.admin.UserSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.MissingResourceException;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import nicky.querybuilder.QueryBrowser;
import nicky.querybuilder.QueryBuilder;
import nicky.querybuilder.QueryModel;
import nicky.querybuilder.sample.QueryPreview;

import nickyb.sqleonardo.querybuilder.QuerySpecification;
import nickyb.sqleonardo.querybuilder.syntax.SQLParser;

/**
 * One frame acts as the ActionListener for every toolbar button and for the history combo;
 * actionPerformed tells them apart by comparing the event source by identity.
 */
public class DataReport extends JFrame implements ActionListener {
  private Toolkit objToolkit;
  private Dimension dScSize;
  /**
   * Closed in exitForm when it is non-null and still open; the query-builder branch of
   * actionPerformed declares its own local connection instead of using this field.
   */
  public Connection conn;
  /**
   * Taken from the data panel in initDataPanel once the panel exists.
   */
  public Dragger drg;
  private JToolBar toolBar;
  private JToolBar toolBarAlign;
  private JToolBar toolBarHistory;
  private JButton bExecute = null;
  private JButton bImport = null;
  private JButton bOpen = null;
  private JButton bSave = null;
  private JButton bProperties = null;
  private JButton bConnection = null;
  private JButton bQueryBuilder = null;
  private JButton bChart = null;
  private JButton bHelp = null;
  private JButton bUtilities = null;
  private JButton bAlignLeft = null;
  private JButton bAlignRight = null;
  private JButton bAlignTop = null;
  private JButton bAlignBottom = null;
  private JButton bSpaceH = null;
  private JButton bSpaceV = null;
  private JButton bEqualW = null;
  private JButton bEqualH = null;
  private JButton bCenterH = null;
  private JButton bCenterV = null;
  private JComboBox jComboHistory = null;
  /**
   * Cleared while the Open button updates the history combo, so that the combo's own ActionEvents
   * from adding or selecting a path do not trigger a second load of the same file.
   */
  private boolean bStartItemChange = true;
  /**
   * Replaced each time the query-builder button opens a window; loadColumnsAndTables and loadJoinT
   * call its jdbcUseSchema, so they work on the most recently opened builder.
   */
  public QueryBuilder qb = null;

  /**
   * Static so that main can dispose it in its finally blocks without holding a frame instance.
   */
  private static JSplash splash = null;
  /**
   * Static and shared with main and the listeners; each DataReport constructor replaces it through
   * initDataPanel.
   */
  public static DataPanel dataPanel = null;

  /**
   * Static fields initialise in textual order, so these fonts must stay declared above the static
   * block that installs them as UI defaults, or the block would read null.
   */
  public static Font fontBOLD = new Font("Dialog", Font.BOLD,
          ConfigurationProperties.properties().getFontSize(11));

  public static Font fontPLAIN = new Font("Dialog", Font.PLAIN,
          ConfigurationProperties.properties().getFontSize(11));

  public static Font fontMONO = new Font("Monospaced", Font.PLAIN, 13);

  static {
    // Runs once when the class loads, before any constructor, so every Swing component created
    // afterwards picks up these fonts and sizes.
    UIManager.getDefaults().put("TextArea.font", fontMONO);
    UIManager.getDefaults().put("Button.font", fontPLAIN);
    UIManager.getDefaults().put("Button.margin", new Insets(1, 1, 1, 1));
    UIManager.getDefaults().put("ComboBox.font", fontBOLD);
    UIManager.getDefaults().put("JComboBox.font", fontBOLD);
    UIManager.getDefaults().put("CheckBox.font", fontPLAIN);
    UIManager.getDefaults().put("InternalFrame.font", fontBOLD);
    UIManager.getDefaults().put("Label.font", fontBOLD);
    UIManager.getDefaults().put("Slider.margin", new Insets(1, 1, 1, 1));
    UIManager.getDefaults().put("TabbedPane.font", fontPLAIN);
    UIManager.getDefaults().put("ToggleButton.font", fontPLAIN);
    UIManager.getDefaults().put("List.font", fontPLAIN);
    UIManager.getDefaults().put("Menu.font", fontBOLD);
    UIManager.getDefaults().put("MenuItem.font", fontBOLD);
    UIManager.getDefaults().put("OptionPane.font", fontPLAIN);
    UIManager.getDefaults().put("PopupMenu.font", fontPLAIN);
    UIManager.getDefaults().put("SplitPane.dividerSize", Integer.valueOf(8));
    UIManager.getDefaults().put("Table.font", fontPLAIN);
    UIManager.getDefaults().put("TableHeader.font", fontPLAIN);
    UIManager.getDefaults().put("ToolTip.font", fontPLAIN);
    UIManager.getDefaults().put("Tree.rowHeight", Integer.valueOf(18));
    UIManager.getDefaults().put("Tree.Font", fontPLAIN);

    // Kunststoff is registered only when no installed look-and-feel already has that name, which
    // keeps the name from being listed twice. Registering stores just the class name, so if the
    // class is absent, a later setLookAndFeel fails with ClassNotFoundException and the
    // constructor ignores it.
    javax.swing.UIManager.LookAndFeelInfo lafInfo[] = UIManager.getInstalledLookAndFeels();
    boolean isKunststoff = false;
    for (int n = 0; n < lafInfo.length; n++) {
      if (lafInfo[n].getName().equalsIgnoreCase("Kunststoff")) {
        isKunststoff = true;
      }
    }
    if (isKunststoff == false) {
      UIManager.installLookAndFeel("Kunststoff", "com.incors.plaf.kunststoff.KunststoffLookAndFeel");
    }

    // These static switches apply to every QueryBuilder created afterwards, including the one
    // built by the query-builder button.
    QueryBuilder.autoAlias = false;
    QueryBuilder.useIdentifierQuote = false;

    // Loaded at class load, before any window or connection is created.
    UserSession.load();
  }

  /**
   * Class constructor
   */
  public DataReport() {
    // The frame is maximized and also given explicit bounds equal to the whole screen size.
    objToolkit = Toolkit.getDefaultToolkit();

    dScSize = objToolkit.getScreenSize();
    this.setExtendedState(Frame.MAXIMIZED_BOTH);
    setBounds(0, 0, (int) dScSize.getWidth(), (int) dScSize.getHeight());

    // The panel has to exist before the look-and-feel switch below, because updateComponentTreeUI
    // starts from the panel's root.
    initDataPanel();

    getContentPane().add(dataPanel, BorderLayout.CENTER);

    try {
      // The configured look-and-feel name, queried with "Metal" as the argument, selects one of
      // four class names; any other name keeps the current look. If loading fails, the empty catch
      // leaves the frame with its defaults.
      if ((ConfigurationProperties.properties().getLookAndFeel("Metal")).equalsIgnoreCase("Windows")) {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      } else if ((ConfigurationProperties.properties().getLookAndFeel("Metal")).equalsIgnoreCase("CDE/Motif")) {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
      } else if ((ConfigurationProperties.properties().getLookAndFeel("Metal")).equalsIgnoreCase("Metal")) {
        UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

      } else if ((ConfigurationProperties.properties().getLookAndFeel("Metal")).equalsIgnoreCase("Kunststoff")) {
        UIManager.setLookAndFeel("com.incors.plaf.kunststoff.KunststoffLookAndFeel");

      }
      // After the frame has been added to, the panel's root is this frame, so the whole window is
      // restyled with the new look-and-feel.
      SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(dataPanel));

    } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | UnsupportedLookAndFeelException exc) {
    }

    // Closing the window goes through exitForm, and opening it gives keyboard focus to the data
    // panel's text area.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }

      @Override
      public void windowActivated(WindowEvent evt) {
      }

      @Override
      public void windowOpened(WindowEvent evt) {
        dataPanel.getTextArea().requestFocus();
      }

    });
    try {

      String sURL = "";
      setTitle(getTitle() + " URL Database: " + sURL + " - User:");
      SwingUtilities.updateComponentTreeUI(this);

    } catch (MissingResourceException exc) {
      JOptionPane.showMessageDialog(this, "Attention the file of configuration is not correctly planned: (" + exc.getMessage() + ")");
    }

  }

  /**
   * This method does the initialization of DataPanel
   */
  private void initDataPanel() {
    // Each call overwrites the static panel, so a second DataReport would take over the panel that
    // main and the listeners use.
    dataPanel = new DataPanel();

    toolBar = new JToolBar();

    URL imgIconURL;

    // getResource resolves the name relative to the it/frb package, so each icon must be found at
    // it/frb/img/... on the classpath.
    imgIconURL = DataReport.class.getResource("img/execute.png");
    bExecute = new JButton(new ImageIcon(imgIconURL));
    bExecute.setToolTipText("Execute");

    imgIconURL = DataReport.class.getResource("img/import.png");
    bImport = new JButton(new ImageIcon(imgIconURL));
    bImport.setToolTipText("Import columns");

    imgIconURL = DataReport.class.getResource("img/open.png");
    bOpen = new JButton(new ImageIcon(imgIconURL));
    bOpen.setToolTipText("Open report");

    imgIconURL = DataReport.class.getResource("img/saveas.png");
    bSave = new JButton(new ImageIcon(imgIconURL));
    bSave.setToolTipText("Save report");

    imgIconURL = DataReport.class.getResource("img/properties.png");
    bProperties = new JButton(new ImageIcon(imgIconURL));
    bProperties.setToolTipText("Open properties on object selected");

    imgIconURL = DataReport.class.getResource("img/connect.png");
    bConnection = new JButton(new ImageIcon(imgIconURL));
    bConnection.setToolTipText("Connection administrator");

    imgIconURL = DataReport.class.getResource("img/queryb.png");
    bQueryBuilder = new JButton(new ImageIcon(imgIconURL));
    bQueryBuilder.setToolTipText("Open Query Builder");

    imgIconURL = DataReport.class.getResource("img/chart.png");
    bChart = new JButton(new ImageIcon(imgIconURL));
    bChart.setToolTipText("Create chart");

    imgIconURL = DataReport.class.getResource("img/utilities.png");
    bUtilities = new JButton(new ImageIcon(imgIconURL));
    bUtilities.setToolTipText("Options");

    imgIconURL = DataReport.class.getResource("img/help.png");
    bHelp = new JButton(new ImageIcon(imgIconURL));
    bHelp.setToolTipText("Help");

    // Every main button shares this listener; the order in which they register does not matter,
    // because actionPerformed dispatches on the event source.
    bExecute.addActionListener(this);

    bImport.addActionListener(this);

    bOpen.addActionListener(this);

    bSave.addActionListener(this);

    bProperties.addActionListener(this);

    bConnection.addActionListener(this);

    bQueryBuilder.addActionListener(this);

    bChart.addActionListener(this);

    bUtilities.addActionListener(this);

    bHelp.addActionListener(this);

    imgIconURL = DataReport.class.getResource("img/alignleft.png");
    bAlignLeft = new JButton(new ImageIcon(imgIconURL));
    bAlignLeft.setToolTipText("Align left");

    imgIconURL = DataReport.class.getResource("img/alignright.png");
    bAlignRight = new JButton(new ImageIcon(imgIconURL));
    bAlignRight.setToolTipText("Align right");

    imgIconURL = DataReport.class.getResource("img/aligntop.png");
    bAlignTop = new JButton(new ImageIcon(imgIconURL));
    bAlignTop.setToolTipText("Align top");

    imgIconURL = DataReport.class.getResource("img/alignbottom.png");
    bAlignBottom = new JButton(new ImageIcon(imgIconURL));
    bAlignBottom.setToolTipText("Align bottom");

    imgIconURL = DataReport.class.getResource("img/spaceh.png");
    bSpaceH = new JButton(new ImageIcon(imgIconURL));
    bSpaceH.setToolTipText("Space horizontally");

    imgIconURL = DataReport.class.getResource("img/spacev.png");
    bSpaceV = new JButton(new ImageIcon(imgIconURL));
    bSpaceV.setToolTipText("Space vertically");

    imgIconURL = DataReport.class.getResource("img/sizeh.png");
    bEqualH = new JButton(new ImageIcon(imgIconURL));
    bEqualH.setToolTipText("Equal height");

    imgIconURL = DataReport.class.getResource("img/sizew.png");
    bEqualW = new JButton(new ImageIcon(imgIconURL));
    bEqualW.setToolTipText("Equal width");

    imgIconURL = DataReport.class.getResource("img/centerh.png");
    bCenterH = new JButton(new ImageIcon(imgIconURL));
    bCenterH.setToolTipText("Center horizontally");

    imgIconURL = DataReport.class.getResource("img/centerv.png");
    bCenterV = new JButton(new ImageIcon(imgIconURL));
    bCenterV.setToolTipText("Center vertically");

    bAlignLeft.addActionListener(this);

    bAlignRight.addActionListener(this);

    bAlignTop.addActionListener(this);

    bAlignBottom.addActionListener(this);

    bSpaceH.addActionListener(this);

    bSpaceV.addActionListener(this);

    bEqualW.addActionListener(this);

    bEqualH.addActionListener(this);

    bCenterH.addActionListener(this);

    bCenterV.addActionListener(this);

    // The alignment buttons go in their own toolbar, which is nested at the end of the main
    // toolbar.
    toolBarAlign = new JToolBar();
    toolBarAlign.add(bAlignLeft);
    toolBarAlign.add(bAlignRight);
    toolBarAlign.add(bAlignTop);
    toolBarAlign.add(bAlignBottom);
    toolBarAlign.add(bCenterH);
    toolBarAlign.add(bCenterV);
    toolBarAlign.add(bSpaceH);
    toolBarAlign.add(bSpaceV);
    toolBarAlign.add(bEqualW);
    toolBarAlign.add(bEqualH);

    toolBarHistory = new JToolBar();
    // setMaximumRowCount only limits how many rows the popup shows; the history itself has no cap
    // on its length.
    jComboHistory = new JComboBox();
    jComboHistory.setMaximumRowCount(10);
    jComboHistory.setPreferredSize(new Dimension(100, 30));
    jComboHistory.setModel(new DefaultComboBoxModel());
    // This listener also fires when code changes the selection, which is why bStartItemChange
    // exists.
    jComboHistory.addActionListener(this);
    toolBarHistory.add(jComboHistory);
    // The toolbar has not been laid out yet, so getSize().width is 0 here. At BorderLayout.SOUTH
    // the width is stretched to the frame anyway, so only the height of 25 has an effect.
    toolBarHistory.setPreferredSize(new Dimension(toolBarHistory.getSize().width, 25));

    toolBarHistory.setFloatable(false);

    toolBar.add(bExecute);
    toolBar.add(bImport);
    toolBar.addSeparator();
    toolBar.add(bOpen);
    toolBar.add(bSave);
    toolBar.addSeparator();
    toolBar.add(bProperties);
    toolBar.addSeparator();
    toolBar.add(bQueryBuilder);
    toolBar.add(bChart);
    toolBar.add(bConnection);
    toolBar.addSeparator();
    toolBar.add(bUtilities);
    toolBar.add(bHelp);
    toolBar.addSeparator();
    toolBar.add(toolBarAlign);

    // Set here because it depends on the DataPanel created at the start of this method.
    drg = dataPanel.getGestoreDragger();

    getContentPane().add(dataPanel, BorderLayout.CENTER);
    getContentPane().add(toolBar, BorderLayout.NORTH);
    getContentPane().add(toolBarHistory, BorderLayout.SOUTH);

  }

  /**
   * Method form for form exit
   *
   * @param evt WindowEvent
   */
  final void exitForm(WindowEvent evt) {
    // The pool is closed only after the field connection. If either close throws SQLException, the
    // message is shown and System.exit is skipped, so the process keeps running.
    try {
      if (conn != null && conn.isClosed() == false) {
        conn.close();
      }
      ConnectionPool.closeAllConnection();
      System.exit(0);
    } catch (SQLException exc) {
      JOptionPane.showMessageDialog(this, exc.getMessage());
    }
  }

  /**
   * This method Initialize splash window
   */
  static public void openSplashWindow() {
    // Creates a new splash on each call; the reference is static, so main disposes whichever one
    // was opened last.
    splash = new JSplash();
    splash.setVisible(true);
  }

  /**
   * Stores the window bounds in the configuration properties
   */
  public void close() {
    // Stores only the window position and size; nothing is read back in the shown code.
    ConfigurationProperties.properties().setWndX(getX());
    ConfigurationProperties.properties().setWndY(getY());
    ConfigurationProperties.properties().setWndWidth(getWidth());
    ConfigurationProperties.properties().setWndHeight(getHeight());
  }

  /**
   * Keeps the title ending in a single DBMS suffix. The title is cut one character before the
   * first '[' and trimmed. Example: "X   [DBMS: A]" becomes "X", and then "X   [DBMS: B]" is set.
   */
  public void connectionStablished() {
    String sTitle = getTitle();
    String sServer = ConnectionPool.getConnectionDefinition().getDriverName();
    if (sTitle.indexOf('[') > -1) {
      sTitle = sTitle.substring(0, sTitle.indexOf('[') - 1).trim();
    }
    this.setTitle(sTitle + "   [DBMS: " + sServer + ']');
  }

  /**
   * main program
   *
   * @param args String[]
   */
  public static void main(String[] args) {
    // A single argument names a file. A name whose last three characters are not "dpv" is treated
    // as a report: it is loaded, executed and kept hidden. A "dpv" name is opened in
    // DataReportViewer instead.
    if (args.length == 1) { // Start DataReport with report name
      if (!args[0].trim().substring(args[0].length() - 3).equalsIgnoreCase("dpv")) {
        DataReport oDataRep = new DataReport();

        try {
          openSplashWindow();

          dataPanel.loadXmlToDataPanel(args[0]);

          // The Execute action is created directly and run with a null event rather than going
          // through the panel's action map.
          ActionControl_E action = new ActionControl_E("Execute");
          action.setDataPanel(dataPanel);
          action.actionPerformed(null);
          oDataRep.setVisible(false);

        } catch (Exception exc) {
          // Errors that are not Exceptions fall into the empty Throwable catch and are swallowed
          // without a message.
          JOptionPane.showMessageDialog(null, exc.getMessage());
        } catch (Throwable exc) {
        } finally {
          if (splash != null) {
            splash.dispose();
          }
        }
      } else {
        try {
          openSplashWindow();

          // The viewer runs on its own thread, so the finally block disposes the splash as soon as
          // the thread starts, not when viewing ends.
          DataReportViewer drpv = new DataReportViewer(args[0]);

          new Thread(drpv).start();

        } catch (Throwable exc) {
          JOptionPane.showMessageDialog(null, exc.toString());
        } finally {
          if (splash != null) {
            splash.dispose();
          }
        }
      }
    } else {
      // With two arguments, "/O" opens the report in a visible 800x600 window and fires the F7
      // action. Any other second argument loads the report hidden and fires "control G", the same
      // action the chart button uses.
      if (args.length == 2) { // Start DataReport with params
        DataReport oDataRep = new DataReport();

        try {
          if (args[1].equals("/O")) {
            dataPanel.loadXmlToDataPanel(args[0]);
            oDataRep.setSize(800, 600);
            oDataRep.setVisible(true);
            dataPanel.getActionMap().get("F7").actionPerformed(null);
          } else {
            dataPanel.loadXmlToDataPanel(args[0]);
            oDataRep.setVisible(false);
            dataPanel.getActionMap().get("control G").actionPerformed(null);
          }
        } catch (Exception exc) {
          JOptionPane.showMessageDialog(null, exc.getMessage());
        } catch (Throwable exc) {
        }
      }
      // start DataReport with current report
      else {
        // With no arguments, or more than two, a visible designer is opened and the F7 action is
        // fired; exceptions are only printed to standard output.
        try {
          openSplashWindow();

          DataReport oDataRep = new DataReport();
          oDataRep.setVisible(true);

          dataPanel.getActionMap().get("F7").actionPerformed(null);
        } catch (Exception exc) {
          System.out.println(exc.getMessage());
        } finally {
          if (splash != null) {
            splash.dispose();
          }
        }
      }
    }
  }

  /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    // Each branch forwards to the data panel action registered under a key string and returns at
    // the first match. The alignment and spacing branches pass null instead of the event.
    if (e.getSource() == bExecute) {
      dataPanel.getActionMap().get("control E").actionPerformed(e);
      return;
    }

    if (e.getSource() == bImport) {
      dataPanel.getActionMap().get("control I").actionPerformed(e);
      return;
    }

    if (e.getSource() == bOpen) {
      // The flag is cleared before the open action runs, so no selection change made while
      // updating the history can reach the reload branch at the end of this method.
      bStartItemChange = false;
      dataPanel.getActionMap().get("control O").actionPerformed(e);
      // get xml path file
      String path = dataPanel.getXmlPathFile();
      // A path already in the history is only selected; the loop ends early by setting i to the
      // item count. An unseen path is appended and selected.
      if (dataPanel.isLoadNewReport()) {

        boolean additem = true;
        for (int i = 0; i < jComboHistory.getItemCount(); i++) {
          if (path.equals(jComboHistory.getItemAt(i))) {
            additem = false;
            jComboHistory.setSelectedIndex(i);
            // select the item only not add
            i = jComboHistory.getItemCount();
          }
        }
        if (additem) {
          ((DefaultComboBoxModel) jComboHistory.getModel()).addElement(path);
          jComboHistory.setSelectedItem(path);
          jComboHistory.validate();
        }
      }
      // Restored on every path through this branch, so later user selections in the combo load
      // reports again.
      bStartItemChange = true;
      return;
    }

    if (e.getSource() == bSave) {

      dataPanel.getActionMap().get("control S").actionPerformed(e);
      return;
    }

    if (e.getSource() == bProperties) {

      dataPanel.getActionMap().get("control T").actionPerformed(e);
      return;
    }

    if (e.getSource() == bConnection) {

      dataPanel.getActionMap().get("control Q").actionPerformed(e);
      return;
    }
    if (e.getSource() == bQueryBuilder) {
      // This local variable hides the conn field; each opening of the builder takes a fresh
      // connection from the pool.
      Connection conn = null;
      try {
        // With no connection definition, this call throws, which leads into the catch below. There
        // the administrator dialog is shown and the connection is tried again, but only if a
        // definition now exists.
        conn = ConnectionPool.getNewConnection(ConnectionPool.getConnectionDefinition().getCatalog());
      } catch (Exception exc) {

        try {

          if (ConnectionPool.getConnectionDefinition() == null) {
            DialogAdministrator dlgAdmin = new DialogAdministrator(new JFrame());
            dlgAdmin.show();
          }
          if (ConnectionPool.getConnectionDefinition() != null) {

            conn = ConnectionPool.getNewConnection(ConnectionPool.getConnectionDefinition().getCatalog());
          }
        } catch (Exception ex) {
          // If the retry fails too, conn stays null and no builder window is opened.
          JOptionPane.showMessageDialog(null, "connection problem: " + ex.getMessage());
        }
      }
      if (conn != null) {

        // These definition values are used only for the builder window's title; the main frame's
        // title is set further down from the connection's metadata.
        String title = ConnectionPool.getConnectionDefinition().getURL();
        String UID = ConnectionPool.getConnectionDefinition().getUser();

        JFrame jFrameDiagram = new JFrame(" URL Database: " + title + " - User: " + UID);

        JButton bSql = new JButton(new ImageIcon(DataReport.class.getResource("img/stock_ap.png")));
        bSql.setToolTipText("import syntax on DataPanel");

        // Reacts to mouse clicks only, so activating the button from the keyboard does nothing.
        bSql.addMouseListener(new MouseAdapter() {

          @Override
          public void mouseClicked(
                  MouseEvent evt) {
            // Locates the builder from the clicked button: its parent toolbar, then that toolbar's
            // parent, then child 0. That child is qb, because qb is the first component added to
            // the content pane.
            QueryBuilder qbActive = (QueryBuilder) ((JToolBar) ((JButton) evt.getSource()).getParent()).getParent().getComponent(0);

            if (qbActive.getModelClone() != null) {
              String sql = qbActive.getModelClone().getSyntax();

              try {
                if (qbActive.jdbcUseSchema()) {
                  String user = ConnectionPool.getConnectionDefinition().getUser();
                  // When schemas are used, every literal "USER." prefix is removed, with the user
                  // name upper-cased and regex-quoted. Example: for user scott, "SELECT SCOTT.T.X
                  // FROM SCOTT.T" becomes "SELECT T.X FROM T". If the user is null, the empty
                  // pattern is replaced by nothing and the SQL stays the same.
                  sql = sql.replaceAll(user != null ? Pattern.quote(user.toUpperCase() + ".") : "", "");
                }
              } catch (SQLException e) {
                e.printStackTrace();
              }

              if (sql != null) {
                dataPanel.setSql(sql);

                // Columns are imported automatically only when the detail panel is still empty, so
                // existing report fields are not replaced.
                if (dataPanel.getDetailPanel().getComponentCount() == 0) {
                  dataPanel.getActionMap().get("control I").actionPerformed(null);
                }
              }
            }
          }
        });

        JButton prewSql = new JButton(new ImageIcon(DataReport.class.getResource("img/preview.png")));
        prewSql.setToolTipText("preview syntax");

        prewSql.addMouseListener(new MouseAdapter() {

          @Override
          public void mouseClicked(
                  MouseEvent evt) {
            // Uses the same tree walk as the import button to find its builder.
            QueryBuilder qbActive = (QueryBuilder) ((JToolBar) ((JButton) evt.getSource()).getParent()).getParent().getComponent(0);

            if (qbActive.getModelClone() != null) {
              String sql = qbActive.getModelClone().getSyntax();

              if (sql != null) {
                // The preview uses the builder's own connection and a clone of its current model.
                new QueryPreview(qbActive.getConnection(), qbActive.getModelClone()).show();
              }
            }
          }
        });
        // Get the informations on the connection db.
        Component comp = SwingUtilities.getRoot(dataPanel);
        String driverName = "";
        String url = "";
        String uid = "";
        try {
          // A metadata failure is only printed, and the title then shows empty URL and user.
          driverName = conn.getMetaData().getDriverName();
          url = conn.getMetaData().getURL();
          uid = conn.getMetaData().getUserName();
        } catch (SQLException sqle) {
          System.out.println(sqle.getMessage());
        }

        title = " URL Database: " + url + " - User: " + uid;

        // Any root other than a JFrame is cast to JInternalFrame.
        if (comp instanceof JFrame) {
          ((JFrame) comp).setTitle(title);
        } else {
          ((JInternalFrame) comp).setTitle(title);
        }

        // Assigned to the field so that the load methods used by reverseSqlToQueryBuilder see this
        // builder.
        qb = new QueryBuilder(conn);

        // select in jcombobox TABLE
        try {

          // Walks the builder's internal component tree by fixed indexes to open tab 1 and
          // preselect the connection user's schema and the object type TABLE. If that structure
          // differs, the empty catch leaves the builder's default selection.
          JSplitPane sp = ((JSplitPane) qb.getComponent(1));

          JSplitPane spTab = ((JSplitPane) sp.getComponent(2));

          JTabbedPane tabbed = ((JTabbedPane) spTab.getLeftComponent());

          tabbed.setSelectedIndex(1);

          QueryBrowser queryBrowser = (QueryBrowser) tabbed.getComponent(1);

          JPanel panelCombo = (JPanel) queryBrowser.getComponent(0);

          JComboBox schema = (JComboBox) panelCombo.getComponent(0);
          JComboBox object = (JComboBox) panelCombo.getComponent(1);

          schema.setSelectedItem(uid);
          object.setSelectedItem("TABLE");

        } catch (Exception e1) {
        }

        // Replace the icon of the 'clear diagram' action
        Action action = qb.getActionMap().get("clear-diagram");

        // putValue changes the action object held by the builder, so every button bound to that
        // action shows the new icon.
        action.putValue(Action.SMALL_ICON, new ImageIcon(DataReport.class.getResource("img/stock-u7.png")));

        // Replace the icon of the 'distinct' action
        Action action1 = qb.getActionMap().get("select-distinct");

        action1.putValue(Action.SMALL_ICON, new ImageIcon(DataReport.class.getResource("img/select_s.png")));

        // Replace the icon of the 'change the work mode' action
        Action action2 = qb.getActionMap().get("change-work-mode");

        action2.putValue(Action.SMALL_ICON, new ImageIcon(DataReport.class.getResource("img/stock-li.png")));

        // setText(null) on the toggles keeps them icon-only, since binding a button to an action
        // also takes the action's name as text.
        JToolBar toolbar = new JToolBar(SwingConstants.VERTICAL);
        toolbar.add(qb.getActionMap().get("clear-diagram"));
        toolbar.addSeparator();
        JToggleButton jToggleDistinct = new JToggleButton(qb.getActionMap().get("select-distinct"));
        jToggleDistinct.setText(null);
        toolbar.add(jToggleDistinct);
        toolbar.addSeparator();
        JToggleButton jToggleJoin = new JToggleButton(qb.getActionMap().get("change-work-mode"));
        jToggleJoin.setText(null);
        toolbar.add(jToggleJoin);
        toolbar.addSeparator();
        toolbar.add(prewSql);
        toolbar.add(bSql);

        jFrameDiagram.getContentPane().add(qb);
        jFrameDiagram.getContentPane().add(toolbar, BorderLayout.EAST);

        // The window's own close handling is disabled so that the listener below can close the
        // builder's connection before disposing the frame.
        jFrameDiagram.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        jFrameDiagram.addWindowListener(new WindowListener() {

          public void windowActivated(
                  WindowEvent arg0) {

          }

          public void windowClosed(
                  WindowEvent arg0) {

          }

          public void windowClosing(
                  WindowEvent e) {
            // Relies on the layered pane being child 1 of the root pane, the content pane being
            // the layered pane's first child, and the builder being the content pane's first
            // child.
            Component[] component = ((JFrame) e.getComponent()).getRootPane().getComponents();

            JLayeredPane lp = (JLayeredPane) component[1];

            component = lp.getComponents();
            // First component must be a JPanel as Content Pane.
            JPanel jp = ((JPanel) component[0]);
            QueryBuilder qbc = (QueryBuilder) jp.getComponents()[0];
            try {
              // Closing the builder's connection ties its lifetime to this window, matching the
              // fresh connection taken when the window opened; a failure while closing is ignored.
              qbc.getConnection().close();
            } catch (SQLException e1) {
            }

            ((JFrame) e.getSource()).setVisible(false);
            ((JFrame) e.getSource()).dispose();
          }

          public void windowDeactivated(
                  WindowEvent arg0) {

          }

          public void windowDeiconified(
                  WindowEvent arg0) {

          }

          public void windowIconified(
                  WindowEvent arg0) {

          }

          public void windowOpened(
                  WindowEvent arg0) {

          }
        });

        // Centred over the window that contains the data panel.
        jFrameDiagram.setSize(new Dimension(800, 500));
        DataEngine.centerWindow(jFrameDiagram, SwingUtilities.getWindowAncestor(dataPanel));
        jFrameDiagram.setVisible(true);

        // Fill the qbrowser with panel sql
        try {
          // Runs after the frame is visible, and receives the distinct toggle so that its state
          // can follow the parsed query.
          reverseSqlToQueryBuilder(jToggleDistinct);
        } catch (SQLException e1) {
          e1.printStackTrace();
        }

      }
      return;
    }

    if (e.getSource() == bChart) {

      dataPanel.getActionMap().get("control G").actionPerformed(e);
      return;
    }

    if (e.getSource() == bHelp) {

      dataPanel.getActionMap().get("F1").actionPerformed(e);
      return;
    }

    if (e.getSource() == bUtilities) {

      dataPanel.getActionMap().get("control F1").actionPerformed(e);
      return;
    }

    if (e.getSource() == bAlignTop) {
      dataPanel.getActionMap().get("align UP").actionPerformed(null);
      return;
    }

    if (e.getSource() == bAlignBottom) {

      dataPanel.getActionMap().get("align DOWN").actionPerformed(null);
      return;
    }

    if (e.getSource() == bAlignLeft) {

      dataPanel.getActionMap().get("align LEFT").actionPerformed(null);
      return;
    }

    if (e.getSource() == bAlignRight) {

      dataPanel.getActionMap().get("align RIGHT").actionPerformed(null);
      return;
    }

    if (e.getSource() == bSpaceH) {

      dataPanel.getActionMap().get("Space H").actionPerformed(null);
      return;
    }

    if (e.getSource() == bSpaceV) {

      dataPanel.getActionMap().get("Space V").actionPerformed(null);
      return;
    }

    if (e.getSource() == bEqualH) {

      dataPanel.getActionMap().get("Equal H").actionPerformed(null);
      return;
    }

    if (e.getSource() == bEqualW) {
      dataPanel.getActionMap().get("Equal W").actionPerformed(null);
      return;
    }

    if (e.getSource() == bCenterH) {

      dataPanel.getActionMap().get("Center H").actionPerformed(null);
      return;
    }

    if (e.getSource() == bCenterV) {

      dataPanel.getActionMap().get("Center V").actionPerformed(null);
      return;
    }

    if (e.getSource() == jComboHistory && bStartItemChange) {

      String path = (String) jComboHistory.getSelectedItem();

      dataPanel.loadXmlToDataPanel(path);

    }

  }

  /**
   * Does nothing when the panel SQL is null or empty. Otherwise the builder's current model is
   * saved, the parsed SQL is merged into it, and it is loaded back. The table-name vector starts
   * empty on each call, so duplicates are removed only within one import.
   */
  public void reverseSqlToQueryBuilder(JToggleButton jToggleDistinct) throws SQLException {
    Vector vecTableName = new Vector();
    String sqlDataPanel = dataPanel.getSql();

    if (sqlDataPanel != null && !sqlDataPanel.equals("")) {

      QueryModel queryMod = QueryModel.save(qb);

      addObjectsOnQueryBuilderWithJoinInFrom(queryMod, sqlDataPanel, vecTableName, jToggleDistinct);
      queryMod.load(qb);

    }

  }

  /**
   * Reads every clause of the parsed statement before copying any of them. Columns are handled
   * first, so the tables seen in the SELECT list are already in vecTableName when the joins are
   * processed and are not added a second time.
   */
  public void addObjectsOnQueryBuilderWithJoinInFrom(final QueryModel queryMod, String sql, Vector vecTableName, JToggleButton jToggleDistinct) throws SQLException {

    nickyb.sqleonardo.querybuilder.QueryModel qm = null;
    nickyb.sqleonardo.querybuilder.syntax.QueryTokens._TableReference[] joinT = null;
    nickyb.sqleonardo.querybuilder.syntax.QueryTokens._Expression[] columns = null;
    nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Condition[] where = null;
    nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Group[] groupBy = null;
    nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Condition[] having = null;
    nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Sort[] sort = null;
    try {

      qm = SQLParser.toQueryModel(sql);
      // distinct
      short quantifier = qm.getQueryExpression().getQuerySpecification().getQuantifier();
      // The toggle is set to match, so the builder toolbar shows the same state.
      queryMod.distinct = quantifier == QuerySpecification.DISTINCT;
      jToggleDistinct.setSelected(queryMod.distinct);
      // JOIN/COLUMN
      columns = qm.getQueryExpression().getQuerySpecification().getSelectList();
      // JOIN/TABLE
      joinT = qm.getQueryExpression().getQuerySpecification().getFromClause();
      // JOIN/WHERE
      where = qm.getQueryExpression().getQuerySpecification().getWhereClause();
      // JOIN/GroupBy
      groupBy = qm.getQueryExpression().getQuerySpecification().getGroupByClause();
      // JOIN/Having
      having = qm.getQueryExpression().getQuerySpecification().getHavingClause();
      // OrderBy
      sort = qm.getOrderByClause();

    } catch (IOException e) {
      // SQL the parser does not understand is not imported.
      e.printStackTrace();
      // After this early return the caller still loads queryMod back into the builder, unchanged.
      return;
    }

    // COLUMNS AND TABLES
    loadColumnsAndTables(queryMod, columns, vecTableName);

    // Create ArrayList for table,join summary table.
    loadJoinT(queryMod, joinT, vecTableName);

    // Create Condition for WHERE
    loadWhere(queryMod, where, vecTableName);

    // Create Condition for GroupBy
    loadGroupBy(queryMod, groupBy, vecTableName);

    // Create Condition for Having
    loadHaving(queryMod, having, vecTableName);

    // Create Condition for Sort
    loadSort(queryMod, sort, vecTableName);

  }

  /**
   * Copies each SELECT-list item into the model. A plain column becomes a table-qualified column,
   * and anything else is kept as raw expression text. Tables are registered once per bare name, so
   * two aliases of one table collapse into the first alias seen.
   */
  public void loadColumnsAndTables(final QueryModel queryMod, nickyb.sqleonardo.querybuilder.syntax.QueryTokens._Expression[] columns, Vector vecTableName)
          throws
          SQLException {
    // MAIN,LEFT,JOIN
    ArrayList tables = queryMod.tables;

    // EXPRESSION/COLUMN
    ArrayList expressions = queryMod.expressions;

    // Every item that is not a Column is cast to DefaultExpression.
    for (int i = 0; i < columns.length; i++) {
      if (columns[i] instanceof nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Column) {
        nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Column colonna = (nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Column) columns[i];
        String nameTable = colonna.getTable().getName();
        String nameColumn = colonna.getName();
        nicky.querybuilder.QueryTokens.Table t = null;

        // With schemas in use, the table is qualified by the upper-cased connection user, the same
        // prefix the import button strips from generated SQL.
        if (qb.jdbcUseSchema() == false) {
          t = new nicky.querybuilder.QueryTokens.Table(null, nameTable);
        } else {
          t = new nicky.querybuilder.QueryTokens.Table(ConnectionPool.getConnectionDefinition().getUser().
                  toUpperCase(), nameTable);
        }

        if (colonna.getTable() != null && colonna.getTable().isAliasSet()) {
          t.setAlias(colonna.getTable().getAlias());
        }

        // Add column [table.column] ->>> (alias) [DataPanelSQLParser]
        nicky.querybuilder.QueryTokens.Column col = new nicky.querybuilder.QueryTokens.Column(t, nameColumn);
        // Add the table only if not yet added.
        if (!vecTableName.contains(nameTable)) {
          // Only the first Table object created for a name is stored, together with its alias; the
          // column still refers to its own Table object.
          vecTableName.add(nameTable);
          tables.add(t);
        }
        expressions.add(col);

      } else {
        nickyb.sqleonardo.querybuilder.syntax.QueryTokens.DefaultExpression colonna;
        colonna = (nickyb.sqleonardo.querybuilder.syntax.QueryTokens.DefaultExpression) columns[i];
        // Add expression(column)
        String expression = colonna.getValue();
        nicky.querybuilder.QueryTokens.Expression col = null;
        if (colonna.isAliasSet()) {
          // An alias is kept by appending it to the text. Example: value "COUNT(*)" with alias "N"
          // becomes "COUNT(*) AS N".
          col = new nicky.querybuilder.QueryTokens.Expression(expression + " AS " + colonna.getAlias());
        } else {
          col = new nicky.querybuilder.QueryTokens.Expression(expression);
        }
        expressions.add(col);
      }
    }
  }

  /**
   * Converts each FROM entry that is a join into a builder Join between two table-qualified
   * columns, and registers the tables on both sides that have not been seen yet.
   */
  public void loadJoinT(QueryModel queryMod, nickyb.sqleonardo.querybuilder.syntax.QueryTokens._TableReference[] joinTable, Vector vecTableName) {
    // MAIN,LEFT,JOIN
    ArrayList tables = queryMod.tables;

    // JOIN CONSTRAINT ADDED ON VIEW
    ArrayList join = queryMod.joins;

    // Plain table references are not Join objects; the cast throws ClassCastException, the empty
    // catch skips them, and such a table reaches the model only through the SELECT list.
    for (int i = 0; i < joinTable.length; i++) {
      try {

        nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Join joinT = (nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Join) joinTable[i];
        String nameLeftColumn = joinT.getPrimary().getName();
        String nameTableLeftColumn = joinT.getPrimary().getTable().getName();
        nicky.querybuilder.QueryTokens.Table t = null;
        // The table for the left (primary) side is qualified in the same way as in
        // loadColumnsAndTables.
        try {
          if (qb.jdbcUseSchema() == false) {
            t = new nicky.querybuilder.QueryTokens.Table(null, nameTableLeftColumn);
          } else {
            t = new nicky.querybuilder.QueryTokens.Table(ConnectionPool.getConnectionDefinition().getUser().
                    toUpperCase(), nameTableLeftColumn);
          }
        } catch (SQLException e1) {
          e1.printStackTrace();
        }

        if (joinT.getPrimary().getTable() != null && joinT.getPrimary().getTable().isAliasSet()) {
          t.setAlias(joinT.getPrimary().getTable().getAlias());
        }

        // Add column for [table.column] ->>> (table) qm
        nicky.querybuilder.QueryTokens.Column colLeftJoin = new nicky.querybuilder.QueryTokens.Column(t, nameLeftColumn);
        // IF IS EXIST TABLE IS NOT ADDED
        if (!vecTableName.contains(nameTableLeftColumn)) {
          vecTableName.add(nameTableLeftColumn);
          tables.add(t);
        }
        // The variable t is reused for the right (foreign) side, after the left table has already
        // been stored if it was new.
        String nameRightColumn = joinT.getForeign().getName();
        String nameTableRightColumn = joinT.getForeign().getTable().getName();
        try {
          if (qb.jdbcUseSchema() == false) {
            t = new nicky.querybuilder.QueryTokens.Table(null, nameTableRightColumn);
          } else {
            t = new nicky.querybuilder.QueryTokens.Table(ConnectionPool.getConnectionDefinition().getUser().
                    toUpperCase(), nameTableRightColumn);
          }
        } catch (SQLException e) {
          e.printStackTrace();
        }
        if (joinT.getForeign().getTable() != null && joinT.getForeign().getTable().isAliasSet()) {
          t.setAlias(joinT.getForeign().getTable().getAlias());
        }
        // Add column for [table.column] ->>> (table) qm
        nicky.querybuilder.QueryTokens.Column colRightJoin = new nicky.querybuilder.QueryTokens.Column(t, nameRightColumn);
        // IF IS EXIST TABLE IS NOT ADDED
        if (!vecTableName.contains(nameTableRightColumn)) {
          vecTableName.add(nameTableRightColumn);
          tables.add(t);
        }

        // Keeps the join type and the operator of its condition, and links the two columns built
        // above.
        nicky.querybuilder.QueryTokens.Join joinGood = new nicky.querybuilder.QueryTokens.Join(joinT.getType(),
                colLeftJoin, joinT.getCondition().getOperator(), colRightJoin);
        join.add(joinGood);
      } catch (ClassCastException e) {
      }
    }
  }

  /**
   * Copies each WHERE condition as text: the connector to the previous condition, the left
   * operand, the operator and the right operand, in parser order. No tables are registered here.
   */
  public void loadWhere(QueryModel queryMod, nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Condition[] whereCond, Vector vecTableName) {
    // WHERE
    ArrayList where = queryMod.where;

    nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Condition whereLine;
    for (int i = 0; i < whereCond.length; i++) {

      whereLine = whereCond[i];
      nicky.querybuilder.QueryTokens.Condition whereGood = new nicky.querybuilder.QueryTokens.Condition(whereLine.getAppend(),
              whereLine.getLeft().toString(), whereLine.getOperator(), whereLine.getRight().toString());
      where.add(whereGood);
    }

  }

  /**
   * Each GROUP BY item is copied as expression text, in order.
   */
  public void loadGroupBy(QueryModel queryMod, nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Group[] groupCond, Vector vecTableName) {
    // GROUP BY
    ArrayList group = queryMod.group;

    nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Group groupLine;
    for (int i = 0; i < groupCond.length; i++) {

      groupLine = groupCond[i];
      nicky.querybuilder.QueryTokens.Expression groupGood = new nicky.querybuilder.QueryTokens.Expression(groupLine.getExpression()
              .toString());
      group.add(groupGood);
    }

  }

  /**
   * Built like loadWhere: left and right operands are copied through toString, and no table is
   * registered.
   */
  public void loadHaving(QueryModel queryMod, nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Condition[] havingCond, Vector vecTableName) {
    // HAVING
    ArrayList having = queryMod.having;

    nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Condition havingLine;
    for (int i = 0; i < havingCond.length; i++) {

      havingLine = havingCond[i];
      String nameLeftColumn = havingLine.getLeft().toString();
      String nameRightColumn = havingLine.getRight().toString();
      nicky.querybuilder.QueryTokens.Condition havingGood = new nicky.querybuilder.QueryTokens.Condition(havingLine.getAppend(),
              nameLeftColumn, havingLine.getOperator(), nameRightColumn);
      having.add(havingGood);
    }

  }

  /**
   * Each ORDER BY item keeps its expression text and its ascending flag, in the order the parser
   * returns them.
   */
  public void loadSort(final QueryModel queryMod, nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Sort[] sort, Vector vecTableName) {

    ArrayList order = queryMod.order;

    for (int i = 0; i < sort.length; i++) {

      nickyb.sqleonardo.querybuilder.syntax.QueryTokens.Sort sortLine = sort[i];
      nicky.querybuilder.QueryTokens.Order orderGood = new nicky.querybuilder.QueryTokens.Order(sortLine.getExpression().toString(),
              sortLine.isAscending());
      order.add(orderGood);
    }
  }
}
