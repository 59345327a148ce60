/*
 * Runs a report layout's SQL over a JDBC connection and turns the rows into Swing components on a
 * preview panel, banded as page header, group headers, detail, group trailers, summary and footer.
 * retrieve rewrites the select list through prepareSql, binds any arguments and calls execute,
 * which walks the result set row by row. In each row it copies the layout panels' static
 * components, replaces bound text fields with labels holding column values, and fills named fields
 * from ComputeField queries. Fields shared between rows carry the running vertical position, the
 * next result-set column to read and the last printed group keys. run wraps retrieve with a
 * loading window and a blinking row-count frame, then opens the preview frame. A JPanel in a band
 * starts a child DataEngine, and the child's height pushes later content down.
 */
package it.frb;

import it.frb.action.ActionTimer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Implements Runnable so run can work on its own thread, and MouseListener so that a double click
 * on a value label opens its text in a larger window.
 */
public class DataEngine implements Runnable, MouseListener {

	 /**
	  * When true, run shows the loading window and execute shows the blinking row-count frame with
	  * its Stop button; runNestedDataPanel sets it to false on child engines, so nested reports
	  * show neither.
	  */
	 private boolean visibleRowsCountFrame = true;

	 /**
	  * Result set of the current execute; the band loops read its columns by 1-based position, in
	  * the order in which the bound fields are visited.
	  */
	 private ResultSet rsDati;
	 private int    maxHeight = 0;
	 private int    maxWidth = 0;
	 private Toolkit objToolkit;
	 private Dimension dScSize;
	 /**
	  * Group key for the group level being processed: the trimmed values of that level's bound
	  * fields joined together, compared with sUltimiValoriGruppi to detect a group break.
	  */
	 private String sOutputGruppo = "";
	 /**
	  * Values of the current row, one slot per result-set column, used only when useResultSet is
	  * false; each row gets a new array, which is added to vecResultSet before it is filled.
	  */
	 private String arrayColumn[] = null;
	 /**
	  * JDBC type codes for every column, read once from the metadata and handed to the preview
	  * panel together with the stored rows.
	  */
	 private int [] arrayColumnType = null;
	 private String arrayColumnName[] = null;
	 private Connection connection;
	 private JPreviewPanel outPutPanel = null;
	 /**
	  * Maps a bound text field's text (its column expression) to the latest non-null value read
	  * for it; runNestedDataPanel looks up nested-report arguments here, so a nested report only
	  * finds values from bands already processed in the current or earlier rows.
	  */
	 private Hashtable hashArgumentNested = null;
	 private PreparedStatement pstmtQuery;
	 private DatabaseMetaData dtmd;
	 /**
	  * Query text after prepareSql has put the layout's column list in place; it is what gets
	  * prepared and recorded on both the layout and the output panel.
	  */
	 private String execSql;
	 private DataPanel dataPanel;
	 /**
	  * counterColumnPos is the 1-based position of the last column consumed in the current row,
	  * and headerColumnPos the number of columns the page header consumed; each laid-out row
	  * restarts from headerColumnPos. yHeightHeader is the header band height added to every body
	  * y, and yTotalPosition the height of body content placed so far.
	  */
	 private int       counterColumnPos = 0,
                       cCPosForFinalTrailer = 0,
                       yHeightHeader = 0,
                       yTotalPosition = 0,
                       headerColumnPos = 0;
     /**
      * useResultSet comes from configuration; when false every row is also copied into string
      * arrays for the preview panel. bCloseSystem is only passed on to the preview frame.
      */
     private boolean   useResultSet = false,
                       bCloseSystem = false;
     /**
      * Set by the Stop button's mouse handler on the event thread and read by the row loop on the
      * worker thread, hence volatile; execute clears it once the loop ends.
      */
     volatile boolean bExit = false;
     private LoadingXmlImageWindow windowLoading;
     /**
      * Both are created by execute only when visibleRowsCountFrame is true; run stops the timer
      * and disposes the frame after retrieve returns.
      */
     JFrame rowCountFrame = null;
     Timer  timer         = null;
     /**
      * "NEW" makes execute close the statement when done instead of handing the open result set to
      * the preview panel; runNestedDataPanel passes "NEW" or "OLD" to child engines, and with
      * "NEW" also opens a connection of their own.
      */
     private String useObj = "";
     /**
      * Raw layout SQL; retrieve reloads it from the layout and prepareSql then overwrites it with
      * a whitespace-normalized copy.
      */
     private String sSql = "";



	 /**
	  * Same as the three-argument constructor with an empty useObj, so after execute the result
	  * set stays open on the preview panel rather than being closed.
	  */
	 public DataEngine(Connection conn, DataPanel dataPanel) throws SQLException {
		this(conn, dataPanel, "");
    }


	 /**
	  * Only stores the connection and the layout; nothing reaches the database until retrieve or
	  * run is called.
	  */
	 public DataEngine(Connection conn, DataPanel dataPanel, String useObj) throws SQLException {
		this.useObj = useObj;
		this.objToolkit = Toolkit.getDefaultToolkit();
		this.dScSize = this.objToolkit.getScreenSize();
		this.setConnection(conn);
		this.initEngine(dataPanel);
    }

	 /**
	  * Records the layout and its SQL; retrieve reads the SQL again from the layout, so a change
	  * made after this call is still picked up.
	  */
	 public void initEngine(DataPanel dataPanel) throws SQLException {
		this.dataPanel = dataPanel;
		sSql = dataPanel.getSql();

	}

    /**
     * Centers wndChild over wndParent, or over the screen when wndParent is null, in which case
     * the child is first shrunk to fit the screen. Example: a 280x50 frame on a 1920x1080 screen
     * gets x = (1920 - 280) / 2 = 820 and y = (1080 - 50) / 2 = 515.
     */
    public static void centerWindow(Container wndChild, Container wndParent) {
	    Rectangle r;
	    if(wndParent==null){
	      r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
          if (wndChild.getWidth()>r.width) wndChild.setSize(r.width,wndChild.getHeight());
          if (wndChild.getHeight()>r.height) wndChild.setSize(wndChild.getWidth(),r.height);
	    }else
	      r = new Rectangle(wndParent.getBounds());
	    int x = (int)(r.x+(r.getWidth()-wndChild.getWidth())/2);
	    int y = (int)(r.y+(r.getHeight()-wndChild.getHeight())/2);

	    // Clamping both coordinates to at least 50 means a child larger than the area it is
	    // centered on is placed at 50,50 instead of at a negative position.
	    wndChild.setLocation(Math.max(x,50),Math.max(y,50));
    }


    /**
     * When set, run tells the preview frame it opens to close the system together with the window.
     */
    public void setCloseSystem(boolean closeSystem) {
        bCloseSystem = closeSystem;
    }


	/**
	 * Runs a full retrieve and shows the result in a preview frame. The loading window runs on a
	 * thread of its own while retrieve works on this one; an SQLException from either retrieve or
	 * the metadata calls ends the run with a message dialog.
	 */
	public void run(){
		 try{

		     if (visibleRowsCountFrame)
		     {
                  // The loading window is parented to the top-level container of dataPanel, which
                  // SwingUtilities.getRoot returns and which is cast to JFrame here.
                  windowLoading = new LoadingXmlImageWindow( (JFrame) SwingUtilities.getRoot(dataPanel) );
  			      Thread th = new Thread(windowLoading);
	   		      th.start();
		      }

			  retrieve();


 		      // rowCountFrame is null when execute stopped before creating it, and the timer is
 		      // created together with the frame, so both are released only when the frame exists.
 		      if (visibleRowsCountFrame && rowCountFrame != null)
		      {
				    timer.stop();
				    rowCountFrame.setVisible(false);
				    rowCountFrame.dispose();
				    rowCountFrame = null;
			  }

			  // getOutputPanel is null when execute returned false, and then no preview frame is
			  // opened.
			  JPreviewPanel jprewPan = getOutputPanel();
			  if (jprewPan != null){

				   // The preferred size taken from the panel's computed data width and height is
				   // what gives the scroll pane the full extent of the report to scroll over.
				   jprewPan.setPreferredSize( new Dimension ( jprewPan.getWidthDataPanel(),
				                                              jprewPan.getHeightDataPanel() ) );
				   JScrollPane jsP = new JScrollPane(jprewPan);


				   JPreviewFrame jfResult = new JPreviewFrame(jprewPan);

				   // Window bounds come from configuration; the defaults are the full screen size
				   // at position 0,0.
				   int height = ConfigurationProperties.properties().getWndHeight( (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() );
				   int width  = ConfigurationProperties.properties().getWndWidth(  (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() );
				   int x      = ConfigurationProperties.properties().getWndX(0);
				   int y      = ConfigurationProperties.properties().getWndY(0);

				   jfResult.setBounds( x, y, width, height );
				   jfResult.getContentPane().add(jsP, BorderLayout.CENTER);
				   // The title adds the number of rows read plus the database URL and user name
				   // taken from the connection metadata.
				   jfResult.setTitle(jfResult.getTitle() + " - Rows : " + jprewPan.getRowsCount() + " - URL Database: " +
				                                           getConnection().getMetaData().getURL() + "- User: " + getConnection().getMetaData().getUserName());
				   jfResult.setVisible(true);

				   if (bCloseSystem)  jfResult.setCloseSystemOnCloseWindow(true);

				   Toolkit.getDefaultToolkit().beep();
			  }

			  // The loading window is only created when visibleRowsCountFrame is true, so it is
			  // only disposed under the same condition.
			  if (visibleRowsCountFrame) {
				  windowLoading.setVisible(false);
				  windowLoading.dispose();
				  windowLoading = null;
             }
		   }
		   catch(SQLException sqlExc){
		   	  // An error before the preview, e.g. an SQL the database refuses, ends the run too.
		   	  if (windowLoading != null) windowLoading.dispose();
		   	  JOptionPane.showMessageDialog(null, sqlExc.getMessage());
	       }
	 }


    /**
     * Resets the layout's argument state, reloads its SQL and builds execSql before running it. A
     * query containing both '|' and ':' is treated as one that takes arguments and goes to
     * retrieve(Object[]) with the layout's arguments. Returns the filled panel, null when execute
     * failed, or an empty panel for the layout when there is no SQL or no connection.
     */
    public JPreviewPanel  retrieve() throws SQLException{
   		  dataPanel.resetSqlForArgs();
   		  dataPanel.resetArgsObject();
   		  this.sSql = dataPanel.getSql();
		  // prepareSql runs before the checks below and also overwrites sSql with its normalized
		  // form, so the '|' and ':' search works on that form.
		  execSql   = this.prepareSql();

		if (!sSql.equals(""))
		{
			int iIndex = sSql.indexOf("|");
			int iIndex2 = sSql.indexOf(":");

			  if (connection != null){
				 if ( (iIndex != -1) && (iIndex2 != -1) ) return this.retrieve(dataPanel.getArguments());
				 else {
					 dtmd = connection.getMetaData();
					 useResultSet = ConfigurationProperties.properties().getUseResultSet(false);
					 pstmtQuery = connection.prepareStatement(execSql);
					 // execute leaves yTotalPosition at the body height; these bounds use it
					 // without the header height, while the panel's own data height set inside
					 // execute includes it.
					 if (this.execute()) outPutPanel.setBounds(0,0,2000,yTotalPosition + 50);
					 else outPutPanel = null;
					 return outPutPanel;
				 }
			  }
			  else
				  JOptionPane.showMessageDialog(null,"Attention is not present any active connection " +
												"on which to perform the statement.");

        } else JOptionPane.showMessageDialog(null,"Attention is not present any query for this layout.");

        return new JPreviewPanel(dataPanel);
    }



	/**
	 * Runs the layout query with positional arguments. When the SQL holds no '?' placeholder,
	 * prepSqlWithArguments is given the arguments first and prepareSql then reads the SQL back
	 * from the layout. A null args array returns an empty panel for the layout without touching
	 * the database.
	 */
	public JPreviewPanel  retrieve(Object[] args) throws SQLException{
		 if (args != null){
			  if (dataPanel.getSql().indexOf("?") == -1) dataPanel.prepSqlWithArguments(args);
			  execSql = this.prepareSql();
			  dtmd = connection.getMetaData();
			  useResultSet = ConfigurationProperties.properties().getUseResultSet(false);
			  pstmtQuery = connection.prepareStatement(execSql);

			  // Arguments are bound in array order starting at parameter 1, so args[0] fills the
			  // first '?' of execSql; a parameter index beyond those in the statement makes
			  // setObject throw an SQLException.
			  for (int i=0; i < args.length; i++)
 					pstmtQuery.setObject( i+1, args[i]);

			  if (this.execute()) outPutPanel.setBounds(0,0,2000,yTotalPosition + 50);
			  else outPutPanel = null;
			  return outPutPanel;
		}
		else return new JPreviewPanel(dataPanel);
    }



    /**
     * Builds and runs a child report for a JPanel placed in a band: the panel's name is the layout
     * file to load, and its tooltip lists the columns whose current values become the child's
     * arguments. The child is sized to the placeholder's width, placed at its x and its y plus
     * position, added to outPutPanel, and its height is returned so the caller can push later
     * content down.
     */
    private int runNestedDataPanel(JPanel newComp, String useObj, int position) throws SQLException {
	  	DataPanel nestedReport = new DataPanel();
	   	nestedReport.loadXmlToDataPanel(newComp.getName());

		nestedReport.setAutoResize(true);
		Connection cnn = null;
		DataEngine nestedEngine = null;
        // With "NEW" the child gets a fresh connection from Connessione and its engine closes its
        // statement when finished; otherwise it shares this engine's connection.
        if (useObj.equalsIgnoreCase("NEW")){
  		  cnn = Connessione.getConnessione();
  		  nestedEngine = new DataEngine(cnn,nestedReport,useObj);
        } else nestedEngine = new DataEngine(this.connection,nestedReport,useObj);

		// Child reports never open a loading window or a row-count frame of their own.
		nestedEngine.setVisibleRowsCountFrame(false);

		String nestedColumn = newComp.getToolTipText();
		JPreviewPanel jprewPan = null;

		// A tooltip holding the text "null" or nothing at all means the child takes no arguments
		// and is run through retrieve().
		if (!nestedColumn.equals("null") && !nestedColumn.equals("")) {
				Vector argsNested = new Vector();
				int indexStart = 0, indexEnd = -1;
				String column = "";

				// the tooltip lists the nested arguments as "column;column;..."
				while (!nestedColumn.equals("")) {
				   // Each pass cuts the next name up to ';' and drops it with its separator, so
				   // every name, the last included, must end in ';'. For "id;code;" the loop
				   // yields id, then code, then stops on the empty rest; a name without a trailing
				   // ';' makes indexOf return -1 and substring throw.
				   indexEnd = nestedColumn.indexOf(";");
				   column = nestedColumn.substring(0,indexEnd);
				   indexStart = indexEnd;
				   nestedColumn = nestedColumn.substring(indexStart+1, nestedColumn.length());
				   // The argument is the value last stored for that column in hashArgumentNested;
				   // a column not yet seen in this run adds a null argument.
				   argsNested.add( hashArgumentNested.get(column) );
				}
				jprewPan = nestedEngine.retrieve(argsNested.toArray());
		}
		else jprewPan = nestedEngine.retrieve();
		// The child engine returns null when its execute failed; an empty panel for the child
		// layout is used instead so the sizing and placement below still work.
		if (jprewPan == null) jprewPan = new JPreviewPanel(nestedReport);

		// A child that placed no components takes no height, so the parent band does not grow for
		// it.
		if (jprewPan.getComponentCount() == 0 ) jprewPan.setHeightDataPanel(0);

		jprewPan.setSize(newComp.getWidth(), jprewPan.getHeightDataPanel());
		jprewPan.setLocation( newComp.getX(), newComp.getY() + position );
		outPutPanel.add(jprewPan);

        // The child's own connection is closed here unless multi-transaction mode is configured;
        // with "OLD" the shared connection is always left open.
        if (useObj.equalsIgnoreCase("NEW")) {
            boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
            if (!bMltStm) cnn.close();
        }
  		return jprewPan.getHeightDataPanel();
    }



    /**
     * Lays out the page header band at the header's own coordinates. Bound text fields take the
     * next column, counted in headerColumnPos from 1; named text fields get a ComputeField value;
     * icon labels with text consume a column and are conditional; JPanels start nested reports.
     * Components lying below bandHeight are dropped.
     */
    private void loadComponentsOnPanel(Component[] arrayCompPanel, int bandHeight, int incrementY)
                                                                                throws SQLException {

		// Restarting at 0 makes the first bound header field read column 1; execute later starts
		// every row's band columns right after headerColumnPos.
		headerColumnPos = 0;
		for(int j=0; j < arrayCompPanel.length; j++){
			JComponent newComp = (JComponent) arrayCompPanel[j];
            // Width is tracked for every header component, including ones dropped later for lying
            // below the band divider.
            updateDimensionPanel(newComp);

			// The class test is exact, so a subclass of JTextField is not treated as a field and
			// falls through to the generic copy branch.
			if ( newComp.getClass() == JTextField.class )
            {
			  // A text field with no name is bound to a result-set column; a named one is a
			  // computed field whose value ComputeField supplies.
			  if ( ( newComp.getName() == null ) ||
				   ( ( (JTextField) newComp).getName().equals("") ) ) {
  				  headerColumnPos++;

                  String sValore = rsDati.getString(headerColumnPos);
				  JComponent jLabelColumnResult;
					   // A field whose height is at most the font size plus 10 holds one line and
					   // becomes a clickable JLabel; a taller one becomes a wrapped, read-only
					   // text area. Example: a 12-point font in a 20-pixel field gives 22 >= 20,
					   // so a JLabel.
					   if ( ( newComp.getFont().getSize() + 10 ) >= newComp.getSize().height) {
				  	     		jLabelColumnResult = new JLabel();
	  						((JLabel) jLabelColumnResult).setText(sValore);
	  						jLabelColumnResult.addMouseListener(this);
					   }
					   else{
							  jLabelColumnResult = new JTextArea();
							  ((JTextArea) jLabelColumnResult).setLineWrap(true);
							  ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
							  ((JTextArea) jLabelColumnResult).setEditable(false);
							  ((JTextArea) jLabelColumnResult).setText(sValore);
					   }
					   // Null values are not stored, so a nested report keeps receiving the last
					   // non-null value seen for that column.
					   if (sValore != null) { hashArgumentNested.put(((JTextField) newComp).getText(), sValore);
					   }
					   // headerColumnPos - 1 turns the 1-based column position into the array
					   // slot.
					   if (!useResultSet) arrayColumn[headerColumnPos - 1] = sValore;
					   jLabelColumnResult.setBounds(newComp.getX(), newComp.getY(),
										   newComp.getSize().width, newComp.getSize().height);
					   jLabelColumnResult.setForeground(newComp.getForeground());
					   jLabelColumnResult.setFont(newComp.getFont());
			           // A field starting below the divider is outside the band. Here a field
			           // lying exactly on the divider is still added, whereas loadComponentOnPanel
			           // needs the top strictly above it.
			           if (bandHeight < newComp.getY()) jLabelColumnResult = null;
					   else outPutPanel.add(jLabelColumnResult);
				  }
				  else
				  {
    				  String fromString   = dataPanel.getFromString();
					  // Header computed fields are evaluated against the layout's FROM and WHERE
					  // text with no group filter and no ORDER BY.
					  ComputeField cmpField = new ComputeField(newComp, fromString, dataPanel.getWhereString(), "", dataPanel.getArgsObject());
					  String valore = cmpField.getValue();
					  JComponent jLabelColumnResult;
					   if ( ( newComp.getFont().getSize() + 10 ) >= newComp.getSize().height) {
				  	     		jLabelColumnResult = new JLabel();
	  						((JLabel) jLabelColumnResult).setText(valore);
	  						jLabelColumnResult.addMouseListener(this);
					   }
					   else{
							  jLabelColumnResult = new JTextArea();
							  ((JTextArea) jLabelColumnResult).setLineWrap(true);
							  ((JTextArea) jLabelColumnResult).setEditable(false);
							  ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
							  ((JTextArea) jLabelColumnResult).setText(valore);
					   }
					   jLabelColumnResult.setBounds(newComp.getX(), newComp.getY(),
										   newComp.getSize().width, newComp.getSize().height);
					   jLabelColumnResult.setForeground(newComp.getForeground());
					   jLabelColumnResult.setFont(newComp.getFont());
			           if (bandHeight < newComp.getY()) jLabelColumnResult = null;
					   else outPutPanel.add(jLabelColumnResult);
                  }
            }
			else if ( newComp.getClass() == JLabel.class )
            {
				 // A label with an icon and non-empty text is a conditional image: it consumes one
				 // column and is drawn only when that value is null or "true" in any letter case.
				 // Icon labels without text and labels without icons are always copied.
				 if ( ( ( (JLabel) newComp).getIcon() != null ) ){
				 	if ( ( ((JLabel) newComp).getText() != null ) && ( !((JLabel) newComp).getText().equals("") )) {
				 		    headerColumnPos++;
	                        String sValore = rsDati.getString(headerColumnPos);
							if (!useResultSet) arrayColumn[headerColumnPos - 1] = sValore;
							if ( (sValore == null) || (sValore.equalsIgnoreCase("true")) )
							  loadComponentOnPanel(newComp, bandHeight, incrementY);
				 	}
				 	else loadComponentOnPanel(newComp, bandHeight, incrementY);
				 }
				 else loadComponentOnPanel(newComp, bandHeight, incrementY);
			}
            else if ( newComp.getClass() == JPanel.class )
            {
			     if (bandHeight > newComp.getY()){
			   		  // Header nested reports always get their own connection and are offset by
			   		  // incrementY, which execute passes as 0 for the header.
			   		  runNestedDataPanel((JPanel) newComp, "NEW", incrementY);
				 }
            }
			else loadComponentOnPanel(newComp, bandHeight, incrementY);
		}
    }



    /**
     * Places a new copy of a static component, shifted down by incrementY, when its top lies
     * strictly above bandHeight. A copy is needed because a Swing component has one parent, and
     * adding the layout's own component would remove it from the layout panel.
     */
    private void loadComponentOnPanel(JComponent comp, int bandHeight, int incrementY) throws SQLException {
	JComponent jcopyComp;


		if (bandHeight > comp.getY()){
		   jcopyComp = this.elementaryCopyJComponent(comp);
		   jcopyComp.setSize(comp.getWidth(), comp.getHeight() );
		   jcopyComp.setLocation( comp.getX(), comp.getY() + incrementY );
		   outPutPanel.add(jcopyComp);
		   updateDimensionPanel(jcopyComp);
		}

    }



    /**
     * Works like loadComponentOnPanel but keeps the copy at its band coordinates and queues it in
     * vec. The copy's name is set to its original y as text, which execute parses after a nested
     * report to find the queued parts that sat above it.
     */
    private void loadComponentOnVector(JComponent comp, Vector vec, int bandHeight) throws SQLException {
	JComponent jcopyComp;

		if (bandHeight > comp.getY()){
		   jcopyComp = this.elementaryCopyJComponent(comp);
		   jcopyComp.setSize(comp.getWidth(), comp.getHeight() );
		   jcopyComp.setLocation( comp.getX(), comp.getY()  );
			jcopyComp.setName(String.valueOf(comp.getY()));
		   vec.add(jcopyComp);
		   updateDimensionPanel(jcopyComp);
		}

    }


    /**
     * Executes pstmtQuery and builds outPutPanel row by row. Columns are consumed in band order:
     * the page header once, then per row the group headers 1..count, detail, summary and footer,
     * with the remaining columns kept as trailer values. Rows are laid out while the running
     * height stays under DataPanel.FORMAT_A4 or the layout auto-resizes; later rows are only read
     * and stored. Returns false after an SQLException or ArrayIndexOutOfBoundsException, having
     * closed the statement.
     */
    private boolean execute() throws SQLException {

	 Component[] arrayHeaderCompPanel;
	 Component[] arrayTrailerCompPanel;
	 Component[] arraySummaryCompPanel;
	 Component[] arrayFooterCompPanel;
	 Component[] arrayCompPanel;

     int count = dataPanel.getGroupCount(),
		 BandHeightHeader,
		 BandHeightComputedField,
		 BandHeight,
		 yHeightNested = 0,
		 yNestedH = 0;



	 // The page header height offsets every body band placed below it.
	 yHeightHeader = dataPanel.getHeaderDividerRelativeLocation();
	 // A new output panel for each run; retrieve sets its bounds after this method returns true.
	 outPutPanel = new JPreviewPanel(dataPanel);

	 dataPanel.setSqlExecuted(execSql);
	 outPutPanel.setSQLExecuted(execSql);


	 outPutPanel.setBackground(Color.white);

	 // Last printed group key per level, at index i-1 for level i; "" means nothing has been
	 // printed yet at that level.
	 String[] sUltimiValoriGruppi = new String[count];
     for (int i=0; i < count; i++) sUltimiValoriGruppi[i] = "";

	 URL imgIconURLOn = DataEngine.class.getResource("img/lighton.png");
	 Image imLightOn = Toolkit.getDefaultToolkit().getImage(imgIconURLOn);

	 URL imgIconURLOff = DataEngine.class.getResource("img/lightoff.png");
	 Image imLightOff = Toolkit.getDefaultToolkit().getImage(imgIconURLOff);

     // The row-count frame blinks between the two images every 250 ms through ActionTimer while
     // rows are being read.
     if (visibleRowsCountFrame ){
 		  rowCountFrame = new JFrame();
          int delay = 250; // milliseconds Gestione icona che lampeggia
		  ActionTimer actionTimer = new ActionTimer(rowCountFrame, imLightOn, imLightOff);
		  timer = new Timer(delay, actionTimer);
		  timer.start();
     }


	 try {
		 // Only a result set is laid out; when the statement yields an update count the layout is
		 // skipped and true is still returned with an empty panel.
		 if (pstmtQuery.execute())
		 {
			 // A fresh argument map for each run, filled as bound fields are read.
			 hashArgumentNested = new Hashtable();
			 rsDati = pstmtQuery.getResultSet();

			 JPanel jpHeader = dataPanel.getHeaderPanel();
			 BandHeightHeader = dataPanel.getHeaderDividerRelativeLocation();
			 arrayHeaderCompPanel = jpHeader.getComponents();

             ResultSetMetaData rsmd = rsDati.getMetaData();
             int columnCount = rsmd.getColumnCount();

			 yTotalPosition = 0;

			 int numRows = 0,
				 rowPage = 0;

			 Vector vecResultSet = null;

			 // With useResultSet off, every row is also kept as a String array in vecResultSet,
			 // together with the column types, for the preview panel.
			 if (!useResultSet)
			 {
				 vecResultSet = new Vector();
				 arrayColumnType = new int[columnCount];
				 // Metadata columns are numbered from 1 while array slots start at 0.
				 for (int i=0; i <= columnCount -1; i++)
				 {
		       	      arrayColumnType[i] = rsmd.getColumnType(i+1);
			     }

			  }

			  if (visibleRowsCountFrame){
  				   JButton btn = new JButton("Stop");
  				   // The loop checks bExit after rsDati.next() has advanced the cursor, so the row
  				   // just fetched when Stop was pressed is not processed.
  				   btn.addMouseListener(new MouseAdapter(){
                      public void mousePressed(MouseEvent e){
                      	 bExit = true;
                      }
                   });

                   rowCountFrame.getContentPane().add(btn);
  				   rowCountFrame.setSize(280, 50);
  				   // Centered on dataPanel's window, or on the screen when it has no window
  				   // ancestor.
  				   centerWindow(rowCountFrame, SwingUtilities.getWindowAncestor(dataPanel));
				   rowCountFrame.setResizable(false);
				   rowCountFrame.setVisible(true);
              }

              /** @param trailerColumnPos serve per recuperare le componenti dei valori
                          a partire dall'indice del ResultSet definita trailerColumnPos */

			  int			trailerColumnPos = 0;
			  boolean       printHeader = true;
              // vWhereCompField holds one WHERE fragment per group level, built from that group's
              // bound values; the other three vectors hold column values read for trailers,
              // summary and footer, which are drawn later in the order they were read.
              Vector        vWhereCompField = new Vector(),
                            vTrailerValues = new Vector(),
                            vSummaryValues = new Vector(),
                            vFooterValues = new Vector();


              // bEndPage marks that rows have been laid out since the last overflow; vEndPageGroup
              // receives the group keys of the first row that no longer fits.
              boolean       bEndPage = false;
              Vector        vEndPageGroup = new Vector();

		      // Each pass handles one row of the result set.
		      while (rsDati.next() && !bExit)
		      {
			       arrayColumn = null;

                   Vector vecResult = null;
				   if (!useResultSet)
                   {
				       // The array is added to vecResultSet before being filled, so the vector
				       // holds the same array that later receives this row's values.
				       arrayColumn = new String[columnCount];
			           vecResultSet.add(arrayColumn);
                   }

				   // The page header is laid out once, from the first row's values.
				   if ( printHeader ){
				  	  loadComponentsOnPanel(arrayHeaderCompPanel, BandHeightHeader, 0);
				  	  printHeader = false;
				   }

				   // Rows are laid out while the content placed so far is shorter than FORMAT_A4,
				   // or always when the layout auto-resizes.
				   if ( (yTotalPosition < DataPanel.FORMAT_A4) || ( (dataPanel.getAutoResize()) ) ) {

                           // Cleared for every laid-out row, so the summary and footer end up with
                           // the values of the last laid-out row.
                           vSummaryValues.clear();
                           vFooterValues.clear();

					       // Group and band columns follow the header's columns, so every laid-out
					       // row restarts reading at headerColumnPos + 1.
					       counterColumnPos = headerColumnPos;

					       for (int i=1; i <= count; i++)
                           {
							  yNestedH = 0;
                              yHeightNested = 0;
    	                      sOutputGruppo = "";
							  String sWhereComputefield = "";
							  vecResult = new Vector();
							  BandHeightComputedField = dataPanel.getHeaderGroupDividerRelativeLocation(i);

							  JPanel jpanelHeaderGroup = dataPanel.getHeaderGroupPanel(i);
							  arrayCompPanel = jpanelHeaderGroup.getComponents();
							  for(int j=0; j < arrayCompPanel.length; j++){
                                  BandHeight = dataPanel.getHeaderGroupDividerRelativeLocation(i);
								  JComponent newComp = (JComponent) arrayCompPanel[j];
							  	  if ( newComp.getClass() == JTextField.class )
                                  {
								       if ( ( newComp.getName() == null ) ||
								       		( newComp.getName().equals("") ) ) {
                                            counterColumnPos++;
											int typeColumn = rsmd.getColumnType(counterColumnPos);
											String sValore = "";
                                            String sValoreForWhere = "";

											// Date, time and timestamp columns are read as a
											// Timestamp, whose yyyy-mm-dd hh:mm:ss.f text is
											// shown. The filter text is rebuilt as dd/mm/yyyy from
											// fixed positions: substring(8,10) is the day, (5,7)
											// the month and (0,4) the year. A null date leaves the
											// value empty, so no filter is added for it.
											if ( (typeColumn == Types.DATE) || (typeColumn == Types.TIMESTAMP) || (typeColumn == Types.TIME) ) {
											     java.sql.Timestamp date = rsDati.getTimestamp(counterColumnPos);
											     if (date != null)
                                                 {
													 sValore = (date.toString());

                                                     String days  = sValore.substring(8,10);
                                                     String month = sValore.substring(5,7);
                                                     String year  = sValore.substring(0,4);
                                                     sValoreForWhere = days + "/" + month + "/" + year;
                                                 }
                                                 else sValoreForWhere = "IS NULL";
									        }
                                            else {
                                            	sValore = rsDati.getString(counterColumnPos);
                                                sValoreForWhere = sValore;
                                            }

                                            // The field's text is the column expression used on
                                            // the left side of the filter.
                                            String columnName = ((JTextField) newComp).getText();
                                            // Character, date and OTHER columns are compared as
                                            // quoted text with each single quote doubled, so a
                                            // value it's becomes 'it''s'; null or empty values add
                                            // no condition at all.
                                            if ( (typeColumn == Types.CHAR) || (typeColumn == Types.LONGVARCHAR) || (typeColumn == Types.VARCHAR) ||
                                                 (typeColumn == Types.DATE) || (typeColumn == Types.TIMESTAMP) || (typeColumn == Types.TIME) ||
                                                 (typeColumn == Types.OTHER) ) {
                                                  if ( (sValore != null) && (!sValore.equals("")) ) {
                                                      if ( sValore.indexOf("'") != -1) sValoreForWhere = replaceString(sValore, "'" , "''");
                                              	      sWhereComputefield += columnName + " = '" + sValoreForWhere + "' and ";
                                                  }
                                            }
                                            else if ( (typeColumn == Types.BIGINT) || (typeColumn == Types.DECIMAL) || (typeColumn == Types.DOUBLE) ||
                                                      (typeColumn == Types.FLOAT) || (typeColumn == Types.INTEGER) || (typeColumn == Types.NUMERIC) ) {
                                            	sWhereComputefield += columnName + (sValoreForWhere == null ? " IS NULL" : " = " + sValoreForWhere) + " and ";
                                            }
                                            else if ( (sValore != null) && (!sValore.equals("")) ) {
                                                if ( sValore.indexOf("'") != -1) sValoreForWhere = replaceString(sValore, "'" , "''");
                                                sWhereComputefield += columnName + " = '" + sValoreForWhere + "' and ";
                                            }

										    JComponent jLabelColumnResult;
							  	 			    if ( ( newComp.getFont().getSize() + 10 ) >= newComp.getSize().height) {
				  	    		   		 	            jLabelColumnResult = new JLabel();
	  						                        ((JLabel) jLabelColumnResult).setText(sValore);
	  						                        jLabelColumnResult.addMouseListener(this);
                                                }
					  		                    else{
	  						                        jLabelColumnResult = new JTextArea();
	  						                        ((JTextArea) jLabelColumnResult).setLineWrap(true);
	  						                        ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
	  						                        ((JTextArea) jLabelColumnResult).setEditable(false);
                                                    ((JTextArea) jLabelColumnResult).setText(sValore);
							  			        }
							  			    if (sValore != null) {hashArgumentNested.put(((JTextField) newComp).getText(), sValore);
                                            }
                                            if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
							  			    jLabelColumnResult.setBounds(newComp.getX(), newComp.getY(),
										  				             newComp.getSize().width, newComp.getSize().height);
							  			    jLabelColumnResult.setForeground(newComp.getForeground());
							  			    jLabelColumnResult.setFont(newComp.getFont());
                                            // The name records the band y, so the shift after a
                                            // nested report can tell which parts lay above it.
                                            jLabelColumnResult.setName( String.valueOf(newComp.getY()) );

			     				  	   		// Parts below the group header band are dropped; the
			     				  	   		// rest wait in vecResult until the group is known to
			     				  	   		// have changed.
			     				  	   		if ( BandHeight < newComp.getY() ) jLabelColumnResult = null;
							  			    else vecResult.add(jLabelColumnResult);

                                            // The key joins trimmed values with no separator, so
                                            // the values a and bc give the same key abc as the
                                            // values ab and c.
                                            if (sValore != null)
                                            {
											   sValore = sValore.trim();
											   sOutputGruppo = sOutputGruppo + sValore;
                                            }
										   }
									   else vecResult.add(newComp);
                                  }
							      else if ( newComp.getClass() == JLabel.class )
                                  {
									  // A conditional image consumes a column here just as in the
									  // page header.
									  if ( ( ( (JLabel) newComp).getIcon() != null ) ){
									 	   if ( ( ((JLabel) newComp).getText() != null ) && ( !((JLabel) newComp).getText().equals("") )) {
                                                counterColumnPos++;
	                                            String sValore = rsDati.getString(counterColumnPos);
							                    if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
							                    if ( (sValore == null) || (sValore.equalsIgnoreCase("true")) )
 							  	                   loadComponentOnVector(newComp, vecResult, BandHeight);
					       				 	   }
							 				   else loadComponentOnVector(newComp, vecResult, BandHeight);
									   }
									   else loadComponentOnVector(newComp, vecResult, BandHeight);
								   }
							       else if ( newComp.getClass() == JPanel.class )
                                   {
			      				       // A nested report in a group header runs for each laid-out
			      				       // row at the current offset, and its height is added to
			      				       // yTotalPosition at once.
			      				       if (BandHeight > newComp.getY()){
                                           yNestedH = newComp.getY();
                                           yHeightNested = runNestedDataPanel((JPanel) newComp, "NEW", yHeightHeader + yTotalPosition);
                                           yTotalPosition += yHeightNested;
  								       }
								   }
							       else loadComponentOnVector(newComp, vecResult, BandHeight);

							   }

							   // Queued parts at or above the nested panel's y would be pushed
							   // down by the nested height already in yTotalPosition, so they are
							   // moved up by that height. Example: with nested height 80, a label
							   // at y 10 goes to -70 and lands where it would have without the
							   // nested report once the grown yTotalPosition is added. Text fields
							   // are skipped, since they keep their own names.
							   if (yHeightNested > 0){
								    /*  Controllo se vi sono componenti più in alto rispetto alla componente nested,
								        se si le sottraggo l'altezza della tabella interna */
									for (int j=0; j < vecResult.size(); j++){
	                                    JComponent newComp = (JComponent) vecResult.get(j);
									    if ( (newComp.getClass() != JTextField.class) && (newComp.getName() != null) && (Integer.valueOf(newComp.getName()).intValue() <= yNestedH) )
									    	newComp.setLocation(newComp.getX(), newComp.getY() - yHeightNested);
									}
 							  }


                              // A group break at level i: the key of this row differs from the one
                              // last printed at that level.
                              if ( !sOutputGruppo.equals(sUltimiValoriGruppi[i-1]) )
                              {
		     					  //stampa trailer
		     					  if (sUltimiValoriGruppi[i-1] != "")
                                  {
                                       // Trailers run from the innermost level count out to level
                                       // i, so inner groups close before their parents, and
                                       // indexvecTrailer walks vTrailerValues across all of them
                                       // in that order.
                                       int indexvecTrailer = 0,
                                           f=count;

                                       for (; f >= i; f--)
                                       {
									      JPanel panelTrailer = dataPanel.getTrailerGroupPanel(f);
                                          BandHeight = dataPanel.getTrailerGroupDividerRelativeLocation(f);
									      arrayTrailerCompPanel = panelTrailer.getComponents();
									      for(int j=0; j < arrayTrailerCompPanel.length; j++){
										  	  JComponent jCompMove = (JComponent) arrayTrailerCompPanel[j];
									  		  if ( jCompMove.getClass() != JTextField.class ){
												   if ( jCompMove.getClass() == JLabel.class ){
												  	   if ( ( ((JLabel) jCompMove).getIcon() != null ) ){
											 	                 if ( ( ((JLabel) jCompMove).getText() != null ) && ( !((JLabel) jCompMove).getText().equals("") )) {
														             // vTrailerValues still holds the previous row's
														             // trailing columns here, because it is refilled only
														             // at the end of each row, so the closing trailer
														             // shows the last row of the group that ended.
														             String sValore = (String) vTrailerValues.get(indexvecTrailer);
                                                                     indexvecTrailer ++;
														  		     if ( (sValore == null) || (sValore.equalsIgnoreCase("true")) )
													                           loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
											                       }
											                       else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
										                   }
										                   else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
												   }
												   else if ( jCompMove.getClass() == JPanel.class )
                                                   {
			      					 		            if (BandHeight > jCompMove.getY()){
                                                            // A nested report in a trailer is placed at the
                                                            // current offset and its height added before the
                                                            // next part is handled.
                                                            yTotalPosition += runNestedDataPanel((JPanel) jCompMove, "NEW", yHeightHeader + yTotalPosition);
  											            }
                                                   }
							  				       else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
										      }
									          else
                                              {
										  	     // A named text field in a trailer is computed by
										  	     // ComputeField over the rows of the group that is
										  	     // closing.
										  	     if ( ( jCompMove.getName() != null ) &&
												      ( !jCompMove.getName().equals("") ) ) {
										  	          // get value computable field
                                                      String sWhere = "";

													  // The filter joins the stored fragments of levels f
													  // down to 1 with and, innermost first.
													  // vWhereCompField has not been updated for the new
													  // row yet, so these fragments describe the closing
													  // group. Example with f = 2: fragment2 and
													  // fragment1.
													  int countCompute = f;
                                                      for (; countCompute != 0; countCompute--){
																if (sWhere.equals("")) sWhere = (String) vWhereCompField.get(countCompute - 1);
																else sWhere += " and " + vWhereCompField.get(countCompute - 1);
														    }

							 	    				        String sOrderBy = "";
                                     					    // Level 1 gets no ORDER BY; deeper levels use the
                                     					    // layout's ordering for that level.
                                     					    if ( f != 1) sOrderBy = dataPanel.getOrderByString(f);

					               					  	String fromString   = dataPanel.getFromString();
														    ComputeField cmpField = null;
															// When the layout has its own WHERE text, it is
															// appended after the group filter with and.
															if (!dataPanel.getWhereString().equals("")) cmpField = new ComputeField(jCompMove, fromString, sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
														    else cmpField = new ComputeField(jCompMove, fromString, sWhere , sOrderBy, dataPanel.getArgsObject());
														    String valore = cmpField.getValue();

 					                        				JComponent jLabelColumnResult;
												    		    if ( ( jCompMove.getFont().getSize() + 10 ) >= jCompMove.getSize().height) {
			      		    	 				    			    jLabelColumnResult = new JLabel();
       					 			    		                    ((JLabel) jLabelColumnResult).setText(valore);
			  		    			    		                    jLabelColumnResult.addMouseListener(this);
				  					    	 	                }
								    	                        else{
              							    	          			    jLabelColumnResult = new JTextArea();
		      						    	         				    ((JTextArea) jLabelColumnResult).setLineWrap(true);
		           							    	          			((JTextArea) jLabelColumnResult).setEditable(false);
			           							    			        ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
           									               	    ((JTextArea) jLabelColumnResult).setText(valore);
						    		    	                    }
									    	                // Trailer parts are placed below everything laid out
									    	                // so far: band y plus header height plus
									    	                // yTotalPosition.
									    	                jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
			  										    	             jCompMove.getSize().width, jCompMove.getSize().height);
										    		        jLabelColumnResult.setForeground(jCompMove.getForeground());
										    		        jLabelColumnResult.setFont(jCompMove.getFont());

														    if ( BandHeight < jCompMove.getY() ) jLabelColumnResult = null;
											  			    else outPutPanel.add(jLabelColumnResult);
					  								 }
												     else
                                                     {
													  	 // A bound trailer field shows the next stored
													  	 // trailer value instead of reading the cursor, which
													  	 // has already moved to the new row.
													  	 String sValore = (String) vTrailerValues.get(indexvecTrailer);
                                                         indexvecTrailer ++;
                                                         JComponent jLabelColumnResult;
												    		    if ( ( jCompMove.getFont().getSize() + 10 ) >= jCompMove.getSize().height) {
			      		    	 	    				    	            jLabelColumnResult = new JLabel();
       				 			    		                    ((JLabel) jLabelColumnResult).setText(sValore);
			  			    		                    jLabelColumnResult.addMouseListener(this);
				  	 	                    }
							    	                        else{
                 						  			    	            jLabelColumnResult = new JTextArea();
                 						  			    	            ((JTextArea) jLabelColumnResult).setLineWrap(true);
           						  			    	          			((JTextArea) jLabelColumnResult).setEditable(false);
			  						    			            		((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
                									               ((JTextArea) jLabelColumnResult).setText(sValore);
            									                }
								                                jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
			  									    	             jCompMove.getSize().width, jCompMove.getSize().height);
									    		                jLabelColumnResult.setForeground(jCompMove.getForeground());
									    		                jLabelColumnResult.setFont(jCompMove.getFont());

													        if ( BandHeight < jCompMove.getY() ) jLabelColumnResult = null;
										  	                else outPutPanel.add(jLabelColumnResult);
												     }
										       }
									      }

								          // Each closed trailer adds its full band height, whether
								          // or not any of its parts were drawn.
								          yTotalPosition += dataPanel.getTrailerGroupDividerRelativeLocation(f);
                                       } //Fine scorri trailer
                                  }

								  // Stores the level's filter with the last 4 characters, "and ",
								  // cut off, so "a = 'x' and " becomes "a = 'x' ".
								  // Vector.add(index, element) inserts at i-1 and moves any
								  // fragment already there one slot up.
								  if (!sWhereComputefield.equals("")) vWhereCompField.add(i - 1, sWhereComputefield.substring(0, sWhereComputefield.length() - 4) );

								  //Eseguo la copia dei titoli del gruppo
								  for (int z=0; z < vecResult.size(); z++){
								  	   JComponent insertComp = (JComponent) vecResult.get(z);
									   if ( insertComp.getClass() == JTextField.class ){
									  	   if ( ( insertComp.getName() != null ) &&
											    ( !insertComp.getName().equals("") ) ) {

									  	        String sWhere = "";
								  	      				// Computed group header fields filter on levels i
								  	      				// down to 1, using the fragments just stored for
								  	      				// this row; with no fragments stored the filter
								  	      				// stays empty.
								  	      				for (int countCompute = i; countCompute != 0; countCompute--){
													   if (sWhere.equals("")){
												  	   	   if (vWhereCompField.size() > 0) sWhere = (String) vWhereCompField.get(countCompute - 1);
								  	           			   }
													   else if (vWhereCompField.size() > 0) sWhere += " and " + vWhereCompField.get(countCompute - 1);
											   }
											   String sOrderBy = "";
								  			   if ( i != 1) sOrderBy = dataPanel.getOrderByString(i);

								  			   String fromString   = dataPanel.getFromString();
												ComputeField cmpField = null;
												if (!dataPanel.getWhereString().equals("")) cmpField = new ComputeField(insertComp, fromString, sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
         					   				       else cmpField = new ComputeField(insertComp, fromString, sWhere , sOrderBy, dataPanel.getArgsObject());
									  	        String valore = cmpField.getValue();

							                     JComponent jLabelColumnResult;
				  		 	    				    if ( ( insertComp.getFont().getSize() + 10 ) >= insertComp.getSize().height) {
	   	 					 	    		  		        jLabelColumnResult = new JLabel();
					 			    			          				((JLabel) jLabelColumnResult).setText(valore);
			  		    					         			jLabelColumnResult.addMouseListener(this);
		 	     							        }
	    			 					                else{
								        	    	          		jLabelColumnResult = new JTextArea();
			    				    		         				((JTextArea) jLabelColumnResult).setLineWrap(true);
           										          			((JTextArea) jLabelColumnResult).setEditable(false);
          											          		((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
			  					    				        	((JTextArea) jLabelColumnResult).setText(valore);
		  					        			        }
											             jLabelColumnResult.setBounds(insertComp.getX(), insertComp.getY() + yHeightHeader + yTotalPosition,
			  											    	         insertComp.getSize().width, insertComp.getSize().height);
			  					                         jLabelColumnResult.setForeground(insertComp.getForeground());
			  					                         jLabelColumnResult.setFont(insertComp.getFont());

                                                         // The cut uses the group header divider read at the
                                                         // start of this level, as the queued parts belong to
                                                         // that band.
                                                         if (BandHeightComputedField < insertComp.getY())
										  				                jLabelColumnResult = null;
							  			                 else outPutPanel.add(jLabelColumnResult);
						      					}
									        }// Fine se si tratta di una textField
									       else
                                           {
									           	     // Queued copies and value labels still carry band
									           	     // coordinates and are shifted into page position
									           	     // here.
									           	     insertComp.setLocation( insertComp.getX(),
								          		                                 insertComp.getY() + yTotalPosition + yHeightHeader );
									                 outPutPanel.add(insertComp);
								           }
								   } //Fine scorri componenti Title
								   // After the band is placed its height is added and its key
								   // remembered; deeper levels are reset to "" so their headers
								   // print again under the new parent group.
								   yTotalPosition += dataPanel.getHeaderGroupDividerRelativeLocation(i);
                                   sUltimiValoriGruppi[i-1] = sOutputGruppo;
                                   for (int w=i; w < count; w++) sUltimiValoriGruppi[w] = "";
                              }
					    }

					   //gestione componenti di detail

					    JPanel jpanelDetail = dataPanel.getDetailPanel();
					    arrayCompPanel = jpanelDetail.getComponents();


				        for(int j=0; j < arrayCompPanel.length; j++){
                            // Detail parts are placed for every laid-out row, at the offset
                            // reached after the group bands.
                            BandHeight = dataPanel.getDetailDividerRelativeLocation();
							JComponent newComp = (JComponent) arrayCompPanel[j];
                            updateDimensionPanel(newComp);

							// A bound detail field reads the next column and is placed directly,
							// unlike group fields, which wait for a break.
							if ( newComp.getClass() == JTextField.class )
                            {
								 if ( ( newComp.getName() == null ) ||
								 	  ( newComp.getName().equals("") ) ) {
                                      counterColumnPos++;
                                      String sValore = rsDati.getString(counterColumnPos);

                                      JComponent jLabelColumnResult;
							  			if ( ( newComp.getFont().getSize() + 10 ) >= newComp.getSize().height) {
				  			    		   		jLabelColumnResult = new JLabel();
	  						    			((JLabel) jLabelColumnResult).setText(sValore);
	  						    			jLabelColumnResult.addMouseListener(this);
							  			}
							  			else{
							  	    		jLabelColumnResult = new JTextArea();
	  						    			((JTextArea) jLabelColumnResult).setLineWrap(true);
											((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
											((JTextArea) jLabelColumnResult).setEditable(false);
    										((JTextArea) jLabelColumnResult).setText(sValore);
							  			}
                                      	if (sValore != null) {hashArgumentNested.put(((JTextField) newComp).getText(), sValore);
                                      	}
                                      	if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
                                        jLabelColumnResult.setBounds(  newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
										  				               newComp.getSize().width, newComp.getSize().height);
							  			jLabelColumnResult.setForeground(newComp.getForeground());
							  			jLabelColumnResult.setFont(newComp.getFont());
							  			if (BandHeight < newComp.getY())
											jLabelColumnResult = null;
										else outPutPanel.add(jLabelColumnResult);
								 }
								 else{
				 				 	 // Computed detail fields filter on the fragments of all count
				 				 	 // levels, innermost first, with the ORDER BY of the innermost
				 				 	 // level when there is more than one group; with no groups the
				 				 	 // filter is empty.
				 				 	 String fromString   = dataPanel.getFromString();
									 String sWhere = "";
									 String sOrderBy = "";
									 int countCompute = count;

									 for ( ; countCompute != 0; countCompute--){
													if (sWhere.equals("")) sWhere = (String) vWhereCompField.get(countCompute - 1);
													    else {
													    sWhere += " and " + vWhereCompField.get(countCompute - 1);
									                    }
									 }
									 if ( count != 1) sOrderBy = dataPanel.getOrderByString(count);


									 ComputeField cmpField = null;
									 if (!dataPanel.getWhereString().equals("")) cmpField = new ComputeField(newComp, fromString, sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
                				     else cmpField = new ComputeField(newComp, fromString, sWhere , sOrderBy, dataPanel.getArgsObject());
									 String valore = cmpField.getValue();

 							 		 JComponent jLabelColumnResult;
						  	    	     if ( ( newComp.getFont().getSize() + 10 ) >= newComp.getSize().height) {
				  		    		   		    jLabelColumnResult = new JLabel();
       							    	    		((JLabel) jLabelColumnResult).setText(valore);
			  		    	    				jLabelColumnResult.addMouseListener(this);
							  	    	}
							  	    	else{
									  	      jLabelColumnResult = new JTextArea();
	  								          ((JTextArea) jLabelColumnResult).setLineWrap(true);
			  							  	  ((JTextArea) jLabelColumnResult).setEditable(false);
			  						    	  ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
    										  ((JTextArea) jLabelColumnResult).setText(valore);

							  	        }
							  		    jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
									    	     newComp.getSize().width, newComp.getSize().height);
							  		    jLabelColumnResult.setForeground(newComp.getForeground());
							  			jLabelColumnResult.setFont(newComp.getFont());
								        if ( BandHeight < newComp.getY() ) jLabelColumnResult = null;
										else outPutPanel.add(jLabelColumnResult);
						         }
				            }
							else if ( newComp.getClass() == JLabel.class )
                            {
		      				     // Conditional images in the detail consume a column and are drawn
		      				     // only for null or "true".
		      				     if ( ( ( (JLabel) newComp).getIcon() != null ) ){
								 	  if ( ( ((JLabel) newComp).getText() != null ) && ( !((JLabel) newComp).getText().equals("") ))  {
                                             counterColumnPos++;
			     					   	     String sValore = rsDati.getString(counterColumnPos);
										     if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
										     if ( (sValore == null) || (sValore.equalsIgnoreCase("true")) )
   							                    loadComponentOnPanel(newComp, BandHeight, yHeightHeader + yTotalPosition);
					  				   }
									   else loadComponentOnPanel(newComp, BandHeight, yHeightHeader + yTotalPosition);
								   }
								   else loadComponentOnPanel(newComp, BandHeight, yHeightHeader + yTotalPosition);
							   }
							   else if ( newComp.getClass() == JPanel.class )
                               {
                                   // A nested report in the detail runs for each laid-out row.
                                   if (BandHeight > newComp.getY()){
                                     yTotalPosition += runNestedDataPanel((JPanel) newComp, "NEW", yHeightHeader + yTotalPosition);
  		      	           	     }
							   }
							   else loadComponentOnPanel(newComp, BandHeight, yHeightHeader + yTotalPosition);
						   }

						   // An empty detail band adds no height, so the next row starts right
						   // after the group bands.
						   if (arrayCompPanel.length > 0 ){
					          yTotalPosition += dataPanel.getDetailDividerRelativeLocation();

					        }


                       //gestione summary

                           rowPage = numRows + 1;
					       // rowPage, set just above to numRows + 1, counts the rows laid out so
					       // far. The summary after the loop is drawn only when it equals numRows,
					       // that is when the last row read was laid out. Example: three rows that
					       // all fit end with rowPage = 3 and numRows = 3.
					       JPanel jpanelSummary = dataPanel.getSummaryPanel();
					       arraySummaryCompPanel = jpanelSummary.getComponents();


                                   // Summary values are only collected here, one per bound field
                                   // or conditional icon label in band order; they are drawn once
                                   // after the loop.
                                   for(int j=0; j < arraySummaryCompPanel.length; j++){
								  	    JComponent newComp = (JComponent) arraySummaryCompPanel[j];
                                        updateDimensionPanel(newComp);

									  	if ( newComp.getClass() == JTextField.class ){
										  	if ( ( newComp.getName() == null ) ||
										  		 ( newComp.getName().equals("") ) ) {
			                                	counterColumnPos++;
    	                                        String sValore = rsDati.getString(counterColumnPos);
                                	            if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
                                    	        vSummaryValues.add(sValore);
										   		if (sValore != null) {
                                                        hashArgumentNested.put(((JTextField) newComp).getText(), sValore);
                                           		}

                                            }

								         }
							             else if ( newComp.getClass() == JLabel.class )
                                         {
								  	    	    if ( ( ( (JLabel) newComp).getIcon() != null ) ){
											 	    if ( ( ((JLabel) newComp).getText() != null ) &&
		     							 	         ( !((JLabel) newComp).getText().equals("") ) ) {

                                                         counterColumnPos++;
	                                                     String sValore = rsDati.getString(counterColumnPos);
							                             if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
                                                         vSummaryValues.add(sValore);
  								                    }
						 				            }
									         }

						            }


				    //gestione footer

					   JPanel jpanelFooter = dataPanel.getFooterPanel();
					   arrayFooterCompPanel = jpanelFooter.getComponents();

                       // Footer values are collected the same way and drawn once after the loop.
                       for(int j=0; j < arrayFooterCompPanel.length; j++){
								  	   JComponent newComp = (JComponent) arrayFooterCompPanel[j];
                                       updateDimensionPanel(newComp);

										if ( newComp.getClass() == JTextField.class ){
											if ( ( newComp.getName() == null ) ||
												 ( newComp.getName().equals("") ) ) {
                                                counterColumnPos++;
	                                            String sValore = rsDati.getString(counterColumnPos);
							                    if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
                                                vFooterValues.add(sValore);
							  			   		if (sValore != null) {
                                                        hashArgumentNested.put(((JTextField) newComp).getText(), sValore);
                                           		}
                                            }
									   }
								       else if ( newComp.getClass() == JLabel.class )
                                       {
								  	    	   if ( ( ( (JLabel) newComp).getIcon() != null ) ){
											 	    if ( ( ((JLabel) newComp).getText() != null ) &&
		     							 	         ( !((JLabel) newComp).getText().equals("") ) ) {
                                                        counterColumnPos++;
	                                                    String sValore = rsDati.getString(counterColumnPos);
							                            if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
                                                        vFooterValues.add(sValore);
                                                	}
						 				       }
							          }
							    }

							    // Marks that this page has laid-out rows, so the first row that
							    // overflows records its group keys.
							    bEndPage = true;
					}
					else
                    {
                        // Only the first overflowing row records its keys, one per level, built
                        // like the laid-out keys from trimmed values, so the final trailer check
                        // can compare them with sUltimiValoriGruppi.
                        if (bEndPage)
                        {
                               bEndPage = false;
							   counterColumnPos = headerColumnPos;
			                   for (int i=1; i <= count; i++)
                               {
    	                          sOutputGruppo = "";
                                  JPanel jpanelHeaderGroup = dataPanel.getHeaderGroupPanel(i);
							      arrayCompPanel = jpanelHeaderGroup.getComponents();
							      for(int k=0; k < arrayCompPanel.length; k++){
								  	   JComponent newComp = (JComponent) arrayCompPanel[k];
									   if ( newComp.getClass() == JTextField.class ){
									  	    if ( ( newComp.getName() == null ) ||
										  		 ( newComp.getName().equals("") ) ) {
                                                counterColumnPos++;
                                                rsmd = rsDati.getMetaData();

												int typeColumn = rsmd.getColumnType(counterColumnPos);

	                                            String sValore = "";
                                                if ( (typeColumn == Types.DATE) || (typeColumn == Types.TIMESTAMP) || (typeColumn == Types.TIME) ) {
										            // Dates become Timestamp text here as in the
										            // laid-out path, so keys from both paths compare
										            // alike.
										            java.sql.Timestamp date = rsDati.getTimestamp(counterColumnPos);
					    	  			            if (date != null)  sValore = (date.toString());
									            }
                                    		    else {
                                        			sValore = rsDati.getString(counterColumnPos);
	                                            }

    							                if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
										    	if (sValore != null)
                                        		{
												   sValore = sValore.trim();
												   sOutputGruppo = sOutputGruppo + sValore;
                              	          		}
		                                    }
									   }
								    }
                                    vEndPageGroup.add(sOutputGruppo);
                               }
                         }

  						 // Overflowing rows still fill their stored array from every column; a
  						 // column that fails to read leaves its slot null.
  						 if (!useResultSet) {
           					for ( int i = 0; i < columnCount; i++) {
           					 	try {
	           		        		arrayColumn[i] = rsDati.getString( i + 1 );
	    	       			    }
	           		        	catch(Exception e)
                                { }
               		  	   	}
                         }
           		     }

                     // Trailer values are replaced on every row, so after the loop they belong to
                     // the last row read.
                     vTrailerValues.clear();

			   		 // The first row's position after its band columns marks where trailer values
			   		 // start, and it is passed to the preview panel.
			   		 if (trailerColumnPos == 0)  trailerColumnPos = counterColumnPos;

                     // Reads the columns after the last consumed one. Example: with 10 columns and
                     // counterColumnPos at 7, columns 8, 9 and 10 are read and counterColumnPos
                     // ends at 10. A column that fails to read is skipped, leaving vTrailerValues
                     // shorter.
                     for (int col = counterColumnPos; col <= columnCount - 1; col++) {
						counterColumnPos++;
				        try {
							String sValore = rsDati.getString( counterColumnPos );
                            vTrailerValues.add(sValore);
							if (!useResultSet) arrayColumn[counterColumnPos - 1] = sValore;
                        }
                        catch(Exception e)
                        {}
		            }
				    numRows ++;

				    if (visibleRowsCountFrame) {
		               rowCountFrame.setTitle("Rows retrieved: " + numRows);
				    }
         }
         // Cleared so that a later run of this engine does not stop straight away.
         bExit = false;

         // update Trailer
		 //stampa i trailer correnti a prescindere dal fatto che il gruppo
		 //pur avendo cambiato valore non ha riportato alcun valore a record alcuno
		 if (numRows != 0)
         {
             // Final trailers for every level, innermost first, filled with the last row's trailer
             // values through one shared index.
             int indexvecTrailer = 0,
                 f=count;
			 // A level's trailer is printed when no row overflowed, or when the first overflowing
			 // row starts a different group at that level than the last printed one; a group that
			 // continues past the page keeps its trailer back.
			 for (; f >= 1; f--)
             {
			 	 //controllo i trailer della pagina solo se il gruppo corrispondente ha avuto cambiamenti tra
				 //l'ultima pagina e la current
                 if (vEndPageGroup.size() == 0 || !((String) vEndPageGroup.get(f - 1)).equals(sUltimiValoriGruppi[f - 1]) )
                 {
					JPanel panelTrailer = dataPanel.getTrailerGroupPanel(f);
					BandHeight = dataPanel.getTrailerGroupDividerRelativeLocation(f);
					arrayTrailerCompPanel = panelTrailer.getComponents();
					for(int j=0; j < arrayTrailerCompPanel.length; j++){
						 JComponent jCompMove = (JComponent) arrayTrailerCompPanel[j];
						 updateDimensionPanel(jCompMove);

						 if ( jCompMove.getClass() != JTextField.class ){
						     if ( jCompMove.getClass() == JLabel.class ){
								 if ( ( ((JLabel) jCompMove).getIcon() != null ) ){
						 	           if ( ( ((JLabel) jCompMove).getText() != null ) && ( !((JLabel) jCompMove).getText().equals("") )) {
									  	   // Conditional images in the final trailers are skipped
									  	   // when no trailer values were read.
									  	   if (vTrailerValues.size() != 0)
                                           {
                                               String sValore = (String) vTrailerValues.get(indexvecTrailer);
                                               indexvecTrailer ++;
														  		   if ( (sValore == null) || (sValore.equalsIgnoreCase("true")) )
													                           loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
                                           }
		                           }
		                           else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
	                           }
	                           else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
						     }
							 else if ( jCompMove.getClass() == JPanel.class )
                             {
			      				if (BandHeight > jCompMove.getY()){
                                    yTotalPosition += runNestedDataPanel((JPanel) jCompMove, "NEW", yHeightHeader + yTotalPosition);
  								}
							}
							else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
						}
						else
                        {
							  if ( ( jCompMove.getName() != null ) &&
								   ( !jCompMove.getName().equals("") ) ) {
	                              String sWhere           = "";
								  // Computed final trailer fields filter on the fragments of
								  // levels f down to 1, as in the trailers printed on a group
								  // break.
								  int countCompute = f;
								  for ( ; countCompute != 0; countCompute--){
										if (sWhere.equals("")) sWhere = (String) vWhereCompField.get(countCompute - 1);
										else{
										   sWhere += " and " + vWhereCompField.get(countCompute - 1);
										}
								  }
								  String sOrderBy = "";
								  if ( f != 1) sOrderBy = dataPanel.getOrderByString(f);

								  String fromString   = dataPanel.getFromString();

								  ComputeField cmpField = null;
								  if (!dataPanel.getWhereString().equals("")) cmpField = new ComputeField(jCompMove, fromString, sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
                				       else cmpField = new ComputeField(jCompMove, fromString, sWhere , sOrderBy, dataPanel.getArgsObject());

								  String valore = cmpField.getValue();
 					              JComponent jLabelColumnResult;
							  	     if ( ( jCompMove.getFont().getSize() + 10 ) >= jCompMove.getSize().height) {
				  						 jLabelColumnResult = new JLabel();
 						    		   	 ((JLabel) jLabelColumnResult).setText(valore);
										jLabelColumnResult.addMouseListener(this);
		    				         }
				  					 else{
  						    		   	  jLabelColumnResult = new JTextArea();
 						    		   	  ((JTextArea) jLabelColumnResult).setLineWrap(true);
   						    		      ((JTextArea) jLabelColumnResult).setEditable(false);
	    					    		  ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
  						    		      ((JTextArea) jLabelColumnResult).setText(valore);

				  					 }
				                     jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
									 jCompMove.getSize().width, jCompMove.getSize().height);
				 		             jLabelColumnResult.setForeground(jCompMove.getForeground());
									 jLabelColumnResult.setFont(jCompMove.getFont());
									 if ( BandHeight < jCompMove.getY() ) jLabelColumnResult = null;
									 else outPutPanel.add(jLabelColumnResult);
							   }
							   else
                               {
							  	     String sValore = (String) vTrailerValues.get(indexvecTrailer);
                                     indexvecTrailer ++;
                                     JComponent jLabelColumnResult;
							  	    		if ( ( jCompMove.getFont().getSize() + 10 ) >= jCompMove.getSize().height) {
			      		    		   		jLabelColumnResult = new JLabel();
       				    			   		((JLabel) jLabelColumnResult).setText(sValore);
			  								jLabelColumnResult.addMouseListener(this);
                	  			    	   }
						    	   	       else{
              						    	          			jLabelColumnResult = new JTextArea();
              						    	          			((JTextArea) jLabelColumnResult).setLineWrap(true);
           						    	          			((JTextArea) jLabelColumnResult).setEditable(false);
			  						        		    		((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
                									               ((JTextArea) jLabelColumnResult).setText(sValore);
            								    	}
								                jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
										    	           jCompMove.getSize().width, jCompMove.getSize().height);
										        jLabelColumnResult.setForeground(jCompMove.getForeground());
										        jLabelColumnResult.setFont(jCompMove.getFont());
                					            if ( BandHeight < jCompMove.getY() ) jLabelColumnResult = null;
							  			        else outPutPanel.add(jLabelColumnResult);
							   }
						}
					}
					// Each printed trailer adds its band height to the running position.
					yTotalPosition += dataPanel.getTrailerGroupDividerRelativeLocation(f);
    	        }//Fine del controllo visualizzazione trailers
             } //Fine scorri trailer


		  // Drawn only when the last row read was laid out, that is when no row overflowed the
		  // page.
		  if (numRows == rowPage) {
				 //gestione summary
					JPanel jpanelSummary = dataPanel.getSummaryPanel();
					arraySummaryCompPanel = jpanelSummary.getComponents();

                                   int index = 0;
                                   for(int j=0; j < arraySummaryCompPanel.length; j++){
                                        BandHeight = dataPanel.getSummaryDividerRelativeLocation();
								  	    JComponent newComp = (JComponent) arraySummaryCompPanel[j];
									  	if ( newComp.getClass() == JTextField.class ){
										  	if ( ( newComp.getName() != null ) &&
										  		 ( !newComp.getName().equals("") )  ) {
													  // get value computable field
					               					  String fromString   = dataPanel.getFromString();

													  // Computed summary fields use only the layout's
													  // WHERE text, with no group filter and no ORDER BY.
													  ComputeField cmpField = new ComputeField(newComp, fromString, dataPanel.getWhereString(), "", dataPanel.getArgsObject());
									  				  String valore = cmpField.getValue();
 					                        		  JComponent jLabelColumnResult;
										    		    if ( ( newComp.getFont().getSize() + 10 ) >= newComp.getSize().height) {
			      		    	 				    		   jLabelColumnResult = new JLabel();
       					 			    		        	((JLabel) jLabelColumnResult).setText(valore);
			  		    			    		            jLabelColumnResult.addMouseListener(this);
					   					        	}
					    			    	        else{
              							    	    	      jLabelColumnResult = new JTextArea();
		      						    	         		  ((JTextArea) jLabelColumnResult).setLineWrap(true);
		           							    	         ((JTextArea) jLabelColumnResult).setEditable(false);
			           							    	     ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
           								             		((JTextArea) jLabelColumnResult).setText(valore);
						    		        	    }

				    		    		                jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
	 		     							    		           newComp.getSize().width, newComp.getSize().height);

			 	    		    		                jLabelColumnResult.setForeground(newComp.getForeground());
							    		                jLabelColumnResult.setFont(newComp.getFont());
				    		    		                if ( BandHeight < newComp.getY() ) jLabelColumnResult = null;
				  			    		                else outPutPanel.add(jLabelColumnResult);
								}
								else if (vSummaryValues.size() != 0)
                                {
                                	    // Bound summary fields take the collected values in order;
                                	    // index moves on only when a value is taken from
                                	    // vSummaryValues.
                                	    String sValore = (String) vSummaryValues.get(index);
                                        JComponent jLabelColumnResult;
								  	 	if ( ( newComp.getFont().getSize() + 10 ) >= newComp.getSize().height) {
			      		    	    	        jLabelColumnResult = new JLabel();
       								        ((JLabel) jLabelColumnResult).setText(sValore);
			  					          	jLabelColumnResult.addMouseListener(this);
										}
					    	                else{
              							    	      jLabelColumnResult = new JTextArea();
		      						    	          ((JTextArea) jLabelColumnResult).setLineWrap(true);
		           							    	  ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
			           							      ((JTextArea) jLabelColumnResult).setEditable(false);
           									      ((JTextArea) jLabelColumnResult).setText(sValore);
						    		        	    }
							    		            jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
	 		     							    		           newComp.getSize().width, newComp.getSize().height);
							    		            jLabelColumnResult.setForeground(newComp.getForeground());
							    		            jLabelColumnResult.setFont(newComp.getFont());
									            if ( BandHeight < newComp.getY() ) jLabelColumnResult = null;
									            else outPutPanel.add(jLabelColumnResult);
									            index++;
		  						        }
									}
								    else if ( newComp.getClass() == JLabel.class ){
								  	    	if ( ( ( (JLabel) newComp).getIcon() != null ) ){
											    if ( ( ((JLabel) newComp).getText() != null ) && ( !((JLabel) newComp).getText().equals("") )) {
											    	      if (vSummaryValues.size() != 0)
                                                          {
														     String sValore = (String) vSummaryValues.get(index);
														     if ( (sValore == null) || (sValore.equalsIgnoreCase("true")) )
  													              loadComponentOnPanel(newComp, BandHeight, yHeightHeader + yTotalPosition);
                                                             index++;
                                                          }
   								                }
								                else loadComponentOnPanel(newComp, BandHeight, yHeightHeader + yTotalPosition);
										}
										else loadComponentOnPanel(newComp, BandHeight, yHeightHeader + yTotalPosition);

							    	}
								    else if ( newComp.getClass() == JPanel.class )
                                    {
										if (BandHeight > newComp.getY()){
                                          // Nested reports in the summary and footer use "OLD" and
                                          // share this engine's connection.
                                          yTotalPosition += runNestedDataPanel((JPanel) newComp, "OLD", yHeightHeader + yTotalPosition);
 		     	          			    } //fine controllo tabella nested
									}
									else loadComponentOnPanel(newComp, BandHeight, yHeightHeader + yTotalPosition);
				            }
				            if (arraySummaryCompPanel.length > 0 ){
				            	yTotalPosition += dataPanel.getSummaryDividerRelativeLocation();
				            }

		  	  }

				//gestione footer

					JPanel panelFooter = dataPanel.getFooterPanel();
					// The footer is laid out whether or not every row fit, using values collected
					// from the last laid-out row.
					BandHeight = dataPanel.getFooterDividerRelativeLocation();
					arrayFooterCompPanel = panelFooter.getComponents();

                    int index = 0;
					for(int j=0; j < arrayFooterCompPanel.length; j++){
						 JComponent jCompMove = (JComponent) arrayFooterCompPanel[j];
                          if ( jCompMove.getClass() == JTextField.class ){
								 if ( ( jCompMove.getName() != null ) &&
								 	  ( !jCompMove.getName().equals("") ) ) {
								 		  // get value computable field
					               	      String fromString   = dataPanel.getFromString();

										  ComputeField cmpField = new ComputeField(jCompMove, fromString, dataPanel.getWhereString(), "", dataPanel.getArgsObject());
									  	  String valore = cmpField.getValue();
									  	  JComponent jLabelColumnResult;
										  if ( ( jCompMove.getFont().getSize() + 10 ) >= jCompMove.getSize().height) {
			      		    	 				jLabelColumnResult = new JLabel();
       					 			    		((JLabel) jLabelColumnResult).setText(valore);
			  		    			    		jLabelColumnResult.addMouseListener(this);
					   					 }
					    			    	 else{
              							    	          			jLabelColumnResult = new JTextArea();
		      						    	         			((JTextArea) jLabelColumnResult).setLineWrap(true);
		           							    	          		((JTextArea) jLabelColumnResult).setEditable(false);
			           							    			((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
           									               	((JTextArea) jLabelColumnResult).setText(valore);
						    		    	        }
									    	        jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
			  										    	 jCompMove.getSize().width, jCompMove.getSize().height);
										        jLabelColumnResult.setForeground(jCompMove.getForeground());
										        jLabelColumnResult.setFont(jCompMove.getFont());
   											          if ( BandHeight < jCompMove.getY() ) jLabelColumnResult = null;
											  			else outPutPanel.add(jLabelColumnResult);
                        			}
								    else if (vFooterValues.size() != 0)
                                    {
				            		          String valore = (String) vFooterValues.get(index);
                                              JComponent jLabelColumnResult;
							  	    		       if ( ( jCompMove.getFont().getSize() + 10 ) >= jCompMove.getSize().height) {
			      		    		   	    			jLabelColumnResult = new JLabel();
       				    				       		((JLabel) jLabelColumnResult).setText(valore);
			  											jLabelColumnResult.addMouseListener(this);
											}
						    	     	   else{
              									   jLabelColumnResult = new JTextArea();
              						   			   ((JTextArea) jLabelColumnResult).setLineWrap(true);
           									   ((JTextArea) jLabelColumnResult).setEditable(false);
			  						    	   ((JTextArea) jLabelColumnResult).setWrapStyleWord(true);
                								   ((JTextArea) jLabelColumnResult).setText(valore);
            							    }
									        jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
									    	           jCompMove.getSize().width, jCompMove.getSize().height);
						 			        jLabelColumnResult.setForeground(jCompMove.getForeground());
								            jLabelColumnResult.setFont(jCompMove.getFont());
                       							if ( BandHeight < jCompMove.getY() ) jLabelColumnResult = null;
								  			else outPutPanel.add(jLabelColumnResult);
                                            index++;
								    }
                 	        }
							else if ( jCompMove.getClass() == JLabel.class ){
								if ( ( ( (JLabel) jCompMove).getIcon() != null ) ){
									if ( ( ((JLabel) jCompMove).getText() != null ) && ( !((JLabel) jCompMove).getText().equals("") )) {
										     if (vFooterValues.size() != 0)
                                             {
											 		String sValore = (String) vFooterValues.get(index);
											 		if ( (sValore == null) || (sValore.equalsIgnoreCase("true")) )
  				                                        loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
                                                    index++;
                                             }
                					}
							 		else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);
								}
                                else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);

							}
							else if ( jCompMove.getClass() == JPanel.class )
                             {
			      				if (BandHeight > jCompMove.getY()){
                                    yTotalPosition += runNestedDataPanel((JPanel) jCompMove, "OLD", yHeightHeader + yTotalPosition);
  								}
							  }
							else loadComponentOnPanel(jCompMove, BandHeight, yHeightHeader + yTotalPosition);

                      }
  		      // An empty footer band adds no height.
  		      if (arrayFooterCompPanel.length > 0 ){
 		          yTotalPosition += dataPanel.getFooterDividerRelativeLocation();
		  	  }

         }

		  // Hands the panel the stored rows (null when useResultSet is on), the number of laid-out
		  // rows, a cursor at the last of them and the total row count.
		  outPutPanel.setResultSetVect(vecResultSet, arrayColumnType);
		  outPutPanel.setRowsForPage(rowPage);
		  outPutPanel.setCursorPosition(rowPage - 1);
		  outPutPanel.initVectorShapshotCP();
		  outPutPanel.setRowsCount(numRows);
          // With "NEW" the statement is closed here; otherwise the result set stays open and is
          // handed to the preview panel.
          if (useObj.equalsIgnoreCase("NEW")) rsDati.getStatement().close();
          else outPutPanel.setResultSet(rsDati);
		  outPutPanel.setStartIndexTrailerValue(trailerColumnPos);

  		  // The panel height includes the header band, which yTotalPosition leaves out.
  		  outPutPanel.setHeightDataPanel( yTotalPosition + yHeightHeader);
		  outPutPanel.setWidthDataPanel( maxWidth );

		 }
	   }
	   catch(SQLException e){
	   	 // On an SQL error the row-count frame is disposed, the message is shown and the result
	   	 // set and statement are closed before returning false.
	   	 if (rowCountFrame != null) rowCountFrame.dispose();
	   	 JOptionPane.showMessageDialog(null, e.getMessage());
		 if (rsDati != null) rsDati.close();
		 pstmtQuery.close();
         return false;
       }
	   catch(ArrayIndexOutOfBoundsException e){
	   	 // An index error raised by the band loops gets a message asking to check that every group
	   	 // has a column, and is then cleaned up the same way.
	   	 if (rowCountFrame != null) rowCountFrame.dispose();
	   	 JOptionPane.showMessageDialog(null, "There is a problably error in the report." +
	   	  									 "It checks if you have some groups, if in each there is at least a column.");

		 if (rsDati != null) rsDati.close();
		 pstmtQuery.close();
         return false;
       }
       return true;
    }

	/**
	 * Keeps maxWidth as the largest right edge seen; it is never reset, so it spans every run of
	 * this engine and becomes the panel width.
	 */
	private void updateDimensionPanel(JComponent comp) {
		if ( (comp.getLocation().x + comp.getSize().width)  > maxWidth) {
			maxWidth = (comp.getLocation().x + comp.getSize().width);
		}
	}



	/**
	 * Creates an empty instance of comp's exact class through its public no-argument constructor,
	 * then copies only the properties handled below; other classes get a default instance. If
	 * reflection fails the exception is printed and obj stays null.
	 */
	private JComponent elementaryCopyJComponent(JComponent comp) {
     JComponent obj = null;
     try {
       obj = (JComponent) Class.forName(comp.getClass().getName()).newInstance();
     } catch (ClassNotFoundException e) {
       System.out.println(e);
     } catch (InstantiationException instExc){
         System.out.println(instExc);
     } catch (IllegalAccessException accessExc){
         System.out.println(accessExc);
     }

     // Separators keep their orientation and color.
     if ( comp.getClass().getName() == "javax.swing.JSeparator" ){
     	((JSeparator) obj).setOrientation( ((JSeparator) comp).getOrientation() );
     	((JSeparator) obj).setForeground( ((JSeparator) comp).getForeground() );
     }
     // A named label keeps its name and icon but not its text; an unnamed one keeps its text and
     // font. The color is copied in both cases.
     if ( comp.getClass().getName() == "javax.swing.JLabel" ){
     	if (( (JLabel) comp).getName() != null) {
            ((JLabel) obj).setName( ((JLabel) comp).getName() );
     		((JLabel) obj).setIcon( ((JLabel) comp).getIcon() );
     	}
     	else{
          ((JLabel) obj).setText( ((JLabel) comp).getText() );
          ((JLabel) obj).setFont( ((JLabel) comp).getFont() );
     	}
        ((JLabel) obj).setForeground( ((JLabel) comp).getForeground() );
     }

    // Text areas are copied read-only with their font, colors, wrap setting and text.
    if ( comp.getClass().getName() == "javax.swing.JTextArea" ){
         ((JTextArea) obj).setEditable( false );
         ((JTextArea) obj).setFont( ((JTextArea) comp).getFont() );
         ((JTextArea) obj).setForeground( ((JTextArea) comp).getForeground() );
         ((JTextArea) obj).setBackground( ((JTextArea) comp).getBackground() );
         ((JTextArea) obj).setLineWrap( ((JTextArea) comp).getLineWrap() );
         ((JTextArea) obj).setText( ((JTextArea) comp).getText() );
    }
     return obj;
    }



   	/**
   	 * Deep-copies components by writing them all to one in-memory object stream and reading them
   	 * back in the same order; because one stream is used, references shared among them stay shared
   	 * in the copies. On a stream or class error the message is printed and the slots not yet read
   	 * are left null.
   	 */
   	private Component[] arrayDuplicateComponents(Component[] arrJcomp){
		Component[] arrNewJComp = new Component[arrJcomp.length];
	    ObjectOutputStream objectOut = null;
    	ByteArrayOutputStream buf = new ByteArrayOutputStream();
    	try{
	       	objectOut = new ObjectOutputStream(buf);
	       	for ( int j = 0; j < arrJcomp.length; j++){
				objectOut.writeObject(arrJcomp[j]);
      	 	}
      	 	ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buf.toByteArray()));
      	 	for ( int j = 0; j < arrJcomp.length; j++){
          		JComponent newComp = (JComponent) in.readObject();
          		arrNewJComp[j] = newComp;
   	   		}
      	 	return arrNewJComp;
    	}
    	catch(ClassNotFoundException e){
		   System.out.println(e.getMessage());
    	}
    	catch (IOException ioExc){
		   System.out.println(ioExc.getMessage());
    	}
		return arrNewJComp;
   	}


    /**
     * Replaces every occurrence of strFind: the first occurrence is replaced, the source after it
     * is processed the same way, and the two parts are joined. Returns "" rather than strSource
     * when strFind does not occur, so the callers in execute check indexOf first.
     */
    public static String replaceString(String strSource, String strFind, String strReplace)
    {
    int indice = strSource.indexOf(strFind);
    String tmp = "";
       if (indice >= 0)
       {
           tmp = replace(new StringBuffer(strSource), indice, (indice + strFind.length()), strReplace);
           if (indice + strFind.length() <= strSource.length())  strSource = replaceString(strSource.substring(indice + strFind.length()), strFind, strReplace);
           else strSource = "";

           // The head is cut at indice + strFind.length() + 1, which ends right after the
           // replacement when strReplace is one character longer than strFind, as with ' and ''.
           // Example: a'b'c gives a''b'c, the tail b'c gives b''c, and the join is a'' + b''c =
           // a''b''c. When the tail has no match the call returns "" and tmp, which already holds
           // the tail, is kept.
           if ( !strSource.equals("") ) tmp = tmp.substring(0, indice + strFind.length() + 1) + strSource;
       }

       return tmp;
    }


	/**
	 * Returns the source with the characters from nStart up to nEnd replaced by sStr; substring
	 * throws when either index lies outside the source, for example a negative nEnd.
	 */
	public static String replace(StringBuffer sbSource, int nStart, int nEnd, String sStr)
	{
		String sHead = sbSource.toString().substring(0, nStart);
	 	String sFoot = sbSource.toString().substring(nEnd);

	 	StringBuffer sbRet = new StringBuffer(sHead);

	 	sbRet.append(sStr);
	 	sbRet.append(sFoot);

		return sbRet.toString();
	}


	/**
	 * Same splice as the StringBuffer form, taking a String directly.
	 */
	public static String replace(String sSource, int nStart, int nEnd, String sStr)
	 {
	 	String sHead = sSource.substring(0, nStart);
	 	String sFoot = sSource.substring(nEnd);

	 	StringBuffer sbRet = new StringBuffer(sHead);

	 	sbRet.append(sStr);
	 	sbRet.append(sFoot);

		return sbRet.toString();
	 }



	/**
	 * Builds execSql by replacing the select list, the text between SELECT or SELECT DISTINCT and
	 * the first FROM, with dataPanel.getColumnSelect(). The search runs on an upper-case copy, so
	 * the keywords match in any case. Example: for select a, b from t the list runs from index 7
	 * to the FROM at index 12. Failures show a dialog and return "".
	 */
	private String prepareSql() {

     int iSelect = 0, iFrom = 0;


	 // The keyword search needs a space after SELECT and FROM, so newlines and tabs become spaces
	 // first; sSql is overwritten with this form.
	 sSql    = dataPanel.getSql().trim().replace('\n', ' ').replace('\t', ' ');
     String sSqlUpper = sSql.toUpperCase();
     // SELECT DISTINCT is tried first, with its list starting 16 characters after the match; a
     // plain SELECT's list starts 7 characters after.
     int  iSelectDist = sSqlUpper.indexOf("SELECT DISTINCT ") ;
     if ( iSelectDist == -1 ) iSelect = sSqlUpper.indexOf("SELECT ");
     // Only the first FROM followed by a space counts as the end of the select list.
     iFrom   = sSqlUpper.indexOf("FROM ");

     if (iSelectDist != -1)
     {
     	try
        {
            return replace(new StringBuffer(sSql), iSelectDist + 16, iFrom, dataPanel.getColumnSelect());

        } catch(Exception ex)  {
     	  	// An exception while splicing, for example when there is no FROM and iFrom is -1, is
     	  	// reported as a missing column list.
     	  	JOptionPane.showMessageDialog(null, "Attention, any column has not been inserted.");
            return "";
        }
     }
     else if (iSelect != -1)
          {
     	      try{
                   return replace(new StringBuffer(sSql), iSelect + 7, iFrom, dataPanel.getColumnSelect());
              } catch(Exception ex){
     	  	        JOptionPane.showMessageDialog(null, "Attention, any column has not been inserted.");
                    return "";
              }
          }
          else{
     	       // SQL with no SELECT is rejected with a dialog, and the empty result then reaches
     	       // prepareStatement in retrieve.
     	       JOptionPane.showMessageDialog(null, "Attention, the query has not correctly been written.");
               return "";
          }
	}


	public  boolean getVisibleRowsCountFrame(){
		return visibleRowsCountFrame;
	}


	/**
	 * Null before any retrieve and after an execute that returned false.
	 */
	public JPreviewPanel getOutputPanel(){
		return outPutPanel;
	}



	/**
	 * Nested engines are switched off here by runNestedDataPanel; it must be set before run or
	 * execute to take effect.
	 */
	public void setVisibleRowsCountFrame(boolean visible){
		visibleRowsCountFrame = visible;
	}


	 public void setConnection(Connection conn){
	 	connection = conn;
	 }

	 public Connection getConnection(){
	 	return connection;
	 }

    /**
     * A double click on a value label opens its text in WindowText over the preview panel's root
     * pane; only the labels created for values and computed fields carry this listener, not copied
     * static labels.
     */
    public void mouseClicked(MouseEvent e)
   {
   	 if (e.getClickCount() == 2)
     {
		  JComponent obj = (JComponent) e.getSource();
		  if (obj instanceof JLabel) if ( ((JLabel) obj).getText() != null ) WindowText.showInputDialog("", ((JLabel) obj).getText(), SwingUtilities.getRootPane(outPutPanel), true);
     }
   }
	/**
	 * The remaining MouseListener methods do nothing.
	 */
	public void mouseEntered(MouseEvent e){

   }
	public void mouseExited(MouseEvent e){

   }
	public void mousePressed(MouseEvent e){
   }
	public void mouseReleased(MouseEvent e){
   }


}
