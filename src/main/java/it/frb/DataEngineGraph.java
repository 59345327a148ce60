/*
 * Runs a report layout's query and turns its rows into the X and Y value lists of a chart, which
 * it can then show in a window of its own. run calls retrieve, which reloads the SQL from the
 * DataPanel, has prepareSql swap in the layout's column list, prepares the statement (binding
 * arguments in retrieve(Object[]) when the SQL holds both '|' and ':') and calls execute. execute
 * walks each row against the panel's group headers, detail and group trailers. Group values and
 * the first detail field go to X, the other detail values and all trailer values go to Y, and
 * named text fields are filled by ComputeField sub-queries. Both vectors are then handed to Chart
 * to build outPutPanel. Per-run state such as the column cursor, the running height and the stop
 * flag lives in fields, so retrieve must finish before getOutputPanel or the axis getters are
 * read.
 */
package it.frb;

import it.frb.action.ActionTimer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Implementing Runnable lets the whole retrieve-and-show sequence in run be handed to a Thread.
 * Every field below is overwritten by each retrieve, so they describe the latest run only.
 */
public class DataEngineGraph implements Runnable{

    /**
     * When true, execute opens a small frame with a Stop button, shows the running row count in
     * its title and animates it through an ActionTimer.
     */
    private boolean visibleRowsCountFrame = true;
    /**
     * Defaults to a 3D bar chart. The chart types are mapped to titles in run.
     */
    private int chartType = Chart.BAR3D;
    /**
     * Result set of the latest execute; its statement is closed once all rows are read, or the set
     * itself is closed on an error.
     */
    private ResultSet rsDati;
    private int maxHeight = 0;
    /**
     * Grown by updateDimensionPanel to the largest right edge (x plus width) seen among detail and
     * trailer components.
     */
    private int maxWidth = 0;
    private Toolkit objToolkit;
    private Dimension dScSize;
    /**
     * Trimmed values of the current group level's header columns, concatenated; compared with
     * sUltimiValoriGruppi to detect a group change. After the row loop it still holds the last
     * value computed.
     */
    private String sOutputGruppo = "";
    /**
     * One slot per result column, indexed from 0. Trailer column values are copied in when
     * useResultSet is false.
     */
    private String[] arrayColumn = null;
    private int[]    arrayColumnType = null;
    private String[] arrayColumnName = null;
    private Connection connection;
    private JPanel outPutPanel = null;
    /**
     * Maps the text of each bound header or detail text field to the last non-null value read for
     * it; recreated on every execute that returns rows.
     */
    private Hashtable hashArgumentNested = null;
    private PreparedStatement pstmtQuery;
    private DatabaseMetaData dtmd;
    /**
     * The SQL actually prepared: the layout SQL with its select list replaced by prepareSql.
     */
    private String execSql;
    private DataPanel dataPanel;
    /**
     * 1-based JDBC column cursor. Each row it restarts at headerColumnPos and advances once per
     * unnamed header text field (group 1 first), then per unnamed detail text field, then over the
     * remaining trailer columns, so the select list must follow that order.
     */
    private int counterColumnPos = 0;
    private int cCPosForFinalTrailer = 0;
    private int yHeightHeader = 0;
    /**
     * Running vertical position: each header divider crossed on a group change and each trailer
     * divider closed adds its offset, and retrieve sizes the output panel to this plus 50.
     */
    private int yTotalPosition = 0;
    /**
     * Starting point for counterColumnPos; with 0 the first bound header field reads column 1.
     */
    private int headerColumnPos = 0;
    /**
     * Read from ConfigurationProperties with false as the argument; when false, trailer values are
     * also stored in arrayColumn.
     */
    private boolean useResultSet = false;
    private boolean bCloseSystem = false;
    /**
     * Written by the Stop button's listener on the event thread and read by the row loop on the
     * running thread, hence volatile; cleared after the loop so the next run starts unstopped.
     */
    volatile boolean bExit = false;
    /**
     * Axis values of the last successful execute; they are replaced only after Chart has been
     * built.
     */
    private Vector vResultAxisX = new Vector();
    private Vector vResultAxisY = new Vector();
    private String useObj = "";
    private String sSql = "";



    /**
     * Same as the three-argument form with an empty useObj.
     */
    public DataEngineGraph(Connection conn, DataPanel dataPanel) throws SQLException{
        this(conn, dataPanel,"");
    }

    /**
     * Captures the screen size, stores the connection and binds the layout panel; no query runs
     * until retrieve or run is called.
     */
    public DataEngineGraph(Connection conn, DataPanel dataPanel, String useObj) throws SQLException{
        this.useObj = useObj;
        objToolkit = Toolkit.getDefaultToolkit();
        dScSize = objToolkit.getScreenSize();
        setConnection(conn);
        this.initEngine(dataPanel);
   }

    /**
     * Rebinds the engine to a layout panel and caches its SQL; retrieve re-reads the SQL anyway,
     * so later edits to the panel are picked up.
     */
    public void initEngine(DataPanel dataPanel) throws SQLException{
        this.dataPanel = dataPanel;
        sSql = dataPanel.getSql();
    }

    /**
     * One of the Chart constants; it is passed to Chart on the next execute and selects the title
     * in run.
     */
    public void setChartType(int chartType){
        this.chartType = chartType;
    }
    public int getChartType(){
         return this.chartType;
    }

    /**
     * When true, run exits the JVM when the chart frame closes and closes the connection as soon
     * as the title has been built.
     */
    public void setCloseSystem(boolean closeSystem){
         bCloseSystem = closeSystem;
    }

    /**
     * Retrieves the data and, if a chart was produced, shows it in a new frame. With bCloseSystem
     * set, closing the frame exits the JVM. An SQL error is shown to the user.
     */
    public void run(){
        try{
            this.retrieve();
            // The frame depends on outPutPanel, not on retrieve's return value: outPutPanel is
            // null after a failed execute, so no frame opens, and the early-return branches of
            // retrieve leave it as it was.
            JPanel jChart = getOutputPanel();
            if (jChart != null){
                JFrame jfResult = new JFrame();
                if (bCloseSystem){
                    jfResult.addWindowListener(new WindowAdapter(){
                    public void windowClosing(WindowEvent evt){
                        System.exit(0);
                    }
                });
               }
               String sTitle = "";
               // Any other chart type leaves the title blank.
               switch(chartType){
                  case Chart.PIE:
                       sTitle = "Chart PIE";
                       break;
                  case Chart.BAR:
                       sTitle = "Chart BAR";
                       break;
                  case Chart.BAR3D:
                       sTitle = "Chart BAR 3D";
                       break;
                  case Chart.PIE3D:
                       sTitle = "Chart PIE 3D";
                       break;
                  case Chart.XYLINE:
                       sTitle = "Chart XY Line";
                       break;
               }
               // The URL and user name come from connection metadata, so this must run before the
               // connection may be closed on the next line.
               jfResult.setTitle(sTitle+" - URL Database: "+
                                 getConnection().getMetaData().getURL()+
                                 "- User: " + getConnection().getMetaData().getUserName());
               // Nothing later in run uses the connection, and the frame only holds the finished
               // chart panel, so closing here does not affect what is shown.
               if (bCloseSystem) connection.close();
               // Each bound comes from ConfigurationProperties; the lookups receive the screen
               // height, the screen width, 0 and 0 respectively as their argument.
               int height = ConfigurationProperties.
                    properties().getWndHeight((int)Toolkit.getDefaultToolkit().
                                              getScreenSize().getHeight());
                int width = ConfigurationProperties.properties().getWndWidth((int)Toolkit.getDefaultToolkit().
                                              getScreenSize().getWidth());
                int x = ConfigurationProperties.properties().getWndX(0);
                int y = ConfigurationProperties.properties().getWndY(0);
               jfResult.setBounds(x,y,width,height);
               jfResult.getContentPane().add(jChart, BorderLayout.CENTER);
               jfResult.setVisible(true);
               // An audible signal that the chart window is ready.
               Toolkit.getDefaultToolkit().beep();
            }
       }catch (SQLException sqlExc){
              // SQL errors from retrieve or from reading metadata stop the run and appear in a
              // dialog with no parent window.
              JOptionPane.showMessageDialog(null, sqlExc.getMessage());
       }
    }


   /**
    * Clears the panel's argument state, reloads and rewrites the SQL, then chooses a path. SQL
    * containing both '|' and ':' goes to retrieve(Object[]) with the panel's arguments; otherwise
    * the statement is prepared and executed directly. The result is outPutPanel on success, null
    * if execute fails, or an empty JPanel when there is no SQL or no connection.
    */
   public JPanel retrieve() throws SQLException{
      dataPanel.resetSqlForArgs();
      dataPanel.resetArgsObject();
      sSql = dataPanel.getSql();
      // prepareSql runs before the empty and connection checks. With empty SQL it finds no SELECT
      // and shows its own dialog, followed by the one below.
      execSql = prepareSql();
        if (!sSql.equals("")) {
            // Both characters must occur somewhere in the text; either one alone keeps the direct
            // path.
            int iIndex = sSql.indexOf("|");
            int iIndex2 = sSql.indexOf(":");
            if (connection == null){
                JOptionPane.showMessageDialog(null,"No connection.");
                return new JPanel();
            }
            else{
                if((iIndex != -1) && (iIndex2 != -1)){
                    return retrieve (dataPanel.getArguments());
                }
                else{
                    dtmd = connection.getMetaData();
                    useResultSet = ConfigurationProperties.
                                   properties().getUseResultSet(false);
                    pstmtQuery = connection.prepareStatement(execSql);
                    if (execute()){
                        // Width is fixed at 2000; height follows the dividers crossed, e.g.
                        // yTotalPosition 300 gives 350.
                        outPutPanel.setBounds(0,0,2000,yTotalPosition + 50);
                    }
                    else{
                        // A null panel tells run not to open a window.
                        outPutPanel = null;
                    }
                    return outPutPanel;
                }
           }
        }
        else{
            JOptionPane.showMessageDialog(null,
                 "Attention is not present any query for this layout.");
        }
        return new JPanel();
    }

    /**
     * Binds arguments in order: args[0] to parameter 1, args[1] to parameter 2, and so on. A null
     * array returns an empty panel without touching the statement or outPutPanel.
     */
    public JPanel retrieve(Object[] args) throws SQLException {
        if (args != null) {
            // Without '?' placeholders the panel first rewrites its own SQL with the arguments;
            // this must happen before prepareSql, which reads the panel's SQL.
            if (dataPanel.getSql().indexOf("?") == -1) {
                dataPanel.prepSqlWithArguments(args);
            }
            // Re-run so execSql reflects any rewrite done just above.
            execSql = this.prepareSql();
            dtmd = connection.getMetaData();
            useResultSet = ConfigurationProperties.properties().getUseResultSet(false);
            pstmtQuery = connection.prepareStatement(execSql);
            // JDBC parameter indices start at 1, hence i+1.
            for (int i = 0; i < args.length; i++) {
                pstmtQuery.setObject(i+1, args[i]);
            }
            if (execute()) {
                outPutPanel.setBounds(0, 0, 2000, yTotalPosition + 50);
            } else {
                outPutPanel = null;
            }
            return outPutPanel;
        } else {
            return new JPanel();
        }
    }



    /**
     * Runs pstmtQuery, walks the rows against the layout to fill the X and Y axis vectors, and
     * builds the chart into outPutPanel. It returns true only if the chart was built. On an SQL or
     * index error the statement is closed and false is returned.
     */
    private boolean execute() throws SQLException{
        boolean bexecute = false;
        // Number of group levels; header and trailer panels are addressed 1..count, outermost
        // first.
        int count = dataPanel.getGroupCount();
        yHeightHeader = dataPanel.getHeaderDividerRelativeLocation();
        dataPanel.setSqlExecuted(execSql);
        // Last seen group value per level, indexed level-1. Starting from "" makes the first row a
        // change at every level, unless its group value is itself empty.
        String[] sUltimiValoriGruppi = new String[count];
        for(int i=0; i<count;i++){
            sUltimiValoriGruppi[i]="";
        }
        JFrame rowCountFrame = null;
        Timer timer = null;
        // Both images are resolved relative to DataEngine's package and handed to ActionTimer
        // together with the row-count frame.
        URL imgIconURLOn = DataEngine.class.getResource("img/lighton.png");
        Image imLightOn = Toolkit.getDefaultToolkit().getImage(imgIconURLOn);
        URL imgIconURLOff = DataEngine.class.getResource("img/lightoff.png");
        Image imLightOff = Toolkit.getDefaultToolkit().getImage(imgIconURLOff);

        // The frame and its timer start before the query runs, so the indicator is already
        // animating while the database works; the Stop button is added only once a result set
        // exists.
        if (visibleRowsCountFrame){
            rowCountFrame = new JFrame();
            // The indicator changes every 250 ms, until the rows are read.
            int delay = 250;
            ActionTimer actionTimer = new ActionTimer(rowCountFrame, imLightOn, imLightOff);
            timer = new Timer(delay,actionTimer);
            timer.start();
        }
        try{
            Vector vValueAxisX = new Vector();
            Vector vValueAxisY = new Vector();
            // execute() is true only when the first result is a result set. Otherwise no rows are
            // read and Chart below is built from empty vectors.
            if(pstmtQuery.execute()){
                hashArgumentNested = new Hashtable();
                rsDati = pstmtQuery.getResultSet();
                yTotalPosition = 0;
                int numRows = 0;
                // Set to numRows+1 just before numRows is incremented, so after the loop it equals
                // numRows whenever at least one row was read (e.g. 3 and 3 after three rows).
                int rowPage = 0;
                ResultSetMetaData rsmd = rsDati.getMetaData();
                int columnCount = rsmd.getColumnCount();
                if (visibleRowsCountFrame){
                    JButton btn = new JButton("Stop");
                    // next() is evaluated before bExit, so a click ends the loop at the next row
                    // check; rows already read are still charted.
                    btn.addMouseListener(new MouseAdapter(){
                        public void mouseClicked(MouseEvent evt){
                            bExit = true;
                        }
                    });
                    rowCountFrame.getContentPane().add(btn);
                    rowCountFrame.setSize(280,50);
                    DataEngine.centerWindow(rowCountFrame,SwingUtilities.getWindowAncestor(dataPanel));
                    rowCountFrame.setResizable(false);
                    rowCountFrame.setVisible(true);
                }
                // Captures, on the first row, the column index where trailer values begin.
                int trailerColumnPos = 0;
                boolean printHeader = true;
                // Per-level WHERE fragment built from that level's group columns, stored at index
                // level-1, used to restrict ComputeField sub-queries to the current group.
                Vector vWhereCompField = new Vector();
                // Holds the current row's trailing column values. It is refilled at the end of
                // each row, so when a group change is found on the next row it still holds the
                // last row of the closing group.
                Vector vTrailerValues = new Vector();
                 arrayColumn = new String[columnCount];
                 while( rsDati.next() && (bExit==false)){
                       // Restarts the column cursor so each row is read from its first bound
                       // column.
                       counterColumnPos = headerColumnPos;
                       for(int i = 1; i <= count; i++){
                           sOutputGruppo = "";
                           String sWhereComputefield = "";
                           JPanel jpanelHeaderGroup = dataPanel.getHeaderGroupPanel(i);
                           Component[] arrayCompPanel = jpanelHeaderGroup.getComponents();
                           for(int j=0; j < arrayCompPanel.length; j++){
                               JComponent newComp = (JComponent)arrayCompPanel[j];
                               // Only text fields of exactly class JTextField with no name are
                               // bound to a result column; subclasses are ignored, and named text
                               // fields are computed fields handled in trailers and detail.
                               if((newComp.getClass() == JTextField.class) &&
                                  ((newComp.getName()==null) ||
                                    (newComp.getName().equals("")))){
                                    counterColumnPos++;
                                    // The column type is read at the same cursor position, so both
                                    // the value and the WHERE form follow the field's place in the
                                    // layout.
                                    int typeColumn = rsmd.getColumnType(counterColumnPos);
                                    String sValoreForWhere = "";
                                    String sValore = "";
                                    if(typeColumn==Types.TIMESTAMP || typeColumn==Types.TIME ||
                                       typeColumn==Types.DATE){
                                        // Dates, times and timestamps are all read as Timestamp,
                                        // so sValore holds the full timestamp text for grouping
                                        // while only the WHERE value is reformatted.
                                        Timestamp date = rsDati.getTimestamp(counterColumnPos);
                                        if(date!=null){
                                            // dd/mm/yyyy from yyyy-mm-dd hh:mm:ss
                                            sValore = date.toString();
                                            String days = sValore.substring(8,10);
                                            String month  = sValore.substring(5,7);
                                            String year = sValore.substring(0,4);
                                            sValoreForWhere = days+"/"+month+"/"+year;
                                        }
                                        else{
                                            // For a null date sValore stays empty, so the quoted
                                            // branch below adds no condition for this column, and
                                            // the group key gets nothing from it.
                                            sValoreForWhere = "IS NULL";
                                        }
                                    }
                                    else{
                                        // getString can return null, which the branches below
                                        // treat as no value or as IS NULL.
                                        sValore = rsDati.getString(counterColumnPos);
                                        sValoreForWhere = sValore;
                                    }
                                    String columnName = ((JTextField)newComp).getText();
                                    // Text types, dates and OTHER are compared as quoted literals.
                                    if(typeColumn==Types.VARCHAR || typeColumn==Types.LONGVARCHAR || typeColumn==Types.CHAR ||
                                       typeColumn==Types.TIMESTAMP || typeColumn==Types.TIME ||
                                       typeColumn==Types.DATE || typeColumn==Types.OTHER
                                       ){
                                        if(sValore != null){
                                            if(!sValore.equals("")){
                                                // Single quotes are doubled for the SQL literal,
                                                // e.g. O'Neil becomes O''Neil.
                                                if(sValore.indexOf("'")!=-1){
                                                    sValoreForWhere =
                                                    this.replaceString(sValore,"'","''");
                                                }
                                                // Appends a fragment such as city = 'Rome' and ; the
                                                // trailing and is trimmed when the level's fragment
                                                // is stored.
                                                sWhereComputefield = sWhereComputefield+
                                                columnName + " = "+"'"+sValoreForWhere+
                                                "' and ";
                                            }
                                        }
                                    }
                                    else if(typeColumn==Types.BIGINT || typeColumn==Types.DECIMAL ||
                                            typeColumn==Types.DOUBLE || typeColumn==Types.FLOAT ||
                                            typeColumn==Types.INTEGER || typeColumn==Types.NUMERIC){
                                         // Numeric columns are appended unquoted. A null value is
                                         // matched with IS NULL.
                                         sWhereComputefield = sWhereComputefield+
                                         columnName  + (sValoreForWhere == null ? " IS NULL" : " = "+
                                         sValoreForWhere)+" and ";
                                    }
                                    else{
                                        // Types outside both lists are handled like text: quoted,
                                        // and skipped when null or empty.
                                        if(sValore != null){
                                            if(!sValore.equals("")){
                                               if(sValore.indexOf("'")!=-1){
                                                   sValoreForWhere =
                                                   this.replaceString(sValore,"'","''");
                                               }
                                               sWhereComputefield = sWhereComputefield+
                                               columnName + " = "+"'"+sValoreForWhere+
                                               "' and ";
                                            }
                                        }
                                    }
                                    // Only non-null values feed the hash and the group key.
                                    // Trimming means values differing only in surrounding spaces,
                                    // such as padded CHAR values, do not count as a group change.
                                    if(sValore != null){
                                        hashArgumentNested.put (((JTextField)newComp).getText(),sValore);
                                        sValore = sValore.trim();
                                        sOutputGruppo = sOutputGruppo+sValore;
                                    }
                              }
                          }
                          // A changed concatenated value at level i marks a new group at that
                          // level.
                          if(!sOutputGruppo.equals(sUltimiValoriGruppi[i-1])){
                              // Each new group value adds one X entry.
                              vValueAxisX.add(sOutputGruppo);
                              // group changed: collect the values of the closing trailers
                              if(sUltimiValoriGruppi[i-1] != ""){
                                  // One counter spans all trailer panels closed in this pass, so
                                  // unnamed trailer fields take vTrailerValues in order across
                                  // levels.
                                  int indexvecTrailer = 0;
                                  // Closes trailers from the innermost level outward down to the
                                  // changed level, e.g. with count 2 and a change at level 1,
                                  // trailer 2 then trailer 1.
                                  for(int f = count; f >=i;f--){
                                     JComponent jCompMove;
                                     JPanel panelTrailer = dataPanel.getTrailerGroupPanel(f);
                                     Component[] arrayTrailerCompPanel = panelTrailer.getComponents();
                                     for(int j=0; j<arrayTrailerCompPanel.length; j++){
                                          jCompMove = (JComponent)arrayTrailerCompPanel[j];
                                          updateDimensionPanel(jCompMove);
                                          if(jCompMove.getClass()==JTextField.class){
                                              if(jCompMove.getName() == null ||
                                                jCompMove.getName().equals("")){
                                                  // The previous row's trailing column value, which is
                                                  // the closing group's last row.
                                                  String sValore = (String)vTrailerValues.get(indexvecTrailer);
                                                  indexvecTrailer++;
                                                  vValueAxisY.add(sValore);
                                              }
                                              else{
                                                  String sWhere = "";
                                                  // Joins the stored fragments from level f down to 1,
                                                  // e.g. f=2 gives fragment[1] and fragment[0]. They
                                                  // are read before this level's fragment is updated
                                                  // below, so they still describe the closing group.
                                                  for(int countCompute = f; countCompute != 0;countCompute--){
                                                    if(sWhere.equals("")){
                                                        sWhere = (String)vWhereCompField.get(countCompute-1);
                                                    }
                                                    else{
                                                       sWhere = sWhere+" and "+vWhereCompField.get(countCompute-1);
                                                    }
                                                  }
                                                  String sOrderBy = "";
                                                  // Only levels below the outermost pass an ORDER BY
                                                  // string to ComputeField.
                                                  if(f!=1){
                                                      sOrderBy = dataPanel.getOrderByString(f);
                                                  }
                                                  String fromString = dataPanel.getFromString();
                                                  ComputeField cmpField = null;
                                                  // The layout's own WHERE condition, when present, is
                                                  // ANDed onto the group restriction.
                                                  if(!dataPanel.getWhereString().equals("")){
                                                      cmpField = new ComputeField(jCompMove,fromString,
                                                      sWhere+" and "+dataPanel.getWhereString(),sOrderBy,
                                                      dataPanel.getArgsObject());
                                                  }
                                                  else{
                                                      cmpField = new ComputeField(jCompMove,fromString,sWhere,sOrderBy,
                                                      dataPanel.getArgsObject());
                                                  }
                                                  // The value returned by ComputeField for this
                                                  // trailer component is charted as a Y entry.
                                                  String valore = cmpField.getValue();
                                                  vValueAxisY.add(valore);
                                              }
                                           }
                                     }
                                     // Each closed trailer level moves the running position down
                                     // by its divider offset.
                                     yTotalPosition = yTotalPosition +
                                         dataPanel.getTrailerGroupDividerRelativeLocation(f);
                                  }
                              }
                              // Drops the last four characters, and  , leaving a trailing space,
                              // e.g. a = 1 and  becomes a = 1 .
                              if(!sWhereComputefield.equals("")){
                              vWhereCompField.add(i-1,
                              sWhereComputefield.substring(0, sWhereComputefield.length()-4));
                              }
                              // The new group's header height is added after any trailers it
                              // closes.
                              yTotalPosition = yTotalPosition +
                              dataPanel.getHeaderGroupDividerRelativeLocation(i);
                              // Remembers the new value, then clears the deeper levels' values,
                              // e.g. with count 3 and a change at level 1 entries 1 and 2 are
                              // reset, so levels 2 and 3 count as changed on this same row.
                              sUltimiValoriGruppi[i-1] = sOutputGruppo;
                              for (int w = i;w < count; w++){
                                  sUltimiValoriGruppi[w]="";
                              }
                         }
                    }

                    // The detail panel is processed once for every row, after all group levels.
                    JPanel jpanelDetail = dataPanel.getDetailPanel();
                    Component[] arrayDetailCompPanel = jpanelDetail.getComponents();
                    for(int j=0; j < arrayDetailCompPanel.length; j++){
                        JComponent newComp = (JComponent)arrayDetailCompPanel[j];
                        updateDimensionPanel(newComp);

                        if(newComp.getClass()==JTextField.class){
                            if((newComp.getName()==null) ||
                                (newComp.getName().equals(""))){
                                counterColumnPos++;
                                String sValore = rsDati.getString(counterColumnPos);
                                if (sValore != null){
                                    hashArgumentNested.put (((JTextField)newComp).getText() , sValore);
                                }
                                // j is the position among all of the panel's components, so a text
                                // field gives an X value only when it is the panel's first
                                // component; every other bound field gives a Y value.
                                if( j == 0){
                                  vValueAxisX.add(sValore);
                                }
                                else{
                                   vValueAxisY.add(sValore);
                                }
                            }
                           else{
                               // A named detail text field is a computed field restricted by the
                               // fragments of all group levels, innermost first.
                               String sWhere = "";

                               for(int countCompute = count; countCompute != 0; countCompute--){
                                   if(sWhere.equals("")){
                                       sWhere = (String)vWhereCompField.get(countCompute-1);
                                   }
                                   else{
                                       sWhere = sWhere+" and "+vWhereCompField.get(countCompute-1);
                                   }
                               }
                               String sOrderBy = "";
                               // The innermost level's ORDER BY is used unless there is only one
                               // group level.
                               if(count != 1){
                                   sOrderBy = dataPanel.getOrderByString(count);
                               }
                               String fromString = dataPanel.getFromString();
                               ComputeField cmpField = null;
                               if(!dataPanel.getWhereString().equals("")){
                                   cmpField = new ComputeField(newComp,fromString,
                                   sWhere+" and "+dataPanel.getWhereString(),sOrderBy,dataPanel.getArgsObject());
                               }
                               else{
                                   cmpField = new ComputeField(newComp,fromString,sWhere,sOrderBy,dataPanel.getArgsObject());
                               }
                               String valore = cmpField.getValue();
                               if( j == 0){
                                 vValueAxisX.add(valore);
                               }
                               else{
                                  vValueAxisY.add(valore);
                               }
                          }
                       }
                  }

                  // Refilled for every row; see vTrailerValues for why the previous content is
                  // kept until this point.
                  vTrailerValues.clear();
                  if(trailerColumnPos == 0){
                        trailerColumnPos = counterColumnPos;
                  }
                  // Reads every column after the last detail field, e.g. with 6 columns and the
                  // cursor at 4 it reads columns 5 and 6.
                  for(int columnIndex = counterColumnPos; columnIndex <= columnCount - 1; columnIndex++){
                       counterColumnPos++;
                       String sValore = rsDati.getString(counterColumnPos);
                       vTrailerValues.add(sValore);
                       if(useResultSet == false){
                           // counterColumnPos is 1-based while arrayColumn is 0-based.
                           arrayColumn[counterColumnPos -1] = sValore;
                       }
                 }
                 rowPage = numRows + 1;
                 numRows++;
                 if (visibleRowsCountFrame){
                     rowCountFrame.setTitle("Rows retrieved: "+numRows);
                 }
             }
             // Cleared so that a Stop in this run does not end the next run at once.
             bExit = false;
            // The frame is hidden and dropped here; with rowCountFrame null, the error handlers
            // below skip stopping the timer again.
            if (visibleRowsCountFrame){
                 timer.stop();
                 rowCountFrame.setVisible(false);
                 rowCountFrame = null;
             }
             // After the last row every open group is closed, innermost level first, using the
             // last row's trailing values.
             if(numRows!=0){
                    int indexvecTrailer = 0;
                    JComponent jCompMove;
                    for(int f = count; f >= 1; f--){
                        // rowPage equals numRows whenever a row was read, so this condition holds
                        // for every level here.
                        if (rowPage == numRows || !sOutputGruppo.equals(sUltimiValoriGruppi[count-1])){
                            JPanel panelTrailer = dataPanel.getTrailerGroupPanel(f);
                            Component[] arrayTrailerCompPanel = panelTrailer.getComponents();
                            for(int j=0; j < arrayTrailerCompPanel.length; j++){
                                jCompMove = (JComponent)arrayTrailerCompPanel[j];
                                if(jCompMove.getClass()==JTextField.class){
                                    if((jCompMove.getName()==null) ||
                                      (jCompMove.getName().equals(""))){
                                       String sValore = (String)vTrailerValues.get(indexvecTrailer);
                                       indexvecTrailer++;
                                       vValueAxisY.add(sValore);
                                    }
                                    else{
                                       String sWhere = "";
                                       for(int countCompute = f; countCompute != 0; countCompute--){
                                           if(sWhere.equals("")){
                                              sWhere = (String)vWhereCompField.get(countCompute-1);
                                           }
                                           else{
                                              sWhere = sWhere+" and "+vWhereCompField.get(countCompute-1);
                                           }
                                       }
                                       String sOrderBy = "";
                                       if(f!=1){
                                           sOrderBy = dataPanel.getOrderByString(f);
                                       }
                                       String fromString = dataPanel.getFromString();
                                       ComputeField cmpField = null;
                                       if(!dataPanel.getWhereString().equals("")){
                                           cmpField = new ComputeField(jCompMove,fromString,
                                           sWhere+" and "+dataPanel.getWhereString(),sOrderBy,
                                           dataPanel.getArgsObject());
                                       }
                                       else{
                                           cmpField = new ComputeField(jCompMove,fromString,sWhere,sOrderBy,dataPanel.getArgsObject());
                                       }
                                       String valore = cmpField.getValue();
                                       vValueAxisY.add(valore);
                                    }
                                }
                            }
                        }
                    }
              }
              // The chart keeps no rows, so the statement is closed.
              rsDati.getStatement().close();
         }
         try{
             // Chart is built even when no rows were read. If one of its classes cannot be loaded
             // the error is caught and no panel is produced.
             Chart chart = new Chart(vValueAxisX,vValueAxisY,this.getChartType());
             outPutPanel = chart.getPanel();
             // The axis vectors are published only after the chart exists.
             setResultOnAxisX(vValueAxisX);
             setResultOnAxisY(vValueAxisY);
             bexecute = true;
         }catch(NoClassDefFoundError ncde){

             JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this.dataPanel),
             "Library JFreeChart not found down ./lib");
             bexecute = false;
         }
       }catch(SQLException e){
             // The row-count frame is only still set if the failure came before the rows were
             // fully read.
             if(rowCountFrame != null){
                timer.stop();
                rowCountFrame.dispose();
             }
             JOptionPane.showMessageDialog(null,e.getMessage());
             if(rsDati!=null){
                rsDati.close();
             }
            // The error is not rethrown; execute returns false, so retrieve sets outPutPanel to
            // null.
            pstmtQuery.close();
       }catch(ArrayIndexOutOfBoundsException e){
            if(rowCountFrame != null){
                timer.stop();
                rowCountFrame.dispose();
            }
             JOptionPane.showMessageDialog(null,
            "There is a problably error in the report.It checks if you have some groups, if in each there is at least a column.");
            if(rsDati!=null){
                rsDati.close();
            }
            pstmtQuery.close();
      }
     return bexecute;
   }

    /**
     * Returns the vector itself, the same one that was passed to Chart.
     */
    public Vector getResultOnAxisX(){
        return vResultAxisX;
    }

    public Vector getResultOnAxisY(){
        return vResultAxisY;
    }


    /**
     * Stores the given vector without copying it.
     */
    public void setResultOnAxisX(Vector valuesAxisX){
        vResultAxisX = valuesAxisX;
    }
    public void setResultOnAxisY(Vector valuesAxisY){
        vResultAxisY = valuesAxisY;
    }


    /**
     * Keeps maxWidth at the largest right edge seen, e.g. x 100 plus width 50 raises it to 150 if
     * it was lower.
     */
    private void updateDimensionPanel(JComponent obj){
        if((obj.getLocation().x + obj.getSize().width) > maxWidth)
            maxWidth = obj.getLocation().x + obj.getSize().width;

    }

    /**
     * Makes a new instance of comp's runtime class through its no-arg constructor and copies
     * selected properties. A JSeparator gets orientation and color; a JLabel gets name and icon
     * when named, otherwise text and font, and its foreground in both cases; a JTextArea becomes
     * read-only with font, colors, wrap and text copied. Other classes come back as bare new
     * instances, and a failed instantiation only prints the exception.
     */
    private JComponent elementaryCopyJComponent(JComponent comp){


        JComponent obj = null;
        try{
           obj = (JComponent)Class.forName(comp.getClass().getName()).newInstance();
        }catch(ClassNotFoundException e){System.out.println(e);}
         catch(InstantiationException instantiationEx){System.out.println(instantiationEx);}
         catch(IllegalAccessException accessEx){ System.out.println(accessEx);}
        if(comp.getClass().getName()== "javax.swing.JSeparator"){
           ((JSeparator)obj).setOrientation(((JSeparator)comp).getOrientation());
           ((JSeparator)obj).setForeground(((JSeparator)comp).getForeground());
        }
        if(comp.getClass().getName()== "javax.swing.JLabel"){
           // Named labels are copied as icons, unnamed labels as text.
           if(((JLabel)comp).getName() != null){
               ((JLabel)obj).setName(((JLabel)comp).getName());
               ((JLabel)obj).setIcon(((JLabel)comp).getIcon());
           }
           else{
              ((JLabel)obj).setText(((JLabel)comp).getText());
              ((JLabel)obj).setFont(((JLabel)comp).getFont());
           }
           ((JLabel)obj).setForeground(((JLabel)comp).getForeground());
        }
		if(comp.getClass().getName()== "javax.swing.JTextArea"){
		   ((JTextArea)obj).setEditable(false);
		   ((JTextArea)obj).setFont(((JTextArea)comp).getFont());
		   ((JTextArea)obj).setForeground(((JTextArea)comp).getForeground());
		   ((JTextArea)obj).setBackground(((JTextArea)comp).getBackground());
		   ((JTextArea)obj).setLineWrap(((JTextArea)comp).getLineWrap());
		   ((JTextArea)obj).setText(((JTextArea)comp).getText());
		 }
        return obj;
    }

    /**
     * Deep-copies the components by serializing them all into one in-memory stream and reading
     * them back, so references shared among them stay shared among the copies. On an I/O or class
     * error the message is printed and the array is returned with nulls in the slots not yet read.
     */
    private Component[] arrayDuplicateComponents(Component[] arrJcomp){
        Component[] arrNewJComp = new Component[arrJcomp.length];
        ObjectOutputStream objectOut = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try{
            objectOut = new ObjectOutputStream(buffer);
            for(int j=0; j<arrJcomp.length; j++){
                objectOut.writeObject(arrJcomp[j]);
            }
            ObjectInputStream objectIn =
            new ObjectInputStream(new ByteArrayInputStream(buffer.toByteArray()));
            for(int j=0; j<arrJcomp.length; j++){
                JComponent newComp = (JComponent)objectIn.readObject();
                arrNewJComp[j] = newComp;
            }
        }catch(ClassNotFoundException e){System.out.println(e.getMessage());}
         catch(IOException ioEx){System.out.println(ioEx.getMessage());}
         return arrNewJComp;
    }

    /**
     * Replaces every occurrence of strFind recursively: it splices the first match, recurses on
     * the text after it and joins the results. With no match it returns an empty string, so
     * callers check indexOf first. For example, a'b'c gives a''b'' c without the space, that is
     * a''b''c.
     */
    private static String replaceString(String strSource, String strFind, String strReplace){
        int indice = strSource.indexOf(strFind);
        String returnValue = "";
        if(indice>=0){
            String s = replace(new StringBuffer(strSource),indice,indice+strFind.length(),strReplace);
            if(indice+strFind.length() <= strSource.length()){
                strSource = strSource.substring(indice+strFind.length());
                strSource = replaceString(strSource,strFind,strReplace);
            }
            else{
                 strSource = "";
            }
            if(strSource.equals("")){
                returnValue = s;
            }
            else{
                // The prefix length indice + strFind.length() + 1 equals the replaced head when
                // strReplace is one character longer than strFind, as in the quote-doubling calls
                // here.
                returnValue = s.substring(0,indice+strFind.length()+1)+strSource;
            }
        }
        return returnValue;
    }


    /**
     * Returns the text with the range [nStart, nEnd) replaced by sStr, e.g. SELECT a FROM t with
     * 7, 9 and x, y gives SELECT x, y FROM t. A negative nEnd or nEnd below nStart throws
     * StringIndexOutOfBoundsException.
     */
    public static  String replace(StringBuffer sbSource, int nStart, int nEnd, String sStr){
             String sHead = sbSource.toString().substring(0,nStart);
             String sFoot = sbSource.toString().substring(nEnd);
             StringBuffer sbRet = new StringBuffer(sHead);
             sbRet.append(sStr);
             sbRet.append(sFoot);
             return sbRet.toString();
     }


    /**
     * Same splice as the StringBuffer form, applied directly to a String.
     */
    public static  String replace(String sSource, int nStart, int nEnd, String sStr){
             String sHead = sSource.substring(0,nStart);
             String sFoot = sSource.substring(nEnd);
             StringBuffer sbRet = new StringBuffer(sHead);
             sbRet.append(sStr);
             sbRet.append(sFoot);
             return sbRet.toString();
     }

    /**
     * Rebuilds the query with its select list replaced by the layout's column list, keeping the
     * SELECT or SELECT DISTINCT keyword and everything from the first FROM onward. Any exception
     * from the splice or from getColumnSelect in the guarded branches shows a dialog and yields an
     * empty string, as does SQL without SELECT.
     */
    private String prepareSql(){
        int iSelect = 0;
        // Flattens newlines and tabs to spaces, and searches the keywords in an upper-cased copy,
        // so they match whatever case or layout the user typed. The query keeps its literals.
        sSql = dataPanel.getSql().trim().replace('\n',' ').replace('\t',' ');
        String sSqlUpper = sSql.toUpperCase();
        int iSelectDist = sSqlUpper.indexOf("SELECT DISTINCT ");
        if(iSelectDist == -1){
            iSelect = sSqlUpper.indexOf("SELECT ");
        }
        // The first FROM  anywhere in the text counts, so the splice always ends there; when it is
        // missing the splice gets -1 and throws, which the handlers turn into the column dialog.
        int iFrom = sSqlUpper.indexOf("FROM ");
        if(iSelectDist != -1){
            // 16 is the length of SELECT DISTINCT , so the column list is inserted right after the
            // keyword, e.g. select distinct a from t keeps select distinct  and from t.
            if(iSelectDist<=16){
               try{
                   return DataEngine.replace(new StringBuffer(sSql),iSelectDist + 16,iFrom,dataPanel.getColumnSelect());
              }catch(Exception ex){
                  JOptionPane.showMessageDialog(null,
                  "Attention, any column has not been inserted.");
                    return "";
              }
           }
           else{
                // iSelect was not computed on the DISTINCT path and is still 0 here, so the splice
                // starts at index 7.
                return DataEngine.replace(new StringBuffer(sSql),iSelect + 7,iFrom,dataPanel.getColumnSelect());
           }
       }
     else if(iSelect != -1){
          try{
              return replace(new StringBuffer(sSql),iSelect + 7,iFrom,dataPanel.getColumnSelect());
          }catch(Exception ex){
              JOptionPane.showMessageDialog(null,"Attention, any column has not been inserted.");
              return "";
          }
      }
      else{
          JOptionPane.showMessageDialog(null,"Attention, the query has not correctly been written.");
          return "";
      }
    }


    public boolean getVisibleRowsCountFrame(){
    return visibleRowsCountFrame;
    }

    /**
     * Null before the first execute and after a failed one; otherwise the panel of the last chart
     * built.
     */
    public JPanel getOutputPanel(){
      return outPutPanel;
   }

  public void setVisibleRowsCountFrame(boolean visible){
      visibleRowsCountFrame = visible;
    }

    /**
     * retrieve checks this for null before preparing anything, and run closes it when bCloseSystem
     * is set.
     */
    public void setConnection(Connection conn){
       connection = conn;
    }

   public Connection getConnection(){
      return connection;
   }

}
