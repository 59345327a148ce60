package it.frb;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * Pannello che visualizza una simulazione di stampa dei dati del report
 */

public class JPreviewPanel extends JPanel implements Printable, MouseListener {
	// Permette di memorizzare la posizione del cursore della sorgente di dati
	private int cursorPosition, rowsForPage, numRows, rowsCount;
	// Permette di memorizzare la posizione dell'indice delle colonne che ricevono i dati
	private int counterColumnPos = 0, cCPosForFinalTrailer = 0, pagIndexPrint = -1, subIndexPage;
	// Permette di attribuire la posizione verticale per il posizionamento dei vari elementi JLabel o JComponent
	private int yTotalPosition, headerColumnPos = 0, yTotalHeight, yMaxWidth,
	// Permette di stabilire l'indice di partenza per l'identificazione delle
	// colonne usate nei vari trailer
	indexStartColumnTrailerValue;
	//Variabile che contiene l'array contenente il tipo di dato di ogni colonna del resultset
	private int []arrayColumnType;
	// Vettore contenente i vari valori corrispondenti alle varie posizioni del cursore
	private Vector vSnapshotCursorPosition = null;
	// Puntatore al ResultSet da visualizzare
	private ResultSet rsDati;
	// Puntatore al DataPanel contenente i dati di formattazione
	private DataPanel dataPanel;
	/**
	 * Trimmed values of a group header's plain text fields for the current row, joined together;
	 * this key is compared with the last key seen for the level to detect a group change, and the
	 * end-of-page look-ahead rebuilds it from the next row.
	 */
	private String sOutputGruppo = "";
	//Variabile che contiene il vettore dei dati
	private Vector vecDati;
	// Oggetto Dimension contenente la larghezza e l'altezza
	// della dimensione dello schermo
	private Dimension dScSize;
	// Variabile che contiene l'ultima istruzione sql che ha generato il resultset nel file .rpt
	private String sqlExecuted;
	// Vettore contenente gli ultimi valori contenuti  all'interno dei vari gruppi
	private String [] sUltimiValoriGruppi = null;
	//Contiene l'insieme di <NomeCampo, ValoreCampo> utilizzato nell'esecuzione della simulazione
	private Hashtable hashArgumentNested = null;
	// Variabile che contiene il Job di stampa da usare
	private PrinterJob printerJob;
	// Connessione usata per leggere i dati del report
	private Connection connection;
	/**
	 * Progress bar that print updates with the page index each time it loads new content, so it
	 * must be set through setJProgressBar before printing.
	 */
	private JProgressBar bar;
	/**
	 * Printer page format given by setFormatPage; getSubRightPage needs it, and
	 * getHeightFormatPage falls back to DataPanel.FORMAT_A4 while it is null.
	 */
	private PageFormat pageFormat = null;
	/**
	 * Set by print on its first call after the last row has been consumed; from then on print
	 * answers NO_SUCH_PAGE. It is public so a caller can reset it before printing again.
	 */
	public boolean lastPage = false;
	/**
	 * Page index for which print last loaded new content through nextPage; further calls with that
	 * same index only repaint.
	 */
	public int subPage = 0;

	/**
     * Costruttore
     * Inizializza i vari componenti
     *@param dtp DataPanel del report da visualizzare
     */

	public JPreviewPanel(DataPanel dtp){
		// No layout manager: every child added by the page builders is placed explicitly with
		// setBounds or setLocation, at coordinates computed from band positions and the running
		// page height.
		super(null);
		Toolkit objToolkit = Toolkit.getDefaultToolkit();
		dScSize = objToolkit.getScreenSize();
		// The DataPanel supplies every band panel, divider height, group count and SQL fragment
		// read while pages are built.
		dataPanel = dtp;
    }


   	/**
	* Ritorna la connessione usata per leggere i dati
	* @return l'oggetto Connection
	*/

	public Connection getConnection(){
		// Null until setResultSet has taken the connection from the statement of the result set it
		// was given.
		return connection;
	}

   	/**
   	 * Set della variabile {@link #printerJob}
   	 * @param prj Job da utilizzare per la stampa
     */

	public void setPrintJob(PrinterJob prj){
		printerJob = prj;
	}

   	/**
	 * Set della variabile {@link #rowsCount}
	 * @param rows numero di righe da visualizzare
	 */

	public void setRowsCount(int rows){
		// rowsCount bounds the vector page loop, decides when the summary band is drawn and when
		// print reaches the end, so it must equal the number of data rows.
		rowsCount = rows;
	}

	/**
	 * Ritorna il valore della variabile
	 * @return valore della variabile {@link #rowsCount}
	 */

	public int getRowsCount(){
		return rowsCount;
	}

   	/**
	 * Set delle variabili {@link #vecDati} e {@link #arrayColumnType}
	 */

	public void setResultSetVect(Vector vec, int []arrayColumnType){
		// Entry k of arrayColumnType is the java.sql.Types code of element k of each String[] row
		// in vec. A non-null vec makes every navigation and page method use the vector path
		// instead of rsDati.
		this.arrayColumnType = arrayColumnType;
		vecDati = vec;
	}

	/**
	 * Ritorna il valore della variabile
	 * @return valore della variabile {@link #vecDati}
	 */

	public Vector getVectorDati(){
		return vecDati;
    }

   	/**
	 * Set della variabile {@link #rsDati}
	 */

	public void setResultSet(ResultSet rst) throws SQLException {
		// Only the connection is kept from the given result set: that result set and its statement
		// are closed. When no vector data is set, sqlExecuted is executed again on a
		// scroll-insensitive, read-only statement, so the page builders can move backward with
		// previous, relative and beforeFirst. sqlExecuted and cursorPosition must already be set.
		Statement stm = rst.getStatement();
		connection = stm.getConnection();
		rst.close();
		stm.close();
		// With vector data nothing is re-read and rsDati keeps whatever it held before.
		if (vecDati==null){
	      Object [] arguments = dataPanel.getArgsObject();
	      // With report arguments the SQL runs as a prepared statement; without them the plain
	      // statement path further down is used.
	      if (arguments != null) {
	      	PreparedStatement prdStat = connection.prepareStatement(sqlExecuted,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
	    	for (int i = 0;i<arguments.length;i++) {
	    		// JDBC parameters are 1-based, so argument i is bound to placeholder i+1 in array
	    		// order.
	    		prdStat.setObject(i+1,arguments[i]);
	    	}
	      	if(prdStat.execute()){
               	try{
    	            rsDati = prdStat.getResultSet();
    	            if (rsDati != null) {
                           // first() followed by relative(cursorPosition) leaves the cursor on the
                           // row with 0-based index cursorPosition, the last row already consumed;
                           // for example cursorPosition 4 lands on the fifth row, so the builders'
                           // next() reads the sixth.
                           rsDati.first();
	                       if(cursorPosition!=-1)
		                      	rsDati.relative(cursorPosition);
	                   }
    	        }
	       		catch(StringIndexOutOfBoundsException e){
	           		// If executing the argument SQL raises StringIndexOutOfBoundsException, the
	           		// argument SQL is reset and the statement closed; its connection is also
	           		// closed unless multi-transaction mode is configured.
	           		dataPanel.resetSqlForArgs();
	           		Connection connection = prdStat.getConnection();
                   	prdStat.close();
                	boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                	if (!bMltStm)
                	    connection.close();
	       		}
	      	 }
	       // The argument path ends here after restoring the SQL, so the plain statement below is
	       // not run for it.
	       dataPanel.resetSqlForArgs();
	       return;
		}
	      // Same scroll-insensitive, read-only kind as the prepared statement, opened on the
	      // stored connection.
	      stm = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

		  try{
		    if(stm.execute(sqlExecuted)==true){
			    rsDati = stm.getResultSet();
                // Positioned as in the argument path: first row, then cursorPosition rows further.
                rsDati.first();
			    if(cursorPosition!=-1)rsDati.relative(cursorPosition);
			   }
		  }
		  catch(StringIndexOutOfBoundsException e){	}
	  }
	}

   	/**
	 * Ritorna la ResultSet contenente i dati del report
	 */

	public ResultSet getResultSet(){
			return rsDati;
	}

   	/**
   	 * Set della variabile {@link #rowsForPage}
   	 * @param pos numero di righe per pagina
     */

	public void setRowsForPage(int pos){
			rowsForPage = pos;
	}

	/**
   	 * Ritorna il valore della variabile
	 * @return valore della variabile {@link #rowsForPage}
	 */

	public int getRowsForPage(){
			return rowsForPage;
	}

	/**
	 * Inizializza la variabile {@link #vSnapshotCursorPosition}
	 */

	public void initVectorShapshotCP(){
		// Seeds the page-start stack with 0 before the first nextPage pushes its own start;
		// prevPage treats a stored 0 as the position before the first row and a stack of size 1 as
		// a return to the start.
		vSnapshotCursorPosition = new Vector();
		vSnapshotCursorPosition.add(new Integer("0"));
	}

	/**
	 * Posiziona il cursore al valore specificato dal parametro pos,
	 * scorrendo anche la ResultSet {@link #rsDati} se i dati non provengono da un vettore.
	 * @param pos valore in cui deve essere posizionato il cursore
	 * @throws SQLException eccezione
	 */

	public void setCursorPosition(int pos) throws SQLException{
		// Delegates with scrollRS true, so rsDati moves along with the counter whenever no vector
		// data is set.
		setCursorPosition(pos,true);
	}

	/**
	 * Posiziona il cursore al valore specificato dal parametro pos a seconda del valore di scrollRS.
	 * Se scrollRS e' vero e i dati non provengono da un vettore viene scorsa anche la ResultSet
	 * @param pos valore in cui deve essere posizionato il cursore
	 * @param scrollRS valore boolano che indica se deve essere scrollato anche il resultset
	 * @throws SQLException eccezione
	 */

	public void setCursorPosition(int pos,boolean scrollRS) throws SQLException{

		// scorre la result set solo se richiesto
		if(scrollRS)
			if (vecDati==null){
				// Steps rsDati one row per iteration toward pos, keeping cursorPosition in step;
				// from 5 to 3 it calls previous() twice. The walk also stops as soon as
				// cursorPosition reaches 0.
				while (cursorPosition!=pos && cursorPosition!=0){
				  if (cursorPosition > pos){
					  rsDati.previous();
					  cursorPosition--;
				  }
				  else {
					  rsDati.next();
					  cursorPosition++;
				  }
				 }

				// When the walk stopped at 0 or started there, the counter takes pos without
				// moving rsDati further; from 2 toward -1 the result set moves back two rows and
				// the counter is then set to -1.
				if (cursorPosition==0)cursorPosition = pos;
			}
			else cursorPosition = pos;


		else
			cursorPosition = pos;

	}

	/**
	 * Ritorna il valore della variabile
	 * @return valore della variabile {@link #cursorPosition}
	 */

	public int getCursorPosition(){
			return cursorPosition;
	}

	/**
	 * Set della variabile {@link #indexStartColumnTrailerValue}
	 * @param index indice di partenza per riconoscere i vari valori delle colonne dei trailer
     */

	public void setStartIndexTrailerValue(int index){
		// Base index for plain fields in group trailers: the first such field reads ResultSet
		// column index+1 (the counter is raised before a 1-based read) or vector element index
		// (raised after a 0-based read), so both paths address the same column.
		indexStartColumnTrailerValue = index;
	}

   	/**
	 * Ritorna il valore della variabile
	 * @return valore della variabile {@link #indexStartColumnTrailerValue}
	 */

	public int getStartIndexTrailerValue(){
		return indexStartColumnTrailerValue;
 	}

	/**
	 * Set della variabile {@link #yMaxWidth}
	 * @param width la larghezza
	 */

	public void setWidthDataPanel(int width){
			// The width set here becomes the preferred width after each page change and is divided
			// by the printable width in getSubRightPage.
			yMaxWidth = width;
	}

	/**
	**  Ritorna la larghezza del DataPanel
	* @return yMaxWidth la larghezza
	*/

	public int getWidthDataPanel(){
			return yMaxWidth;
	}

	/**
	 * Set della variabile {@link #yTotalHeight}
	 * @param height l'altezza
	 */

	public void setHeightDataPanel(int height){
		 // Written at the end of each nextPage with header height plus laid-out body height; read
		 // back for the preferred size and by a parent report when this panel is embedded as a
		 // nested report.
		 yTotalHeight = height;
	}

	/**
	 * Ritorna la altezza del DataPanel
	 * @return yTotalHeight l'altezza
	 */

	public int getHeightDataPanel(){
		return yTotalHeight;
	}

	/**
	 * Set della variabile {@link #sqlExecuted}
	 * @param s istruzione sql
     */

	public void setSQLExecuted(String s){
		// Must be set before setResultSet, which executes this SQL again.
		sqlExecuted = s;
	}

	/**
	 * Ritorna il valore della variabile
	 * @return valore della variabile {@link #sqlExecuted}
	 */

	public String getSQLExecuted(){
		return sqlExecuted;
	}

	/**
	 * Set della variabile {@link #bar}
	 * @param bar la barra di avanzamento
	 */

	public void setJProgressBar(JProgressBar bar){
		this.bar = bar;
	}

	/**
	 * Esegue il report nidificato indicato dal JPanel passato come parametro
	 * e lo aggiunge al JPanel della "pagina a video"
	 * @param newComp componete contenente l'eventuale oggetto nidificato
     * @param useObj NEW -> viene aperta una nuova connessione per il report nidificato
     *               OLD -> viene utilizzata la connessione attuale
	 * @param position spostamento verticale del componente JPanel nidificato
     * @throws SQLException eccezioni SQL
	 * @return l'altezza occupata dal JPanel inserito all'interno dell'attuale dataPanel
	 */
	private int runNestedDataPanel(JPanel newComp,String useObj,
		int position) throws SQLException {
		// The placeholder panel's name is given to loadXmlToDataPanel to load the nested report's
		// design, which is then run by its own DataEngine and embedded as a child JPreviewPanel.
		DataPanel nestedReport = new DataPanel();
		nestedReport.loadXmlToDataPanel(newComp.getName());
		nestedReport.setAutoResize(true);
		Connection cnn = null; 
		DataEngine nestedEngine = null;
		// NEW opens a separate connection from Connessione; any other value, such as OLD, shares
		// this panel's connection.
		if(useObj.equalsIgnoreCase("NEW")){
		  cnn = Connessione.getConnessione();
		  nestedEngine = new DataEngine(cnn,nestedReport);
		} else 
		  nestedEngine = new DataEngine(connection,nestedReport);
		nestedEngine.setVisibleRowsCountFrame(false);
		// The placeholder's tooltip lists the columns whose current values become the nested
		// report's arguments, each name followed by ';'.
		String nestedColumn = newComp.getToolTipText();
		JPreviewPanel jprewPan = null;
		// A tooltip holding the literal text null, or nothing, means the nested report runs
		// without arguments.
		if( !nestedColumn.equals("null") && !nestedColumn.equals("") ){
		  Vector argsNested = new Vector();
		  int indexStart = 0;
		  int indexEnd = -1;
		  // Each pass cuts one name up to the next ';' and looks its value up in
		  // hashArgumentNested, which holds the current row's plain field values keyed by column
		  // text; "CODE;YEAR;" yields two arguments in that order. Every name, the last included,
		  // must be followed by ';' because indexOf returns -1 otherwise and substring then
		  // throws. A name missing from the table gives a null argument.
		  while(!nestedColumn.equals("")){
			indexEnd = nestedColumn.indexOf(";");
			String column = nestedColumn.substring(0,indexEnd);
			indexStart = indexEnd;
			nestedColumn = nestedColumn.substring(indexStart+1,nestedColumn.length());
			argsNested.add(hashArgumentNested.get(column));
		  }
		  jprewPan = nestedEngine.retrieve(argsNested.toArray());
		} else {
		  jprewPan = nestedEngine.retrieve();
		}
		// A nested report that produced no components is given height 0 so it takes no vertical
		// room in the parent page.
		if (jprewPan.getComponentCount()==0)
		   jprewPan.setHeightDataPanel(0);
		// The nested page takes the placeholder's width and its own computed height, and sits at
		// the placeholder's position moved down by position.
		jprewPan.setSize(newComp.getWidth(),jprewPan.getHeightDataPanel());
		jprewPan.setLocation(newComp.getX(),newComp.getY()+position);
		this.add(jprewPan);
		// Only a connection opened here is closed, and only when multi-transaction mode is off; a
		// shared connection stays open.
		if(useObj.equalsIgnoreCase("NEW")){
		  boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
    	  if (!bMltStm) {
           	cnn.close();
    	  }
		}
		// The returned height lets callers push later components down by the room the nested
		// report used.
		return jprewPan.getHeightDataPanel();
 	}

	/**
	 * Copia i vari componenti del panel passato dal parametro
	 * e li aggiunge al JPanel della "pagina a video".
	 * I campi JTextField vengono sostituiti da JLabel o JTextArea contenenti il valore
	 * calcolato o letto dai dati; le JLabel con icona e testo leggono una colonna dei dati
	 * per decidere se essere mostrate; i JPanel vengono eseguiti come report nidificati.
	 * @param arrayCompPanel array di componenti
	 * @param bandHeight altezza della banda scelta per il packaging del DataPanel
     * @param incrementY spostamento verticale dei componenti
	 * @throws SQLException eccezioni SQL
     */
	private void loadComponentsOnPanel(Component[] arrayCompPanel, int bandHeight,
		int incrementY) throws SQLException {
		// Used for the page header: each component is copied at its design position (text fields
		// ignore incrementY), and plain text fields consume header columns in component order,
		// raising headerColumnPos so that every later band starts reading after them.
		for (int j = 0; j < arrayCompPanel.length ; j++) {
			JComponent newComp = (JComponent) arrayCompPanel[j];
			if (newComp.getClass() == JTextField.class) {
				// A named text field is a computed field: ComputeField evaluates it against the
				// report's FROM and WHERE, with no group filter and no ORDER BY.
				if (newComp.getName() != null && !newComp.getName().equals("")) {
					String fromString = dataPanel.getFromString();
					ComputeField cmpField = new ComputeField(newComp,fromString,
						dataPanel.getWhereString(),"", dataPanel.getArgsObject());
					String valore = cmpField.getValue();
					JComponent jLabelColumnResult;
 					// Single-line test: when font size plus 10 reaches the field height, a JLabel
 					// shows the value and gets this panel's mouse listener for double clicks;
 					// taller fields get a wrapping, read-only JTextArea. With a 12-point font a
 					// 20-pixel field becomes a label (22 >= 20) and a 40-pixel field a text area.
 					if ((newComp.getFont().getSize() + 10) >=
 					newComp.getSize().height) {
						jLabelColumnResult = new JLabel();
						((JLabel)jLabelColumnResult).setText(valore);
						jLabelColumnResult.addMouseListener(this);
 					}
 					else{
 						jLabelColumnResult = new JTextArea();
						((JTextArea)jLabelColumnResult).setLineWrap(true);
						((JTextArea)jLabelColumnResult).setEditable(false);
						((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
						((JTextArea)jLabelColumnResult).setText(valore);
 					}
					jLabelColumnResult.setBounds(newComp.getX(), newComp.getY(), newComp.getSize().width, newComp.getSize().height);

					jLabelColumnResult.setForeground(newComp.getForeground());
					jLabelColumnResult.setFont(newComp.getFont());
					// Fields starting below the band's divider are not added; a field whose y
					// equals bandHeight is still kept here.
					if (bandHeight < newComp.getY()) {
						jLabelColumnResult = null;
					}
					else {
						this.add(jLabelColumnResult);
					}
				}
				else {
					String sValore;
					// ResultSet columns are 1-based, so the counter is raised before the read;
					// vector rows are 0-based arrays, so it is raised after. On both paths
					// headerColumnPos ends as the number of header columns read.
					if (vecDati == null){
						headerColumnPos++;
						sValore = rsDati.getString(headerColumnPos);
					}
					else {
						sValore = ((String [])vecDati.elementAt(cursorPosition))[headerColumnPos];
						headerColumnPos++;
					}
					JComponent jLabelColumnResult;
					if ((newComp.getFont().getSize() + 10) >=
					newComp.getSize().height){
						jLabelColumnResult = new JLabel();
						((JLabel)jLabelColumnResult).setText(sValore);
						jLabelColumnResult.addMouseListener(this);
					}
					else{ 
						jLabelColumnResult = new JTextArea();
						((JTextArea)jLabelColumnResult).setLineWrap(true);
						((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
						((JTextArea)jLabelColumnResult).setEditable(false);
						((JTextArea)jLabelColumnResult).setText(sValore);
					}
					// Non-null values are stored under the field's text, its column name, as
					// arguments for nested reports; the builders create hashArgumentNested for the
					// row before they load the header.
					if (sValore != null)
					  hashArgumentNested.put(((JTextField) newComp).getText(),sValore);
					jLabelColumnResult.setBounds(newComp.getX(), newComp.getY(),
						newComp.getSize().width, newComp.getSize().height);
					jLabelColumnResult.setForeground(newComp.getForeground());
					jLabelColumnResult.setFont(newComp.getFont());
					if (bandHeight < newComp.getY()) {
						jLabelColumnResult = null;
					}
					else {
						this.add(jLabelColumnResult);
					}
				}
			}
			else {
				if (newComp.getClass() == JLabel.class) {
					// A JLabel with both icon and text is a conditional image: it consumes one
					// data column and is copied only when the value is null or "true" in any
					// letter case. An icon without text, or a label without icon, is always
					// copied.
					if (((JLabel) newComp).getIcon() != null) {
						if (((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
							String sValore;
							if (vecDati == null){
								headerColumnPos++;
								sValore = rsDati.getString(headerColumnPos);
							}
							else {
								sValore = ((String [])vecDati.elementAt(cursorPosition))[headerColumnPos];
								headerColumnPos++;
							}
							if (sValore == null || sValore.equalsIgnoreCase("true")) {
								loadComponentOnPanel(newComp,bandHeight, incrementY);
						   	}
						}
						else {
							loadComponentOnPanel(newComp,bandHeight, incrementY);
						}
					}
					else {
						loadComponentOnPanel(newComp,bandHeight, incrementY);
					}
				}
				else {
					// Nested reports in this band run with a new connection at offset incrementY;
					// the height they return is not used here.
					if (newComp.getClass() == JPanel.class) {
						if (bandHeight > newComp.getY()) {
							runNestedDataPanel((JPanel)newComp,"NEW", incrementY);
						}
					}
					else {
						loadComponentOnPanel(newComp,bandHeight, incrementY);
			 		}
				}
			}
		}
	}

	/**
	 * Copia il componente passato dal parametro e lo aggiunge al JPanel della "pagina a video",
	 * se si trova entro l'altezza della banda.
	 * @param comp componente
     * @param bandHeight altezza della banda scelta per il packaging del DataPanel
     * @param nPreviousHeight valore contenente la somma di tutte le altezze precedenti
	 * @throws SQLException eccezioni SQL
	 */
	private void loadComponentOnPanel(JComponent comp,int bandHeight,
		int nPreviousHeight) throws SQLException	{
		// Strict test, so a component whose y equals the band height is not copied. The copy keeps
		// its design size and is moved down by nPreviousHeight, which the band builders pass as
		// header height plus the current page position.
		if (bandHeight > comp.getY()) {
			JComponent jcopyComp = elementaryCopyJComponent(comp);

			jcopyComp.setSize(comp.getWidth(),comp.getHeight());
			jcopyComp.setLocation(comp.getX(),comp.getY() + nPreviousHeight);
			this.add(jcopyComp);
		}
	}

   	/**
	 * Copia il componente passato dal parametro e lo aggiunge a un vettore,
	 * se si trova entro l'altezza della banda.
	 * @param comp componete
	 * @param vec vettore
	 * @param bandHeight altezza della banda scelta per il packaging del DataPanel
     * @throws SQLException eccezioni SQL
	 */
	private void loadComponentOnVector(JComponent comp,Vector vec,
		int bandHeight) throws SQLException{
		// Unlike loadComponentOnPanel the copy keeps its unshifted design position, and its name
		// is set to the design y so the nested-report adjustment can find components lying above a
		// nested panel before the whole group header is placed.
		if (bandHeight > comp.getY()) {
			JComponent jcopyComp = elementaryCopyJComponent(comp);
			jcopyComp.setSize(comp.getWidth(),comp.getHeight());
			jcopyComp.setLocation(comp.getX(),comp.getY());
			jcopyComp.setName(String.valueOf(comp.getY()));
			vec.add(jcopyComp);
		}
	}

   	/**
	 * Riposiziona il cursore all'inizio della pagina precedente e la visualizza,
	 * usando la ResultSet oppure il vettore dei dati.
     * @throws SQLException eccezioni SQL
	 */
	public void prevPage() throws SQLException{

		// Both paths put the cursor back at the start of the previous page and end with nextPage,
		// which pushes that start again.
		if (vecDati==null)
			prevPageWithResultSet();
		else
			prevPageWithVector();
		// The page height stored by the builder becomes the preferred size, so an enclosing scroll
		// pane resizes to the new page.
		this.setPreferredSize(new Dimension(getWidthDataPanel(), getHeightDataPanel()));
	}


	/**
	 * Pops two page starts and rebuilds: with stack [0, a, b] while the page starting at b is
	 * shown, it reads a, positions rsDati on row index a (or before the first row when a is 0),
	 * removes b and a, and nextPage pushes a again, leaving [0, a].
	 */
	private void prevPageWithResultSet() throws SQLException{

		/***
		 * se la dimensione del vecotre è 1 significa che si deve tornare
		 * alla prima pagina altrimenti se maggiore di uno significa che
		 * si prendono i vecchi dati di navigazione della result-Set memorizzati
		 */

		if(vSnapshotCursorPosition.size()==1){
			// Only the seed entry is left, so there is no earlier page: the result set is rewound
			// before the first row and cursorPosition -1 means no row consumed yet.
			rsDati.beforeFirst();
			cursorPosition = -1;
		}
		else {
			// first() then relative(a) reaches the row with 0-based index a, the last row before
			// that page, so the builder's next() reads that page's first row.
			rsDati.first();
			cursorPosition = ((Integer)vSnapshotCursorPosition.get(vSnapshotCursorPosition.size()-2)).intValue();
			 // A stored 0 means the very start: the result set is rewound before the first row
			 // instead of resting on row 1.
			 if (cursorPosition == 0){
			    rsDati.beforeFirst();
			 	cursorPosition = -1;
			}
			 else{
			    rsDati.relative(cursorPosition);
			 }

			// elimino la posizione vecchia dal vettore di memorizzazione
			// nel metodo nextPage() viene reinserita la nuova posizione del cursore (quella della pagina precedente)
			vSnapshotCursorPosition.remove(vSnapshotCursorPosition.size()-1);
			vSnapshotCursorPosition.remove(vSnapshotCursorPosition.size()-1);
		}
		nextPage();
	}


	/**
	 * Same stack handling as the ResultSet path; setCursorPosition only sets the counter here
	 * because vecDati is non-null.
	 */
	private void prevPageWithVector() throws SQLException{
		if(vSnapshotCursorPosition.size()==1){
			setCursorPosition(-1);
		}
		else {
			cursorPosition = ((Integer)vSnapshotCursorPosition.get(vSnapshotCursorPosition.size()-2)).intValue();
			 if (cursorPosition == 0){
			   setCursorPosition(-1);
			}
			 else{
			    setCursorPosition(cursorPosition);
			 }
			// elimino la posizione vecchia dal vettore di memorizzazione
			// nel metodo nextPage() viene reinserita la nuova posizione del cursore (quella della pagina precedente)
			vSnapshotCursorPosition.remove(vSnapshotCursorPosition.size()-1);
			vSnapshotCursorPosition.remove(vSnapshotCursorPosition.size()-1);
		}
		nextPage();
	}


   	/**
	 * Legge i dati della pagina successiva e carica sul pannello i componenti delle varie bande
	 * del DataPanel, usando la ResultSet oppure il vettore dei dati.
     * @throws SQLException eccezioni SQL
	 */
	public void nextPage() throws SQLException
	{
		// Both builders clear the panel and rebuild it from the current cursor;
		// vSnapshotCursorPosition must have been created by initVectorShapshotCP first.
		if (vecDati==null)
			nextPageWithResultSet();
		else
			nextPageWithVector();
		this.setPreferredSize(new Dimension(getWidthDataPanel(), getHeightDataPanel()));
	}

	public void setFormatPage(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	/**
	 * Number of whole printable widths in the report width, truncated: a 1200-wide report on a
	 * 468-wide imageable area gives 2. pageFormat must have been set by setFormatPage.
	 */
	public int getSubRightPage() {
		return (int) (getWidthDataPanel()/pageFormat.getImageableWidth());
	}

	/**
	 * The same index is stored as both the print request index and the sub-page index.
	 */
	public void setPageIndex(int index) {
		pagIndexPrint = index;
		subIndexPage = index;
	}

	public double getHeightFormatPage() {
		if (pageFormat != null)
			return pageFormat.getHeight();
		else
			return DataPanel.FORMAT_A4;
	}

	/**
	 * Builds one page from rsDati: the header once, then for each row the group headers (preceded
	 * by trailers for groups that just ended), the detail band and the collection of summary and
	 * footer values. After the loop it looks one row ahead to close groups ending on this page,
	 * adds the summary when the last row was consumed, and adds the footer on every page.
	 * Coordinates are design y plus yHeightHeader plus yTotalPosition, which grows by each emitted
	 * band's divider height and each nested report's height.
	 */
	private void nextPageWithResultSet() throws SQLException {

		// Drops the previous page's copies; every component is rebuilt below.
		this.removeAll();
		int count = dataPanel.getGroupCount();
		int yHeightHeader = dataPanel.getHeaderDividerRelativeLocation();
		// This local array shadows the field, so group keys start empty on every page and each
		// group header is shown again on the page's first row unless its key is empty.
		String [] sUltimiValoriGruppi = new String[count];
		for (int i = 0; i < count ; i++) {
			sUltimiValoriGruppi[i] = "";
		}
		// variabile usata per mantenere la posizione di partenza della pagina stampata
		yTotalPosition = 0;
		// vWhereCompField holds, per group level, a WHERE fragment built from that group's values;
		// vSummaryValues and vFooterValues hold raw values of summary and footer plain fields,
		// refilled every row so that after the loop they belong to the last row placed.
		Vector vWhereCompField = new Vector();
		Vector vSummaryValues = new Vector();
		Vector vFooterValues = new Vector();
		boolean printHeader = true;
		// Push this page's start position for prevPage.
		vSnapshotCursorPosition.add(new Integer(cursorPosition));
		// Riempie la pagina finche' non viene superata l'altezza di un foglio A4
		while (yTotalPosition < DataPanel.FORMAT_A4 && rsDati.next() && rsDati.getRow() != 0) {
			// A fresh argument table per row, so nested reports only see values from the row being
			// laid out.
			hashArgumentNested = new Hashtable();
			// The page header is laid out on the first row only; loading it resets
			// headerColumnPos, which later bands use as their column base.
			if (printHeader==true) {
				// riazzero la variabile del gettore dei dati per il resultset quando e' possibile
				headerColumnPos = 0;
				JPanel jpHeader = dataPanel.getHeaderPanel();
				int BandHeightHeader = dataPanel.getHeaderDividerRelativeLocation();
				Component [] arrayHeaderCompPanel = jpHeader.getComponents();
				loadComponentsOnPanel(arrayHeaderCompPanel, BandHeightHeader, 0);
				printHeader = false;
			}
			// cursorPosition follows rsDati as the 0-based index of the row just read.
			cursorPosition++;
			// Plain fields of group headers, detail, summary and footer read consecutive columns
			// after the header's; with two header columns the first group header field reads
			// column 3.
			counterColumnPos = headerColumnPos;
			int counterPos = 0;
			vSummaryValues.clear();
			vFooterValues.clear();
			int yNestedH ;
			int yHeightNested;
			// Group levels run from the outermost (1) to the innermost (count).
			for (int i = 1; i <= count  ; i ++ ) {
				yNestedH = 0;
				yHeightNested = 0;
				sOutputGruppo = "";
				String sWhereComputefield = "";
				Vector vecResult = new Vector();
				int BandHeightComputedField = dataPanel.getHeaderGroupDividerRelativeLocation(i);
				JPanel jpanelHeaderGroup = dataPanel.getHeaderGroupPanel(i);
				Component [] arrayCompPanel = jpanelHeaderGroup.getComponents();
				for (int j = 0 ; j < arrayCompPanel.length;j++) {
					int BandHeight = dataPanel.getHeaderGroupDividerRelativeLocation(i);
					JComponent newComp = (JComponent) arrayCompPanel[j];
					// Named, computed fields are queued unchanged and evaluated only after the
					// group's new WHERE fragment has been stored.
					if (newComp.getClass() == JTextField.class) {
						if (newComp.getName() != null && !newComp.getName().equals("")) {
							vecResult.add(newComp);
						}
						else {
							counterColumnPos++;
							ResultSetMetaData rsmd = rsDati.getMetaData();
							int typeColumn = rsmd.getColumnType(counterColumnPos);
							// Gestione dei tipi di dato
							String sValoreForWhere = "";
							String sValore = "";
							// Date-like columns are read as Timestamp; its text form (yyyy-mm-dd
							// hh:mm:ss...) is reordered into dd/mm/yyyy for the WHERE fragment by
							// fixed character positions 8-10, 5-7 and 0-4, while the displayed
							// value keeps the Timestamp text.
							if (typeColumn == Types.TIME || typeColumn == Types.DATE || typeColumn == Types.TIMESTAMP) {
								Timestamp date = rsDati.getTimestamp(counterColumnPos);
								if (date != null) {
									sValore = date.toString();
									String days = sValore.substring(8,10);
									String month = sValore.substring(5,7);
									String year = sValore.substring(0,4);
									sValoreForWhere = days + "/" + month + "/" + year;
								}
								else {
									sValoreForWhere = "IS NULL";
								}
							}
							else {
								sValore = rsDati.getString(counterColumnPos);
								sValoreForWhere = sValore;
							}
							// The field's text is the column name used in the condition.
							String columnName = ((JTextField) newComp).getText();
							// String and date types are quoted with each single quote doubled, and
							// only non-empty values add a condition; value a'b on column C adds "C
							// = 'a''b' and ". Numeric types are appended unquoted, and any other
							// type is handled like a string.
							if (typeColumn == Types.VARCHAR || typeColumn == Types.CHAR ||
							typeColumn == Types.LONGVARCHAR || typeColumn == Types.DATE ||
							typeColumn == Types.TIME || typeColumn == Types.TIMESTAMP ||
							typeColumn == Types.OTHER) {
								if (sValore != null && !sValore.equals("")) {
									if (sValore.indexOf("'") != -1) {
										sValoreForWhere = DataEngine.replaceString(sValore,"'","''");
									}
									sWhereComputefield = sWhereComputefield +
									columnName + " = " + "'" + sValoreForWhere + "' and ";
								} // Chiusura if (sValore != null && ...
							}
							else {
								if (typeColumn == Types.FLOAT || typeColumn == Types.INTEGER ||
								typeColumn == Types.DECIMAL || typeColumn == Types.NUMERIC ||
								typeColumn == Types.DOUBLE || typeColumn == Types.BIGINT) {
									sWhereComputefield = sWhereComputefield +
									columnName + " = " + sValoreForWhere + " and ";
								}
								else {
									if (sValore != null && !sValore.equals("")) {
										if (sValore.indexOf("'") != -1) {
											sValoreForWhere = DataEngine.replaceString(sValore,"'","''");
										}
										sWhereComputefield = sWhereComputefield +
										columnName + " = " + "'" + sValoreForWhere + "' and ";
									}
								}
							}
							counterPos++;
							// Same label versus text-area rule as in loadComponentsOnPanel.
							JComponent jLabelColumnResult;
  							if ((newComp.getFont().getSize() + 10) >=
  							newComp.getSize().height) {
  								jLabelColumnResult = new JLabel();
								((JLabel)jLabelColumnResult).setText(sValore);
								jLabelColumnResult.addMouseListener(this);
							}
							else{
								jLabelColumnResult = new JTextArea();
								((JTextArea)jLabelColumnResult).setLineWrap(true);
								((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
								((JTextArea)jLabelColumnResult).setEditable(false);
								((JTextArea)jLabelColumnResult).setText(sValore);
							}
							if (sValore != null)
					  		  hashArgumentNested.put(((JTextField) newComp).getText(),sValore);
					  		jLabelColumnResult.setBounds(newComp.getX(), newComp.getY(),
							newComp.getSize().width, newComp.getSize().height);
							jLabelColumnResult.setForeground(newComp.getForeground());
							jLabelColumnResult.setFont(newComp.getFont());
							// The name records the design y so the nested-report adjustment below
							// can compare positions.
							jLabelColumnResult.setName(String.valueOf(newComp.getY()));
							// Out-of-band fields are dropped; kept ones are only queued, and
							// placed later if the group header is emitted.
							if (BandHeight < newComp.getY()) {
								jLabelColumnResult = null;
							}
							else {
								vecResult.add(jLabelColumnResult);
							}
							// Trimmed values are appended to the group key; null values add
							// nothing.
							if (sValore != null) {
								sValore = sValore.trim();
								sOutputGruppo = sOutputGruppo + sValore;
							}
						}
					}
					else {
						// Conditional images consume a column and are queued only when the value
						// is null or "true".
						if (newComp.getClass() == JLabel.class) {
							if (((JLabel) newComp).getIcon() != null) {
								if (((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
									counterColumnPos++;
									String sValore = rsDati.getString(counterColumnPos);
									if (sValore == null || sValore.equalsIgnoreCase("true")) {
										loadComponentOnVector(newComp,vecResult,BandHeight);
									}
								}
								else {
									loadComponentOnVector(newComp,vecResult,BandHeight);
								}
							}
							else {
								loadComponentOnVector(newComp,vecResult,BandHeight);
							}
						}
						else {
							// A nested report is placed at once at the current page position and
							// its height is added to yTotalPosition, so everything placed later
							// moves down.
							if (newComp.getClass() == JPanel.class) {
								if (BandHeight > newComp.getY()) {
									yNestedH = newComp.getY();
									yHeightNested = runNestedDataPanel((JPanel)newComp,"NEW",yHeightHeader+yTotalPosition);
									yTotalPosition += yHeightNested;
								}
							}
							else {
								loadComponentOnVector(newComp,vecResult,BandHeight);
						 	}
						}
					}
				}
				// Queued components were positioned before the nested height was added, so those
				// whose design y is at or above the nested panel are moved up by that height to
				// keep their place, while those below stay pushed down. For a nested panel at y 30
				// that is 50 high, a label at y 10 is stored at -40 and lands back at y 10 once
				// yTotalPosition, now 50 larger, is added. Queued text fields are skipped because
				// their name is not a stored y.
				if (yHeightNested > 0) {
					for (int j = 0; j < vecResult.size();j++) {
						JComponent newComp = ((JComponent)vecResult.get(j));
						if ((newComp.getClass() != JTextField.class) && (newComp.getName() != null) &&
						(Integer.valueOf(newComp.getName()).intValue() <= yNestedH)) {
							newComp.setLocation(newComp.getX(),newComp.getY()-yHeightNested);
						}
					}
				}
				// The header of group i is emitted only when its key differs from the last one
				// seen for that level on this page.
				if (!sOutputGruppo.equals(sUltimiValoriGruppi[i-1])) {
					// Trailers close a group that already had a value; they are skipped while the
					// slot still holds the empty literal it was reset to, that is on the page's
					// first row or the first row after an outer group change.
					if (sUltimiValoriGruppi[i-1] != "") {
						// Sistema la posizione del valore della colonna da utilizzare per
						// il Trailer la prima volta che viene letta la ResultSet
						int indexColumnTrailerValue = indexStartColumnTrailerValue;
						// A change at level i also ends every inner group, so trailers are emitted
						// from the innermost level count back to i.
						for (int f = count; f >= i; f--) {
							JPanel panelTrailer = dataPanel.getTrailerGroupPanel(f);
							int BandHeight = dataPanel.getTrailerGroupDividerRelativeLocation(f);
							Component [] arrayTrailerCompPanel = panelTrailer.getComponents();
							for (int j = 0; j < arrayTrailerCompPanel.length;j++) {
								JComponent jCompMove = (JComponent) arrayTrailerCompPanel[j];
								if (jCompMove.getClass() == JTextField.class) {
									// Computed trailer fields are evaluated before the new
									// fragment for level i is stored, so they still filter on the
									// values of the group that just ended.
									if (jCompMove.getName() != null && !jCompMove.getName().equals("")) {
										String sWhere = "";
										// The filter joins the fragments of levels f down to 1
										// with " and ", innermost first; for f = 2 it reads "w2
										// and w1".
										for (int countCompute = f; countCompute != 0; countCompute--) {
											if (sWhere.equals("")) {
												sWhere = (String) vWhereCompField.get(countCompute-1);
											}
											else {
												sWhere = sWhere + " and " + vWhereCompField.get(countCompute-1);
											}
										}
										String sOrderBy = "";
										// Level 1 gets no ORDER BY; deeper levels use the
										// DataPanel's ORDER BY for their level.
										if (f != 1) {
											sOrderBy = dataPanel.getOrderByString(f);
										}
										String fromString = dataPanel.getFromString();
										ComputeField cmpField = null;
										// The report's own WHERE is appended only when non-empty,
										// so no dangling " and " is produced.
										if (!dataPanel.getWhereString().equals("")) {
											cmpField = new ComputeField(jCompMove,fromString,
												sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
										}
										else {
											cmpField = new ComputeField(jCompMove,fromString,
												sWhere, sOrderBy, dataPanel.getArgsObject());
										}
										String valore = cmpField.getValue();
										JComponent jLabelColumnResult;
										if ((jCompMove.getFont().getSize() + 10) >= jCompMove.getSize().height) {
											jLabelColumnResult = new JLabel();
											((JLabel)jLabelColumnResult).setText(valore);
											jLabelColumnResult.addMouseListener(this);
										}
										else {
											jLabelColumnResult = new JTextArea();
											((JTextArea)jLabelColumnResult).setLineWrap(true);
											((JTextArea)jLabelColumnResult).setEditable(false);
											((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
											((JTextArea)jLabelColumnResult).setText(valore);
										}
										jLabelColumnResult.setBounds(jCompMove.getX(),jCompMove.getY() + yHeightHeader + yTotalPosition,
										jCompMove.getSize().width, jCompMove.getSize().height);
										jLabelColumnResult.setForeground(jCompMove.getForeground());
										jLabelColumnResult.setFont(jCompMove.getFont());
										if (BandHeight < jCompMove.getY()) {
											jLabelColumnResult = null;
										}
										else {
											this.add(jLabelColumnResult);
										}
									}
									else {
										// Plain trailer fields show the previous row, the last of
										// the group that ended: the cursor steps back, reads the
										// next trailer column and steps forward again.
										rsDati.previous();
										indexColumnTrailerValue++;
										String sValore = rsDati.getString(indexColumnTrailerValue);
										rsDati.next();
										JComponent jLabelColumnResult;
										if ((jCompMove.getFont().getSize() + 10) >=
										jCompMove.getSize().height){
											jLabelColumnResult = new JLabel();
											((JLabel)jLabelColumnResult).setText(sValore);
											jLabelColumnResult.addMouseListener(this);
										}
										else{
											jLabelColumnResult = new JTextArea();
											((JTextArea)jLabelColumnResult).setLineWrap(true);
											((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
											((JTextArea)jLabelColumnResult).setEditable(false);
											((JTextArea)jLabelColumnResult).setText(sValore);
										}
										jLabelColumnResult.setBounds(jCompMove.getX(),jCompMove.getY() + yTotalPosition + yHeightHeader,
										jCompMove.getSize().width, jCompMove.getSize().height);
										jLabelColumnResult.setForeground(jCompMove.getForeground());
										jLabelColumnResult.setFont(jCompMove.getFont());
										if (BandHeight < jCompMove.getY()) {
											jLabelColumnResult = null;
										}
										else {
											this.add(jLabelColumnResult);
										}
									}
								}
								else {
									if (jCompMove.getClass() == JLabel.class) {
										if(((JLabel) jCompMove).getIcon() != null) {
											if(((JLabel) jCompMove).getText() != null && !((JLabel) jCompMove).getText().equals("")) {
												rsDati.previous();
												indexColumnTrailerValue++;
												String sValore = rsDati.getString(indexColumnTrailerValue);
												rsDati.next();
												if(sValore == null || sValore.equalsIgnoreCase("true")) {
													loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
												}
											}
											else {
												loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
											}
										}
										else {
											loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
										}
									}
									else {
										if (jCompMove.getClass() == JPanel.class) {
											if (BandHeight > jCompMove.getY()) {
												int height = runNestedDataPanel((JPanel)jCompMove,"NEW", yHeightHeader + yTotalPosition);
												yTotalPosition += height;
											}
										}
										else {
											loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
								 		}
									}
								}
							}
							// Each closed trailer level advances the page by its divider height.
							yTotalPosition += dataPanel.getTrailerGroupDividerRelativeLocation(f);
						}
                	}
					if (!sWhereComputefield.equalsIgnoreCase("")) {
						// The trailing "and " (four characters) is cut, so "C = 1 and " becomes "C
						// = 1 ". add(i-1, ...) inserts rather than replaces, so older fragments
						// shift to higher indexes and later reads at i-1 see the new one.
						vWhereCompField.add(i-1,sWhereComputefield.substring(0, sWhereComputefield.length()-4));
					}
					// Queued components are placed now: computed fields with the filter for levels
					// i down to 1, which now holds the new group values; everything else is moved
					// by header height and page position.
					for (int z = 0 ; z < vecResult.size(); z++) {
						JComponent insertComp = (JComponent)vecResult.get(z);
						if (insertComp.getClass() == JTextField.class) {
							if (insertComp.getName() != null && !insertComp.getName().equals("")) {
								String sWhere = "";
								for (int countCompute = i; countCompute != 0; countCompute--) {
									if (sWhere.equals("")) {
											sWhere = (String) vWhereCompField.get(countCompute-1);
									}
									else {
											sWhere = sWhere + " and " + vWhereCompField.get(countCompute-1);
									}
								}
								String sOrderBy = "";
								if (i != 1) {
									sOrderBy = dataPanel.getOrderByString(i);
								}
								String fromString = dataPanel.getFromString();
								ComputeField cmpField = null;
								if (!dataPanel.getWhereString().equals("")) {
										cmpField = new ComputeField(insertComp,fromString,
										sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
								}
								else {
									cmpField = new ComputeField(insertComp,fromString,
											sWhere, sOrderBy, dataPanel.getArgsObject());
								}
								String valore = cmpField.getValue();
								JComponent jLabelColumnResult;
  								if ((insertComp.getFont().getSize() + 10) >=
  								insertComp.getSize().height) {
									jLabelColumnResult = new JLabel();
									((JLabel)jLabelColumnResult).setText(valore);
									jLabelColumnResult.addMouseListener(this);
  								}
  								else {
  									jLabelColumnResult = new JTextArea();
									((JTextArea)jLabelColumnResult).setLineWrap(true);
									((JTextArea)jLabelColumnResult).setEditable(false);
									((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
									((JTextArea)jLabelColumnResult).setText(valore);
  								}
								jLabelColumnResult.setBounds(insertComp.getX(), insertComp.getY() + yHeightHeader + yTotalPosition,
								insertComp.getSize().width, insertComp.getSize().height);
								jLabelColumnResult.setForeground(insertComp.getForeground());
								jLabelColumnResult.setFont(insertComp.getFont());
								// Computed fields are checked against the group header divider
								// captured before the component loop.
								if (BandHeightComputedField < insertComp.getY()) {
									jLabelColumnResult = null;
								}
								else {
									this.add(jLabelColumnResult);
								}
							}
						}
						else {
							insertComp.setLocation(insertComp.getX(), insertComp.getY() + yTotalPosition + yHeightHeader);
							this.add(insertComp);
						}
					}
					// The page then advances by this group header's divider height.
					yTotalPosition += dataPanel.getHeaderGroupDividerRelativeLocation(i);
					// Store the new key and clear every inner key, so all inner group headers are
					// emitted for this row as well.
					sUltimiValoriGruppi[i-1] = sOutputGruppo;
					for (int w = i; w < count; w++) {
						sUltimiValoriGruppi[w] = "";
					}
				 }
			}
			// The detail band is laid out for every row, below whatever group headers and trailers
			// were just placed.
			JPanel jpanelDetail = dataPanel.getDetailPanel();
			Component [] arrayDetailCompPanel = jpanelDetail.getComponents();
			for (int j = 0 ; j < arrayDetailCompPanel.length;j++) {
				int BandHeight = dataPanel.getDetailDividerRelativeLocation();
				JComponent newComp = (JComponent) arrayDetailCompPanel[j];
				if (newComp.getClass() == JTextField.class) {
					if (newComp.getName() != null && !newComp.getName().equals("")) {
						// Detail computed fields filter on all group levels and use the innermost
						// level's ORDER BY.
						String sWhere = "";
						for (int countCompute = count; countCompute != 0; countCompute--) {
							if (sWhere.equals("")) {
								sWhere = (String) vWhereCompField.get(countCompute-1);
							}
							else {
								sWhere = sWhere + " and " + vWhereCompField.get(countCompute-1);
							}
						}
						String sOrderBy = "";
						if (count != 1) {
							sOrderBy = dataPanel.getOrderByString(count);
						}
						String fromString = dataPanel.getFromString();
						ComputeField cmpField = null;
						if (!dataPanel.getWhereString().equals("")) {
							cmpField = new ComputeField(newComp,fromString,
								sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
						}
						else {
							cmpField = new ComputeField(newComp,fromString,
									sWhere, sOrderBy, dataPanel.getArgsObject());
						}
						String valore = cmpField.getValue();
						JComponent jLabelColumnResult;
  						if ((newComp.getFont().getSize() + 10) >=
  						newComp.getSize().height) {
							jLabelColumnResult = new JLabel();
							((JLabel)jLabelColumnResult).setText(valore);
							jLabelColumnResult.addMouseListener(this);
						}
						else {
							jLabelColumnResult = new JTextArea();
							((JTextArea)jLabelColumnResult).setLineWrap(true);
							((JTextArea)jLabelColumnResult).setEditable(false);
							((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
							((JTextArea)jLabelColumnResult).setText(valore);
						}
						jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
						newComp.getSize().width, newComp.getSize().height);
						jLabelColumnResult.setForeground(newComp.getForeground());
						jLabelColumnResult.setFont(newComp.getFont());
						if (BandHeight < newComp.getY()) {
							jLabelColumnResult = null;
						}
						else {
							this.add(jLabelColumnResult);
						}
					}
					else {
						// Plain detail fields read the columns that follow the group header
						// fields.
						counterColumnPos++;
						String sValore = rsDati.getString(counterColumnPos);
						counterPos++;
						JComponent jLabelColumnResult;
  						if ((newComp.getFont().getSize() + 10) >=
  						newComp.getSize().height){
  							jLabelColumnResult = new JLabel();
							((JLabel)jLabelColumnResult).setText(sValore);
							jLabelColumnResult.addMouseListener(this);
						}
						else{
							jLabelColumnResult = new JTextArea();
							((JTextArea)jLabelColumnResult).setLineWrap(true);
							((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
							((JTextArea)jLabelColumnResult).setEditable(false);
							((JTextArea)jLabelColumnResult).setText(sValore);
						}
						if (sValore != null)
					  	 hashArgumentNested.put(((JTextField) newComp).getText(),sValore);
						jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
						newComp.getSize().width, newComp.getSize().height);
						jLabelColumnResult.setForeground(newComp.getForeground());
						jLabelColumnResult.setFont(newComp.getFont());
						if (BandHeight < newComp.getY()) {
							jLabelColumnResult = null;
						}
						else {
							this.add(jLabelColumnResult);
						}
					}
				}
				else {
					if (newComp.getClass() == JLabel.class) {
						if (((JLabel) newComp).getIcon() != null) {
							if(((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
								counterColumnPos++;
								String sValore = rsDati.getString(counterColumnPos);
								if (sValore == null || sValore.equalsIgnoreCase("true")) {
									loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
								 }
							}
							else {
								loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
							}
						}
						else {
							loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
						}
					}
					else {
						if (newComp.getClass() == JPanel.class) {
							if (BandHeight > newComp.getY()) {
								int yNested = runNestedDataPanel((JPanel)newComp,"NEW", yHeightHeader + yTotalPosition);
								yTotalPosition += yNested;
							}
					   }
						else {
							loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
				 		}
					}
				}

			}
			if (arrayDetailCompPanel.length > 0) {
				// The detail band takes room only when it has components.
				yTotalPosition += dataPanel.getDetailDividerRelativeLocation();
			}
			// Summary and footer are not drawn per row: only their plain fields and conditional
			// images consume columns here, in component order, so the values can be matched by
			// position when those bands are drawn.
			JPanel jpanelSummary = dataPanel.getSummaryPanel();
			Component [] arraySummaryCompPanel = jpanelSummary.getComponents();
			for (int j = 0 ; j < arraySummaryCompPanel.length;j++) {
				JComponent newComp = (JComponent) arraySummaryCompPanel[j];
				if (newComp.getClass() == JTextField.class) {
					if (newComp.getName() == null || newComp.getName().equals("")) {
						counterColumnPos++;
						String sValore = rsDati.getString(counterColumnPos);
						vSummaryValues.add(sValore);
					}
				}
				else {
					if (newComp.getClass() == JLabel.class) {
						if (((JLabel) newComp).getIcon() != null && ((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
							counterColumnPos++;
							String sValore = rsDati.getString(counterColumnPos);
							vSummaryValues.add(sValore);
						}
					}
				}
			}
			// Footer values are gathered the same way, reading the columns after the summary's.
			JPanel jpanelFooter = dataPanel.getFooterPanel();
			Component [] arrayFooterCompPanel = jpanelFooter.getComponents();
			for (int j = 0 ; j < arrayFooterCompPanel.length;j++) {
				JComponent newComp = (JComponent) arrayFooterCompPanel[j];
				if (newComp.getClass() == JTextField.class) {
					if (newComp.getName() == null || newComp.getName().equals("")) {
						counterColumnPos++;
						String sValore = rsDati.getString(counterColumnPos);
						vFooterValues.add(sValore);
					}
				}
				else {
					if (newComp.getClass() == JLabel.class) {
						if (((JLabel) newComp).getIcon() != null && ((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
							counterColumnPos++;
							String sValore = rsDati.getString(counterColumnPos);
							vFooterValues.add(sValore);
						}
					}
				}
			}
		}
		// Legge i valori dei gruppi del record successivo e poi
		// riporta il cursore sul record precedente
		int indexColumnTrailerValue;
		Vector vEndPageGroup = new Vector();
		// The look-ahead runs only when another row exists; at the end of the data vEndPageGroup
		// stays empty, which makes every trailer level close below.
		if (rsDati.next() && !rsDati.isAfterLast()) {

			// The look-ahead counts group columns from the first one after the page header's. It
			// reads only plain (unnamed) text fields, matching what was concatenated into
			// sOutputGruppo.
			counterColumnPos = headerColumnPos;
			for (int i = 1;i <= count ;i++) {
				sOutputGruppo = "";
				JPanel jpanelHeaderGroup = dataPanel.getHeaderGroupPanel(i);
				Component [] arrayCompPanel = jpanelHeaderGroup.getComponents();
				for (int k = 0; k < arrayCompPanel.length ; k++) {
					JComponent newComp = (JComponent) arrayCompPanel[k];
					if (newComp.getClass() == JTextField.class) {
						if (newComp.getName() == null || newComp.getName().equals("")) {
							counterColumnPos++;
							ResultSetMetaData rsmd = rsDati.getMetaData();
							int typeColumn = rsmd.getColumnType(counterColumnPos);
							// Gestione dei tipi di dato
							String sValore = "";
							if (typeColumn == Types.TIME || typeColumn == Types.DATE || typeColumn == Types.TIMESTAMP) {
								Timestamp date = rsDati.getTimestamp(counterColumnPos);
								if (date != null) {
										sValore = date.toString();
								}
							}
							else {
								sValore = rsDati.getString(counterColumnPos);
							}
							if (sValore != null) {
								sValore = sValore.trim();
								sOutputGruppo = sOutputGruppo +sValore;
							}
						}
					}
			    }
				vEndPageGroup.add(sOutputGruppo);
			}
			// Back to the last row placed on the page, so the next nextPage continues with the
			// following row.
			rsDati.previous();
		}
		indexColumnTrailerValue = indexStartColumnTrailerValue;
		// At the page end a trailer level is drawn when there is no next row, when the next row's
		// key for that level differs from the last one seen, or when the last row has been
		// consumed; inner levels come first.
		for (int f = count; f >= 1; f--) {
			if (vEndPageGroup.size() == 0 || !((String)vEndPageGroup.get(f-1)).equals(sUltimiValoriGruppi[f-1])
			|| cursorPosition == rowsCount-1) {
				JPanel panelTrailer = dataPanel.getTrailerGroupPanel(f);
				int BandHeight = dataPanel.getTrailerGroupDividerRelativeLocation(f);
				Component [] arrayTrailerCompPanel = panelTrailer.getComponents();
				for (int j = 0; j < arrayTrailerCompPanel.length; j++) {
					JComponent jCompMove = (JComponent) arrayTrailerCompPanel[j];
					if (jCompMove.getClass() == JTextField.class) {
						if (jCompMove.getName() != null && !jCompMove.getName().equals("")) {
							String sWhere = "";
							for (int countCompute = f; countCompute != 0; countCompute--) {
								if (sWhere.equals("")) {
									// With no fragments stored yet the filter stays empty instead
									// of indexing an empty vector.
									if (vWhereCompField.size() > 0)
										sWhere = (String) vWhereCompField.get(countCompute-1);
								}
								else {
									if (vWhereCompField.size() > 0)
										sWhere = sWhere + " and " + vWhereCompField.get(countCompute-1);
								}
							}
							String sOrderBy = "";
							if (f != 1) {
								sOrderBy = dataPanel.getOrderByString(f);
							}

							String fromString = dataPanel.getFromString();
							ComputeField cmpField = null;
							if (!dataPanel.getWhereString().equals("")) {
								cmpField = new ComputeField(jCompMove,fromString,
									sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
							}
							else {
								cmpField = new ComputeField(jCompMove,fromString,
									sWhere, sOrderBy, dataPanel.getArgsObject());
							}
							String valore = cmpField.getValue();
							JComponent jLabelColumnResult;
  							if ((jCompMove.getFont().getSize() + 10) >=
  							jCompMove.getSize().height) {
  								jLabelColumnResult = new JLabel();
								((JLabel)jLabelColumnResult).setText(valore);
								jLabelColumnResult.addMouseListener(this);
  							}
  							else {
  								jLabelColumnResult = new JTextArea();
								((JTextArea)jLabelColumnResult).setLineWrap(true);
								((JTextArea)jLabelColumnResult).setEditable(false);
								((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
								((JTextArea)jLabelColumnResult).setText(valore);

  							}
							jLabelColumnResult.setBounds(jCompMove.getX(),jCompMove.getY() + yHeightHeader + yTotalPosition,
							jCompMove.getSize().width, jCompMove.getSize().height);
							jLabelColumnResult.setForeground(jCompMove.getForeground());
							jLabelColumnResult.setFont(jCompMove.getFont());
							if (BandHeight < jCompMove.getY()) {
								jLabelColumnResult = null;
							}
							else {
								this.add(jLabelColumnResult);
							}

						}
						else {
							rsDati.previous();
							// Plain trailer fields here again take successive columns from
							// indexStartColumnTrailerValue + 1, counted across all levels drawn at
							// the page end.
							indexColumnTrailerValue++;
							String sValore = rsDati.getString(indexColumnTrailerValue);
							rsDati.next();
							JComponent jLabelColumnResult;
  							if ((jCompMove.getFont().getSize() + 10) >=
  							jCompMove.getSize().height) {
  								jLabelColumnResult = new JLabel();
								((JLabel)jLabelColumnResult).setText(sValore);
								jLabelColumnResult.addMouseListener(this);
							}
							else {
								jLabelColumnResult = new JTextArea();
								((JTextArea)jLabelColumnResult).setLineWrap(true);
								((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
								((JTextArea)jLabelColumnResult).setEditable(false);
								((JTextArea)jLabelColumnResult).setText(sValore);
  							}
							jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yTotalPosition + yHeightHeader,
							jCompMove.getSize().width, jCompMove.getSize().height);
							jLabelColumnResult.setForeground(jCompMove.getForeground());
							jLabelColumnResult.setFont(jCompMove.getFont());
							if (BandHeight < jCompMove.getY()) {
								jLabelColumnResult = null;
							}
							else {
								this.add(jLabelColumnResult);
							}
						}

					}
					else {
						if (jCompMove.getClass() == JLabel.class) {

							if(((JLabel) jCompMove).getIcon() != null) {
								if(((JLabel) jCompMove).getText() != null && !((JLabel) jCompMove).getText().equals("")) {
									rsDati.previous();
									indexColumnTrailerValue++;
									String sValore = rsDati.getString(indexColumnTrailerValue);
									rsDati.next();

									if(sValore == null || sValore.equalsIgnoreCase("true")) {
										loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
									}

								}
								else {
									loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
								}
							}
							else {
								loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
							}
						}
						else {
							if (jCompMove.getClass() == JPanel.class) {
								if (BandHeight > jCompMove.getY()) {
										int height = runNestedDataPanel((JPanel)jCompMove,"NEW", yHeightHeader + yTotalPosition);
										yTotalPosition += height;
								}
							}
							else {
								loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
					 		}
						}
					}
				}
				// Each drawn trailer level advances the page by its divider height.
				yTotalPosition += dataPanel.getTrailerGroupDividerRelativeLocation(f);
			}

		}
		// The summary band appears only on the page that consumed the last row, which relies on
		// rowsCount matching the data.
		if(rowsCount == cursorPosition+1){
				JPanel jpanelSummary = dataPanel.getSummaryPanel();
				Component [] arraySummaryCompPanel = jpanelSummary.getComponents();
				int index = 0;
				for (int j = 0 ; j < arraySummaryCompPanel.length; j++) {
					int BandHeight = dataPanel.getSummaryDividerRelativeLocation();
					JComponent newComp = (JComponent) arraySummaryCompPanel[j];
					if (newComp.getClass() == JTextField.class) {
						// Summary computed fields use the report's own WHERE with no group filter.
						if (newComp.getName() != null && !newComp.getName().equals("")) {
							String fromString = dataPanel.getFromString();
							ComputeField cmpField = new ComputeField(newComp,fromString,
								dataPanel.getWhereString(),"", dataPanel.getArgsObject());
							String valore = cmpField.getValue();
							JComponent jLabelColumnResult;
  							if ((newComp.getFont().getSize() + 10) >=
  							newComp.getSize().height) {
  								jLabelColumnResult = new JLabel();
								((JLabel)jLabelColumnResult).setText(valore);
								jLabelColumnResult.addMouseListener(this);
  							}
  							else {
  								jLabelColumnResult = new JTextArea();
								((JTextArea)jLabelColumnResult).setLineWrap(true);
								((JTextArea)jLabelColumnResult).setEditable(false);
								((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
								((JTextArea)jLabelColumnResult).setText(valore);
  							}
							jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
							newComp.getSize().width, newComp.getSize().height);
							jLabelColumnResult.setForeground(newComp.getForeground());
							jLabelColumnResult.setFont(newComp.getFont());
							if (BandHeight < newComp.getY()) {
								jLabelColumnResult = null;
							}
							else {
								this.add(jLabelColumnResult);
							}
						}
						else {
							// Plain summary fields show the values collected from the last row, in
							// collection order; index is shared with the conditional images so
							// both walk the same list.
							if (vSummaryValues.size() != 0) {
								String valore = (String) vSummaryValues.get(index);
								JComponent jLabelColumnResult;
  								if ((newComp.getFont().getSize() + 10) >=
  								newComp.getSize().height) {
  									jLabelColumnResult = new JLabel();
									((JLabel)jLabelColumnResult).setText(valore);
									jLabelColumnResult.addMouseListener(this);
  								}
  								else {
  									jLabelColumnResult = new JTextArea();
									((JTextArea)jLabelColumnResult).setLineWrap(true);
									((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
									((JTextArea)jLabelColumnResult).setEditable(false);
									((JTextArea)jLabelColumnResult).setText(valore);
  								}
								jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
								newComp.getSize().width, newComp.getSize().height);
								jLabelColumnResult.setForeground(newComp.getForeground());
								jLabelColumnResult.setFont(newComp.getFont());
								if (BandHeight < newComp.getY()) {
									jLabelColumnResult = null;
								}
								else {
									this.add(jLabelColumnResult);
								}
								index++;
							}
						}
					}
					else {
						if (newComp.getClass() == JLabel.class) {
							if (((JLabel) newComp).getIcon() != null) {
								if(((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
									String sValore = (String) vSummaryValues.get(index);
									if (sValore == null || sValore.equalsIgnoreCase("true")) {
										loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
								    }
									index++;
								}
								else {
									loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
								}
							}
							else {
								loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
							}
						}
						else {
							if (newComp.getClass() == JPanel.class) {
								if (BandHeight > newComp.getY()) {
									// OLD: the nested summary report reuses this panel's
									// connection instead of opening one.
									int height = runNestedDataPanel((JPanel)newComp,"OLD", yHeightHeader + yTotalPosition);
									yTotalPosition += height;
								}
					   		}
							else {
								loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
				 			}
				 		}
				 	}
				}
				if (arraySummaryCompPanel.length > 0) {
					yTotalPosition += dataPanel.getSummaryDividerRelativeLocation();
				}
		}
		// Controllo per il reset del contatore
		cCPosForFinalTrailer = 0;
		// The footer is drawn on every page, below the summary when the summary is present.
		JPanel panelFooter = dataPanel.getFooterPanel();
		int BandHeight = dataPanel.getFooterDividerRelativeLocation();
		Component [] arrayFooterCompPanel = panelFooter.getComponents();
		int index = 0;
		for (int j = 0; j < arrayFooterCompPanel.length ; j++) {
				JComponent jCompMove = (JComponent) arrayFooterCompPanel[j];
				if (jCompMove.getClass() == JTextField.class) {
					if (jCompMove.getName() != null && !jCompMove.getName().equals("")) {
						String fromString = dataPanel.getFromString();
						ComputeField cmpField = new ComputeField(jCompMove,fromString,
							dataPanel.getWhereString(),"",dataPanel.getArgsObject());
						String valore = cmpField.getValue();
						JComponent jLabelColumnResult;
  						if ((jCompMove.getFont().getSize() + 10) >=
  						jCompMove.getSize().height) {
  							jLabelColumnResult = new JLabel();
							((JLabel)jLabelColumnResult).setText(valore);
							jLabelColumnResult.addMouseListener(this);
  						}
  						else {
  							jLabelColumnResult = new JTextArea();
							((JTextArea)jLabelColumnResult).setLineWrap(true);
							((JTextArea)jLabelColumnResult).setEditable(false);
							((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
							((JTextArea)jLabelColumnResult).setText(valore);
  						}
						jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() +
						yHeightHeader + yTotalPosition, jCompMove.getSize().width, jCompMove.getSize().height);
						jLabelColumnResult.setForeground(jCompMove.getForeground());
						jLabelColumnResult.setFont(jCompMove.getFont());
						if (BandHeight < jCompMove.getY()) {
							jLabelColumnResult = null;
						}
						else {
							this.add(jLabelColumnResult);
						}
					}
					else {

						// Plain footer values are always shown in a JLabel, whatever the field
						// height, taken in collection order.
						String valore = (String) vFooterValues.get(index);
						JLabel jLabelColumnResult = new JLabel();
						jLabelColumnResult.setText(valore);
						jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
						jCompMove.getSize().width, jCompMove.getSize().height);
						jLabelColumnResult.setForeground(jCompMove.getForeground());
						jLabelColumnResult.setFont(jCompMove.getFont());
						jLabelColumnResult.addMouseListener(this);
						if (BandHeight < jCompMove.getY()) {
							jLabelColumnResult = null;
						}
						else {
							this.add(jLabelColumnResult);
						}
						index++;

					}
				}
				else {
					if (jCompMove.getClass() == JLabel.class) {
						if (((JLabel) jCompMove).getIcon() != null) {
							if(((JLabel) jCompMove).getText() != null && !((JLabel) jCompMove).getText().equals("")) {
								String sValore = (String) vFooterValues.get(index);
								if (sValore == null || sValore.equalsIgnoreCase("true")) {
									loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
								}
								index++;
							}
							else {
								loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
							}
						}
						else {
							loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
						}
					}
					else {
						if (jCompMove.getClass() == JPanel.class) {
								if (BandHeight > jCompMove.getY()) {
									runNestedDataPanel((JPanel)jCompMove,"OLD", yHeightHeader + yTotalPosition);
								}
						}
						else {
							loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
				 		}
					}
				}

		}
		if (arrayFooterCompPanel.length > 0) {
			yTotalPosition += dataPanel.getFooterDividerRelativeLocation();
		}
		// The stored height covers the page header and everything placed below it.
		this.setHeightDataPanel(yTotalPosition + yHeightHeader);
	}

	/**
	 * Vector counterpart of nextPageWithResultSet with the same band order and group logic: rows
	 * are String arrays in vecDati indexed by cursorPosition, column types come from
	 * arrayColumnType, and the loop stops at rowsCount instead of the end of a result set.
	 */
	private void nextPageWithVector() throws SQLException {

		this.removeAll();
		int count = dataPanel.getGroupCount();
		int yHeightHeader = dataPanel.getHeaderDividerRelativeLocation();
		String [] sUltimiValoriGruppi = new String[count];
		for (int i = 0; i < count ; i++) {
			sUltimiValoriGruppi[i] = "";
		}
		// variabile usata per mantenere la posizione di partenza della pagina stampata
		int yTotalPosition = 0;
		boolean printHeader = true;


		vSnapshotCursorPosition.add(new Integer(cursorPosition));
		Vector vWhereCompField = new Vector();
		Vector vSummaryValues = new Vector();
		Vector vFooterValues = new Vector();

		// Riempie la pagina finche' non viene superata l'altezza di un foglio A4
		while (yTotalPosition < DataPanel.FORMAT_A4 && cursorPosition+1 < rowsCount) {
			hashArgumentNested = new Hashtable();
			// The counter is advanced before reading, so it indexes the row being laid out.
			cursorPosition++;
			if (printHeader == true) {
				// riazzero la variabile del gettore dei dati per il resultset quando e' possibile
				headerColumnPos = 0;
				JPanel jpHeader = dataPanel.getHeaderPanel();

				int BandHeightHeader = dataPanel.getHeaderDividerRelativeLocation();
				Component [] arrayHeaderCompPanel = jpHeader.getComponents();
				loadComponentsOnPanel(arrayHeaderCompPanel, BandHeightHeader, 0);
				printHeader = false;
			}
			// counterPos indexes the 0-based row array, starting right after the header's
			// elements.
			int counterPos = headerColumnPos;
			int yNestedH;
			int yHeightNested;
			vSummaryValues.clear();
			vFooterValues.clear();
			for (int i = 1; i <= count ; i ++ ) {
				yNestedH = 0;
				yHeightNested = 0;
				sOutputGruppo = "";
				String sWhereComputefield = "";
				Vector vecResult = new Vector();
				int BandHeightComputedField = dataPanel.getHeaderGroupDividerRelativeLocation(i);
				JPanel jpanelHeaderGroup = dataPanel.getHeaderGroupPanel(i);
				Component [] arrayCompPanel = jpanelHeaderGroup.getComponents();
				for (int j = 0 ; j < arrayCompPanel.length;j++) {
					int BandHeight = dataPanel.getHeaderGroupDividerRelativeLocation(i);
					JComponent newComp = (JComponent) arrayCompPanel[j];
					if (newComp.getClass() == JTextField.class) {
						if (newComp.getName() != null && !newComp.getName().equals("")) {
							vecResult.add(newComp);
						}
						else {
							counterColumnPos++;
							// The column type is taken at the same index as the value.
							int typeColumn = arrayColumnType[counterPos];
							// Gestione dei tipi di dato
							String sValoreForWhere = "";
							String sValore = "";
							if (typeColumn == Types.TIME || typeColumn == Types.DATE || typeColumn == Types.TIMESTAMP) {
								sValore = ((String []) vecDati.elementAt(cursorPosition))[counterPos];
								// The value is parsed with SimpleDateFormat's default pattern; on
								// success the WHERE text takes the day from characters 8-10 of
								// Date.toString, the year from its last four characters and an
								// unpadded month from getMonth()+1, so March becomes 3. If parsing
								// fails the text is read as yyyy-mm-dd and reordered as in the
								// ResultSet path.
								SimpleDateFormat tms = new SimpleDateFormat();
								try {
									Date d = tms.parse(sValore);
									sValoreForWhere = d.toString();
									String days = sValoreForWhere.substring(8,10);
									String month = String.valueOf(d.getMonth()+1);
									String year = sValoreForWhere.substring(sValoreForWhere.length()-4,sValoreForWhere.length());
									sValoreForWhere = days + "/" + month + "/" + year;
								} catch (ParseException e) {
									String days = sValore.substring(8,10);
									String month = sValore.substring(5,7);
									String year = sValore.substring(0,4);
									sValoreForWhere = days + "/" + month + "/" + year;
								}
							}
							else {
								sValore = ((String []) vecDati.elementAt(cursorPosition))[counterPos];
								sValoreForWhere = sValore;
							}
							// The row index moves on for every plain field, whatever its type.
							counterPos++;
							String columnName = ((JTextField) newComp).getText();
							if (typeColumn == Types.VARCHAR || typeColumn == Types.CHAR ||
							typeColumn == Types.LONGVARCHAR || typeColumn == Types.DATE ||
							typeColumn == Types.TIME || typeColumn == Types.TIMESTAMP ||
							typeColumn == Types.OTHER) {
								if (sValore != null && !sValore.equals("")) {
									if (sValore.indexOf("'") != -1) {
										sValoreForWhere = DataEngine.replaceString(sValore,"'","''");
									}
									sWhereComputefield = sWhereComputefield +
									columnName + " = " + "'" + sValoreForWhere + "' and ";
								} // Chiusura if (sValore != null && ...
							}
							else {
								if (typeColumn == Types.FLOAT || typeColumn == Types.INTEGER ||
								typeColumn == Types.DECIMAL || typeColumn == Types.NUMERIC ||
								typeColumn == Types.DOUBLE || typeColumn == Types.BIGINT) {
									sWhereComputefield = sWhereComputefield +
									columnName + " = " + sValoreForWhere + " and ";
								}
								else {
									if (sValore != null && !sValore.equals("")) {
										if (sValore.indexOf("'") != -1) {
											sValoreForWhere = DataEngine.replaceString(sValore,"'","''");
										}
										sWhereComputefield = sWhereComputefield +
										columnName + " = " + "'" + sValoreForWhere + "' and ";
									}
								}
							}
							JComponent jLabelColumnResult;
  							if ((newComp.getFont().getSize() + 10) >=
  							newComp.getSize().height) {
  								jLabelColumnResult = new JLabel();
								((JLabel)jLabelColumnResult).setText(sValore);
								jLabelColumnResult.addMouseListener(this);

  							}
  							else {
  								jLabelColumnResult = new JTextArea();
								((JTextArea)jLabelColumnResult).setLineWrap(true);
								((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
								((JTextArea)jLabelColumnResult).setEditable(false);
								((JTextArea)jLabelColumnResult).setText(sValore);
  							}
							if (sValore != null)
								hashArgumentNested.put(((JTextField) newComp).getText(),sValore);
							jLabelColumnResult.setBounds(newComp.getX(), newComp.getY(),
							newComp.getSize().width, newComp.getSize().height);
							jLabelColumnResult.setForeground(newComp.getForeground());
							jLabelColumnResult.setFont(newComp.getFont());
							jLabelColumnResult.setName(String.valueOf(newComp.getY()));
							if (BandHeight < newComp.getY()) {
								jLabelColumnResult = null;
							}
							else {
								vecResult.add(jLabelColumnResult);
							}
							if (sValore != null) {
								sValore = sValore.trim();
								sOutputGruppo = sOutputGruppo + sValore;
							}
						}
					}
					else {
						// Conditional images consume one row element and are queued only when it
						// is null or "true".
						if (newComp.getClass() == JLabel.class) {
							if (((JLabel) newComp).getIcon() != null) {
								if(((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
									counterColumnPos++;
									String sValore = ((String []) vecDati.elementAt(cursorPosition))[counterPos];
									counterPos++;
									if (sValore == null || sValore.equalsIgnoreCase("true")) {
										loadComponentOnVector(newComp,vecResult,BandHeight);
									}
								}
								else {
									loadComponentOnVector(newComp,vecResult,BandHeight);
								}
							}
							else {
								loadComponentOnVector(newComp,vecResult,BandHeight);
							}
						}
						else {
							// A nested report is placed immediately and its height added to the
							// page position, as in the ResultSet builder.
							if (newComp.getClass() == JPanel.class) {
								if (BandHeight > newComp.getY()) {
									yNestedH = newComp.getY();
									yHeightNested = runNestedDataPanel((JPanel)newComp,"NEW",yHeightHeader+yTotalPosition);
									yTotalPosition += yHeightNested;
								}
							}
							else {
									loadComponentOnVector(newComp,vecResult,BandHeight);
						 	}
						}
					}
				}
				// Same upward correction for components above a nested panel as in the ResultSet
				// builder.
				if (yHeightNested > 0) {
					for (int j = 0; j < vecResult.size();j++) {
						JComponent newComp = ((JComponent)vecResult.get(j));
						if ((newComp.getClass() != JTextField.class) && (newComp.getName() != null) &&
						(Integer.valueOf(newComp.getName()).intValue() <= yNestedH)) {
							newComp.setLocation(newComp.getX(),newComp.getY()-yHeightNested);
						}
					}
				}
				// Group change test and trailer emission follow the ResultSet builder exactly,
				// with per-page empty keys.
				if (!sOutputGruppo.equals(sUltimiValoriGruppi[i-1])) {
					if (sUltimiValoriGruppi[i-1] != "") {
						// Sistema la posizione del valore della colonna da utilizzare per
						// il Trailer la prima volta che viene letta la ResultSet
						int indexColumnTrailerValue = indexStartColumnTrailerValue;
						for (int f = count; f >= i; f--) {
							JPanel panelTrailer = dataPanel.getTrailerGroupPanel(f);
							int BandHeight = dataPanel.getTrailerGroupDividerRelativeLocation(f);
							Component [] arrayTrailerCompPanel = panelTrailer.getComponents();
							for (int j = 0; j < arrayTrailerCompPanel.length;j++) {
								JComponent jCompMove = (JComponent) arrayTrailerCompPanel[j];
								if (jCompMove.getClass() == JTextField.class) {
									if (jCompMove.getName() != null && !jCompMove.getName().equals("")) {
										String sWhere = "";
										for (int countCompute = f; countCompute != 0; countCompute--) {
											if (sWhere.equals("")) {
													sWhere = (String) vWhereCompField.get(countCompute-1);
											}
											else {
												sWhere = sWhere + " and " + vWhereCompField.get(countCompute-1);
											}
										}
										String sOrderBy = "";
										if (f != 1) {
											sOrderBy = dataPanel.getOrderByString(f);
										}

										String fromString = dataPanel.getFromString();
										ComputeField cmpField = null;
										if (!dataPanel.getWhereString().equals("")) {
											cmpField = new ComputeField(jCompMove,fromString,
												sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
										}
										else {
											cmpField = new ComputeField(jCompMove,fromString,
												sWhere, sOrderBy, dataPanel.getArgsObject());
										}
										String valore = cmpField.getValue();
										JComponent jLabelColumnResult;
  										if ((jCompMove.getFont().getSize() + 10) >=
  										jCompMove.getSize().height) {
  											jLabelColumnResult = new JLabel();
											((JLabel)jLabelColumnResult).setText(valore);
											jLabelColumnResult.addMouseListener(this);
										}
  										else {
  											jLabelColumnResult = new JTextArea();
											((JTextArea)jLabelColumnResult).setLineWrap(true);
											((JTextArea)jLabelColumnResult).setEditable(false);
											((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
											((JTextArea)jLabelColumnResult).setText(valore);
  										}
										jLabelColumnResult.setBounds(jCompMove.getX(),jCompMove.getY() + yHeightHeader + yTotalPosition,
										jCompMove.getSize().width, jCompMove.getSize().height);
										jLabelColumnResult.setForeground(jCompMove.getForeground());
										jLabelColumnResult.setFont(jCompMove.getFont());
										if (BandHeight < jCompMove.getY()) {
											jLabelColumnResult = null;
										}
										else {
											this.add(jLabelColumnResult);
										}
									}
									else {
										// Plain trailer fields read the previous row, the last of
										// the ended group, at 0-based index
										// indexColumnTrailerValue, then move to the next index.
										String sValore = ((String [])vecDati.elementAt(cursorPosition-1))[indexColumnTrailerValue];
										indexColumnTrailerValue++;
										JComponent jLabelColumnResult;
  										if ((jCompMove.getFont().getSize() + 10) >=
  										jCompMove.getSize().height) {
  											jLabelColumnResult = new JLabel();
											((JLabel)jLabelColumnResult).setText(sValore);
											jLabelColumnResult.addMouseListener(this);
										}
  										else {
  											jLabelColumnResult = new JTextArea();
											((JTextArea)jLabelColumnResult).setLineWrap(true);
											((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
											((JTextArea)jLabelColumnResult).setEditable(false);
											((JTextArea)jLabelColumnResult).setText(sValore);
  										}
										jLabelColumnResult.setBounds(jCompMove.getX(),jCompMove.getY() + yTotalPosition + yHeightHeader,
										jCompMove.getSize().width, jCompMove.getSize().height);
										jLabelColumnResult.setForeground(jCompMove.getForeground());
										jLabelColumnResult.setFont(jCompMove.getFont());
										if (BandHeight < jCompMove.getY()) {
											jLabelColumnResult = null;
										}
										else {
											this.add(jLabelColumnResult);
										}
									}
								}
								else {
									if (jCompMove.getClass() == JLabel.class) {
										if(((JLabel) jCompMove).getIcon() != null) {
											if(((JLabel) jCompMove).getText() != null && !((JLabel) jCompMove).getText().equals("")) {
												String sValore = ((String [])vecDati.elementAt(cursorPosition-1))[indexColumnTrailerValue];
												indexColumnTrailerValue++;
												if(sValore == null || sValore.equalsIgnoreCase("true")) {
													loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
												}
											}
											else {
												loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
											}
										}
										else {
											loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
										}
									}
									else {
										if (jCompMove.getClass() == JPanel.class) {
											if (BandHeight > jCompMove.getY()) {
												int height = runNestedDataPanel((JPanel)jCompMove,"NEW", yHeightHeader + yTotalPosition);
												yTotalPosition += height;
											}
										}
										else {
											loadComponentOnPanel(jCompMove,BandHeight,yHeightHeader + yTotalPosition);
								 		}
									}
								}
							}
							yTotalPosition += dataPanel.getTrailerGroupDividerRelativeLocation(f);
						}
					}
					// Trailing "and " removed and fragment inserted at level i-1, as in the
					// ResultSet builder.
					if (!sWhereComputefield.equals("")) {
						vWhereCompField.add(i-1,sWhereComputefield.substring(0, sWhereComputefield.length()-4));
					}
					for (int z = 0 ; z < vecResult.size(); z++) {
						JComponent insertComp = (JComponent)vecResult.get(z);
						if (insertComp.getClass() == JTextField.class) {
							if (insertComp.getName() != null && !insertComp.getName().equals("")) {
								String sWhere = "";
								for (int countCompute = i; countCompute != 0; countCompute--) {
									if (sWhere.equals("")) {
											sWhere = (String) vWhereCompField.get(countCompute-1);
									}
									else {
											sWhere = sWhere + " and " + vWhereCompField.get(countCompute-1);
									}
								}
								String sOrderBy = "";
								if (i != 1) {
									sOrderBy = dataPanel.getOrderByString(i);
								}

								String fromString = dataPanel.getFromString();
								ComputeField cmpField = null;
								if (!dataPanel.getWhereString().equals("")) {
										cmpField = new ComputeField(insertComp,fromString,
										sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
								}
								else {
									cmpField = new ComputeField(insertComp,fromString,
											sWhere, sOrderBy, dataPanel.getArgsObject());
								}
								String valore = cmpField.getValue();
								JComponent jLabelColumnResult;
  								if ((insertComp.getFont().getSize() + 10) >=
  								insertComp.getSize().height) {
  									jLabelColumnResult = new JLabel();
									((JLabel)jLabelColumnResult).setText(valore);
									jLabelColumnResult.addMouseListener(this);
  								}
  								else {
  									jLabelColumnResult = new JTextArea();
									((JTextArea)jLabelColumnResult).setLineWrap(true);
									((JTextArea)jLabelColumnResult).setEditable(false);
									((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
									((JTextArea)jLabelColumnResult).setText(valore);
  								}
								jLabelColumnResult.setBounds(insertComp.getX(), insertComp.getY() + yHeightHeader + yTotalPosition,
								insertComp.getSize().width, insertComp.getSize().height);
								jLabelColumnResult.setForeground(insertComp.getForeground());
								jLabelColumnResult.setFont(insertComp.getFont());
								if (BandHeightComputedField < insertComp.getY()) {
									jLabelColumnResult = null;
								}
								else {
									this.add(jLabelColumnResult);
								}
							}
						}
						else {
							insertComp.setLocation(insertComp.getX(), insertComp.getY() + yTotalPosition + yHeightHeader);
							this.add(insertComp);
						}
					}
					// Advance by the group header height, store the key and clear inner keys.
					yTotalPosition += dataPanel.getHeaderGroupDividerRelativeLocation(i);
					sUltimiValoriGruppi[i-1] = sOutputGruppo;
					for (int w = i; w < count; w++) {
						sUltimiValoriGruppi[w] = "";
					}
				}
			}
			// Detail band laid out for every row, with computed fields filtered on all group
			// levels.
			JPanel jpanelDetail = dataPanel.getDetailPanel();
			Component [] arrayDetailCompPanel = jpanelDetail.getComponents();
			for (int j = 0 ; j < arrayDetailCompPanel.length;j++) {
				int BandHeight = dataPanel.getDetailDividerRelativeLocation();
				JComponent newComp = (JComponent) arrayDetailCompPanel[j];
				if (newComp.getClass() == JTextField.class) {
					if (newComp.getName() != null && !newComp.getName().equals("")) {
						String sWhere = "";
						for (int countCompute = count; countCompute != 0; countCompute--) {
							if (sWhere.equals("")) {
								 sWhere = (String) vWhereCompField.get(countCompute-1);
							}
							else {
								sWhere = sWhere + " and " + vWhereCompField.get(countCompute-1);
							}
						}
						String sOrderBy = "";
						if (count != 1) {
							sOrderBy = dataPanel.getOrderByString(count);
						}

						String fromString = dataPanel.getFromString();
						ComputeField cmpField = null;
						if (!dataPanel.getWhereString().equals("")) {
							cmpField = new ComputeField(newComp,fromString,
								sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
						}
						else {
							cmpField = new ComputeField(newComp,fromString,
									sWhere, sOrderBy, dataPanel.getArgsObject());
						}
						String valore = cmpField.getValue();
						JComponent jLabelColumnResult;
  						if ((newComp.getFont().getSize() + 10) >=
  						newComp.getSize().height) {
  							jLabelColumnResult = new JLabel();
							((JLabel)jLabelColumnResult).setText(valore);
							jLabelColumnResult.addMouseListener(this);
  						}
  						else {
  							jLabelColumnResult = new JTextArea();
							((JTextArea)jLabelColumnResult).setLineWrap(true);
							((JTextArea)jLabelColumnResult).setEditable(false);
							((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
							((JTextArea)jLabelColumnResult).setText(valore);

  						}
						jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
						newComp.getSize().width, newComp.getSize().height);
						jLabelColumnResult.setForeground(newComp.getForeground());
						jLabelColumnResult.setFont(newComp.getFont());
						if (BandHeight < newComp.getY()) {
							jLabelColumnResult = null;
						}
						else {
							this.add(jLabelColumnResult);
						}
					}
					else {
						// Plain detail fields read the row elements after the group header fields.
						counterColumnPos++;
						String sValore = ((String [])vecDati.elementAt(cursorPosition))[counterPos];
						counterPos++;
						JComponent jLabelColumnResult;
  						if ((newComp.getFont().getSize() + 10) >=
  						newComp.getSize().height) {
  							jLabelColumnResult = new JLabel();
							((JLabel)jLabelColumnResult).setText(sValore);
							jLabelColumnResult.addMouseListener(this);
  						}
  						else {
  							jLabelColumnResult = new JTextArea();
							((JTextArea)jLabelColumnResult).setLineWrap(true);
							((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
							((JTextArea)jLabelColumnResult).setEditable(false);
							((JTextArea)jLabelColumnResult).setText(sValore);
						}
						if (sValore != null)
					  	 hashArgumentNested.put(((JTextField) newComp).getText(),sValore);
						jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
						newComp.getSize().width, newComp.getSize().height);
						jLabelColumnResult.setForeground(newComp.getForeground());
						jLabelColumnResult.setFont(newComp.getFont());
						if (BandHeight < newComp.getY()) {
							jLabelColumnResult = null;
						}
						else {
							this.add(jLabelColumnResult);
						}
					}
				}
				else {
					if (newComp.getClass() == JLabel.class) {
						if (((JLabel) newComp).getIcon() != null) {
							if(((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
								counterColumnPos++;
								String sValore = ((String [])vecDati.elementAt(cursorPosition))[counterPos];
								counterPos++;
								if (sValore == null || sValore.equalsIgnoreCase("true")) {
									loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
								}
							}
							else {
								loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
							}
						}
						else {
							loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
						}
					}
					else {
						if (newComp.getClass() == JPanel.class) {
							if (BandHeight > newComp.getY()) {
									int yNested = runNestedDataPanel((JPanel)newComp,"NEW", yHeightHeader + yTotalPosition);
									yTotalPosition += yNested;
							}
						}
						else {
							loadComponentOnPanel(newComp,BandHeight,yHeightHeader + yTotalPosition);
				 		}
					}
				}

			}
			// The detail band takes room only when it has components.
			if (arrayDetailCompPanel.length > 0) {
				yTotalPosition += dataPanel.getDetailDividerRelativeLocation();
			}
			// Summary and footer plain values are collected per row in component order, to be
			// matched by position later.
			JPanel jpanelSummary = dataPanel.getSummaryPanel();
			Component [] arraySummaryCompPanel = jpanelSummary.getComponents();
			for (int j = 0 ; j < arraySummaryCompPanel.length; j++) {
				JComponent newComp = (JComponent) arraySummaryCompPanel[j];
				if (newComp.getClass() == JTextField.class) {
					if (newComp.getName() == null || newComp.getName().equals("")) {
						counterColumnPos++;
						String sValore = ((String [])vecDati.elementAt(cursorPosition))[counterPos];
						counterPos++;
						vSummaryValues.add(sValore);

					}
				}
				else {
					if (newComp.getClass() == JLabel.class) {
						if (((JLabel) newComp).getIcon() != null && ((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
							counterColumnPos++;
							String sValore = ((String [])vecDati.elementAt(cursorPosition))[counterPos];
							counterPos++;
							vSummaryValues.add(sValore);
						}
					}
				}
			}
			JPanel jpanelFooter = dataPanel.getFooterPanel();
			Component [] arrayFooterCompPanel = jpanelFooter.getComponents();
			for (int j = 0 ; j < arrayFooterCompPanel.length; j++) {
				JComponent newComp = (JComponent) arrayFooterCompPanel[j];
				if (newComp.getClass() == JTextField.class) {
					if (newComp.getName() == null || newComp.getName().equals("")) {
						counterColumnPos++;
						String sValore = ((String [])vecDati.elementAt(cursorPosition))[counterPos];
						counterPos++;
						vFooterValues.add(sValore);
					}
				}
				else {
					if (newComp.getClass() == JLabel.class) {
						if (((JLabel) newComp).getIcon() != null && ((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
							counterColumnPos++;
							String sValore = ((String [])vecDati.elementAt(cursorPosition))[counterPos];
							counterPos++;
							vFooterValues.add(sValore);
						}
					}
				}
			}
	 	}
		Vector vEndPageGroup = new Vector();
		// Legge i valori dei gruppi della riga successiva e poi
		// riporta il cursore sulla riga precedente
		int indexColumnTrailerValue;
		// Look-ahead: step to the next row, build each level's key from its plain fields, then
		// step back.
		if (cursorPosition+1 < rowsCount) {
			cursorPosition++;
			int counterPos = headerColumnPos;
			for (int i = 1;i <= count ;i++) {
				sOutputGruppo = "";
				JPanel jpanelHeaderGroup = dataPanel.getHeaderGroupPanel(i);
				Component [] arrayCompPanel = jpanelHeaderGroup.getComponents();
				for (int k = 0; k < arrayCompPanel.length ; k++) {
					JComponent newComp = (JComponent) arrayCompPanel[k];
					if (newComp.getClass() == JTextField.class) {
						if (newComp.getName() == null || newComp.getName().equals("")) {
							String sValore = "";
							sValore = ((String [])vecDati.elementAt(cursorPosition))[counterPos];
							if (sValore != null) {
								sValore = sValore.trim();
								sOutputGruppo = sOutputGruppo + sValore;
							}
							counterPos++;
						}
					}
			    }
				vEndPageGroup.add(sOutputGruppo);
			}
			cursorPosition--;
		}
		indexColumnTrailerValue = indexStartColumnTrailerValue;
		// Trailers at the page end under the same three conditions as in the ResultSet builder.
		for (int f = count; f >= 1; f--) {
			if (vEndPageGroup.size() == 0 || !((String)vEndPageGroup.get(f-1)).equals(sUltimiValoriGruppi[f-1])
			|| cursorPosition == rowsCount-1) {
				JPanel panelTrailer = dataPanel.getTrailerGroupPanel(f);
				int BandHeight = dataPanel.getTrailerGroupDividerRelativeLocation(f);
				Component [] arrayTrailerCompPanel = panelTrailer.getComponents();
				for (int j = 0; j < arrayTrailerCompPanel.length; j++) {
					JComponent jCompMove = (JComponent) arrayTrailerCompPanel[j];
					if (jCompMove.getClass() == JTextField.class) {
						if (jCompMove.getName() != null && !jCompMove.getName().equals("")) {
							String sWhere = "";
							for (int countCompute = f; countCompute != 0; countCompute--) {
								if (sWhere.equals("")) {
									if (vWhereCompField.size() > 0)
										sWhere = (String) vWhereCompField.get(countCompute-1);
								}
								else {
									if (vWhereCompField.size() > 0)
										sWhere = sWhere + " and " + vWhereCompField.get(countCompute-1);
								}
							}
							String sOrderBy = "";
							if (f != 1) {
								sOrderBy = dataPanel.getOrderByString(f);
							}

							String fromString = dataPanel.getFromString();
							ComputeField cmpField = null;
							if (!dataPanel.getWhereString().equals("")) {
								cmpField = new ComputeField(jCompMove,fromString,
									sWhere + " and " + dataPanel.getWhereString(), sOrderBy, dataPanel.getArgsObject());
							}
							else {
								cmpField = new ComputeField(jCompMove,fromString,
									sWhere, sOrderBy, dataPanel.getArgsObject());
							}
							String valore = cmpField.getValue();
							JComponent jLabelColumnResult;
  							if ((jCompMove.getFont().getSize() + 10) >=
  							jCompMove.getSize().height) {
  								jLabelColumnResult = new JLabel();
								((JLabel)jLabelColumnResult).setText(valore);
								jLabelColumnResult.addMouseListener(this);
  							}
  							else {
  								jLabelColumnResult = new JTextArea();
								((JTextArea)jLabelColumnResult).setLineWrap(true);
								((JTextArea)jLabelColumnResult).setEditable(false);
								((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
								((JTextArea)jLabelColumnResult).setText(valore);
  							}
							jLabelColumnResult.setBounds(jCompMove.getX(),jCompMove.getY() + yHeightHeader + yTotalPosition,
							jCompMove.getSize().width, jCompMove.getSize().height);
							jLabelColumnResult.setForeground(jCompMove.getForeground());
							jLabelColumnResult.setFont(jCompMove.getFont());
							if (BandHeight < jCompMove.getY()) {
								jLabelColumnResult = null;
							}
							else {
								this.add(jLabelColumnResult);
							}
						}
						else {
							// Here the value comes from the current row, the last one placed on
							// the page.
							String sValore = ((String [])vecDati.elementAt(cursorPosition))[indexColumnTrailerValue];
							indexColumnTrailerValue++;
							JComponent jLabelColumnResult;
  							if ((jCompMove.getFont().getSize() + 10) >=
  							jCompMove.getSize().height){
  								jLabelColumnResult = new JLabel();
								((JLabel)jLabelColumnResult).setText(sValore);
								jLabelColumnResult.addMouseListener(this);
  							}
  							else{
  								jLabelColumnResult = new JTextArea();
								((JTextArea)jLabelColumnResult).setLineWrap(true);
								((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
								((JTextArea)jLabelColumnResult).setEditable(false);
								((JTextArea)jLabelColumnResult).setText(sValore);
  							}
							jLabelColumnResult.setBounds(jCompMove.getX(),jCompMove.getY() + yTotalPosition + yHeightHeader,
							jCompMove.getSize().width, jCompMove.getSize().height);
							jLabelColumnResult.setForeground(jCompMove.getForeground());
							jLabelColumnResult.setFont(jCompMove.getFont());
							if (BandHeight < jCompMove.getY()) {
								jLabelColumnResult = null;
							}
							else {
								this.add(jLabelColumnResult);
							}
						}
					}
					else {
						if (jCompMove.getClass() == JLabel.class) {
							if(((JLabel) jCompMove).getIcon() != null) {
								if(((JLabel) jCompMove).getText() != null && !((JLabel) jCompMove).getText().equals("")) {
									String sValore = ((String [])vecDati.elementAt(cursorPosition))[indexColumnTrailerValue];
									indexColumnTrailerValue++;
									if(sValore == null || sValore.equalsIgnoreCase("true")) {
										loadComponentOnPanel(jCompMove,BandHeight, yHeightHeader + yTotalPosition);
									}
								}
								else {
									loadComponentOnPanel(jCompMove,BandHeight, yHeightHeader + yTotalPosition);
								}
							}
							else {
								loadComponentOnPanel(jCompMove,BandHeight, yHeightHeader + yTotalPosition);
							}
						}
						else {
							if (jCompMove.getClass() == JPanel.class) {
								if (BandHeight > jCompMove.getY()) {
										int height = runNestedDataPanel((JPanel)jCompMove,"NEW", yHeightHeader + yTotalPosition);
										yTotalPosition += height;
								}
							}
							else {
								// Same placement as loadComponentOnPanel: copied only if it starts
								// above the band's divider, moved by header height and page
								// position.
								if (BandHeight > jCompMove.getY()) {
									JComponent jcopyComp = elementaryCopyJComponent(jCompMove);
									jcopyComp.setSize(jCompMove.getWidth(),jCompMove.getHeight());
									jcopyComp.setLocation(jCompMove.getX(),jCompMove.getY() + yTotalPosition + yHeightHeader);
									this.add(jcopyComp);
								}
					 		}
				 		}
			 		}
				}
				yTotalPosition += dataPanel.getTrailerGroupDividerRelativeLocation(f);
			}
		}
		// Summary only on the page that consumed the last row.
		if(rowsCount == cursorPosition+1){
			JPanel jpanelSummary = dataPanel.getSummaryPanel();
			Component [] arraySummaryCompPanel = jpanelSummary.getComponents();
			int index = 0;
			for (int j = 0 ; j < arraySummaryCompPanel.length ; j++) {
				int BandHeight = dataPanel.getSummaryDividerRelativeLocation();
				JComponent newComp = (JComponent) arraySummaryCompPanel[j];
				if (newComp.getClass() == JTextField.class) {
					if (newComp.getName() != null && !newComp.getName().equals("")) {
						String fromString = dataPanel.getFromString();
						ComputeField cmpField = new ComputeField(newComp,fromString,
							dataPanel.getWhereString(),"",dataPanel.getArgsObject());
						String valore = cmpField.getValue();
						JComponent jLabelColumnResult;
  						if ((newComp.getFont().getSize() + 10) >=
  						newComp.getSize().height) {
  							jLabelColumnResult = new JLabel();
							((JLabel)jLabelColumnResult).setText(valore);
							jLabelColumnResult.addMouseListener(this);
  						}
  						else {
  							jLabelColumnResult = new JTextArea();
							((JTextArea)jLabelColumnResult).setLineWrap(true);
							((JTextArea)jLabelColumnResult).setEditable(false);
							((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
							((JTextArea)jLabelColumnResult).setText(valore);
  						}
						jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
						newComp.getSize().width, newComp.getSize().height);
						jLabelColumnResult.setForeground(newComp.getForeground());
						jLabelColumnResult.setFont(newComp.getFont());
						if (BandHeight < newComp.getY()) {
							jLabelColumnResult = null;
						}
						else {
							this.add(jLabelColumnResult);
						}
					}
					else {
						if (vSummaryValues.size() != 0) {
							String valore = (String) vSummaryValues.get(index);
							JComponent jLabelColumnResult;
  							if ((newComp.getFont().getSize() + 10) >=
  							newComp.getSize().height) {
  								jLabelColumnResult = new JLabel();
								((JLabel)jLabelColumnResult).setText(valore);
								jLabelColumnResult.addMouseListener(this);
  							}
  							else {
  								jLabelColumnResult = new JTextArea();
								((JTextArea)jLabelColumnResult).setLineWrap(true);
								((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
								((JTextArea)jLabelColumnResult).setEditable(false);
								((JTextArea)jLabelColumnResult).setText(valore);
  							}
							jLabelColumnResult.setBounds(newComp.getX(), newComp.getY() + yHeightHeader + yTotalPosition,
							newComp.getSize().width, newComp.getSize().height);
							jLabelColumnResult.setForeground(newComp.getForeground());
							jLabelColumnResult.setFont(newComp.getFont());
							if (BandHeight < newComp.getY()) {
								jLabelColumnResult = null;
							}
							else {
								this.add(jLabelColumnResult);
							}
							index++;
						}
					}
				}
				else {
					if (newComp.getClass() == JLabel.class) {
						if (((JLabel) newComp).getIcon() != null) {
							if(((JLabel) newComp).getText() != null && !((JLabel) newComp).getText().equals("")) {
								String sValore = (String) vSummaryValues.get(index);
								if (sValore == null || sValore.equalsIgnoreCase("true")) {
									loadComponentOnPanel(newComp,BandHeight, yHeightHeader + yTotalPosition);
							   	}
								index++;
							}
							else {
								loadComponentOnPanel(newComp,BandHeight, yHeightHeader + yTotalPosition);
							}
						}
						else {
							loadComponentOnPanel(newComp,BandHeight, yHeightHeader + yTotalPosition);
						}
					}
					else {
						if (newComp.getClass() == JPanel.class) {
							if (BandHeight > newComp.getY()) {
								int height = runNestedDataPanel((JPanel)newComp,"NEW", yHeightHeader + yTotalPosition);
								yTotalPosition += height;
							}
				   		}
						else {
							loadComponentOnPanel(newComp,BandHeight, yHeightHeader + yTotalPosition);
				 		}
				 	}
				}
			}
			if (arraySummaryCompPanel.length > 0) {
				yTotalPosition += dataPanel.getSummaryDividerRelativeLocation();
			}
		}
		// Footer drawn on every page, using the values of the last row placed.
		JPanel panelFooter = dataPanel.getFooterPanel();
		int BandHeight = dataPanel.getFooterDividerRelativeLocation();
		Component [] arrayFooterCompPanel = panelFooter.getComponents();
		int index = 0;
		for (int j = 0; j < arrayFooterCompPanel.length ; j++) {
			JComponent jCompMove = (JComponent) arrayFooterCompPanel[j];
			if (jCompMove.getClass() == JTextField.class) {
				if (jCompMove.getName() != null && !jCompMove.getName().equals("")) {
					String fromString = dataPanel.getFromString();
					ComputeField cmpField = new ComputeField(jCompMove,fromString,
						dataPanel.getWhereString(),"", dataPanel.getArgsObject());
					String valore = cmpField.getValue();
					JComponent jLabelColumnResult;
  					if ((jCompMove.getFont().getSize() + 10) >=
  					jCompMove.getSize().height) {
  						jLabelColumnResult = new JLabel();
						((JLabel)jLabelColumnResult).setText(valore);
						jLabelColumnResult.addMouseListener(this);
  					}
  					else {
  						jLabelColumnResult = new JTextArea();
						((JTextArea)jLabelColumnResult).setLineWrap(true);
						((JTextArea)jLabelColumnResult).setEditable(false);
						((JTextArea)jLabelColumnResult).setWrapStyleWord(true);
						((JTextArea)jLabelColumnResult).setText(valore);
  					}
					jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
					jCompMove.getSize().width, jCompMove.getSize().height);
					jLabelColumnResult.setForeground(jCompMove.getForeground());
					jLabelColumnResult.setFont(jCompMove.getFont());
					if (BandHeight < jCompMove.getY()) {
						jLabelColumnResult = null;
					}
					else {
						this.add(jLabelColumnResult);
					}
				}
				else {
					String valore = (String) vFooterValues.get(index);
					JLabel jLabelColumnResult = new JLabel();
					jLabelColumnResult.setText(valore);
					jLabelColumnResult.setBounds(jCompMove.getX(), jCompMove.getY() + yHeightHeader + yTotalPosition,
					jCompMove.getSize().width, jCompMove.getSize().height);
					jLabelColumnResult.setForeground(jCompMove.getForeground());
					jLabelColumnResult.setFont(jCompMove.getFont());
					jLabelColumnResult.addMouseListener(this);
					if (BandHeight < jCompMove.getY()) {
						// Out-of-band plain footer fields are still added, only hidden, and they
						// still consume a value from the list.
						jLabelColumnResult.setVisible(false);
					}
					this.add(jLabelColumnResult);
					index++;
				}
			}
			else {
				if (jCompMove.getClass() == JLabel.class) {
					if (((JLabel) jCompMove).getIcon() != null) {
						if(((JLabel) jCompMove).getText() != null && !((JLabel) jCompMove).getText().equals("")) {
							String sValore = (String) vFooterValues.get(index);
							if (sValore == null || sValore.equalsIgnoreCase("true")) {
									loadComponentOnPanel(jCompMove,BandHeight, yHeightHeader + yTotalPosition);
						    }
						    index++;
						}
						else {
							loadComponentOnPanel(jCompMove,BandHeight, yHeightHeader + yTotalPosition);
						}
					}
					else {
						loadComponentOnPanel(jCompMove,BandHeight, yHeightHeader + yTotalPosition);
					}
				}
				else {
					if (jCompMove.getClass() == JPanel.class) {
						if (BandHeight > jCompMove.getY()) {
							// Nested footer reports open a new connection; the height they return
							// is not added to the page.
							runNestedDataPanel((JPanel)jCompMove,"NEW", yHeightHeader + yTotalPosition);
						}
					}
					else {
						loadComponentOnPanel(jCompMove,BandHeight, yHeightHeader + yTotalPosition);
				 	}
				}
			}
		}
		if (arrayFooterCompPanel.length > 0) {
			yTotalPosition += dataPanel.getFooterDividerRelativeLocation();
		}
		// The stored height covers the page header and everything placed below it.
		this.setHeightDataPanel(yTotalPosition + yHeightHeader);
	}

	/**
   	 * Elabora una copia del parametro comp
   	 * L'unica informazione restituita dal metodo riguarda:
   	 * SUPPORTO MINIMO
   	 * Tipi oggetti JComponent supportati :
   	 * JSeparator
   	 * JLabel
   	 * JTextArea
   	 * @param comp oggetto da copiare
   	 * @return oggetto JComponent copia di comp
	 */

	private JComponent elementaryCopyJComponent(JComponent comp){
		// variabile che contiene l'oggetto JComponent da ritornare
		JComponent obj = null;

		// istanziamento dell'oggetto JComponent della stessa classe di comp
		try {
			// A blank instance of the exact same class is created by reflection, so the class
			// needs a public no-argument constructor; on failure the exception is only printed and
			// obj stays null.
			obj = (JComponent) Class.forName(comp.getClass().getName()).newInstance();

		}
		catch (ClassNotFoundException e) {
			System.out.println(e);
		}
		catch (InstantiationException e) {
			System.out.println(e);
		}
		catch (IllegalAccessException e) {
			System.out.println(e);
		}

		// Trattamento dell'oggetto JSeparator (linea nel report)

		if(comp.getClass().getName() == "javax.swing.JSeparator") {
			((JSeparator)obj).setOrientation(((JSeparator)comp).getOrientation());
			((JSeparator)obj).setForeground(((JSeparator)comp).getForeground());
		}
		// Named labels get their name and icon copied, unnamed ones their text and font;
		// foreground is copied in both cases.
		if(comp.getClass().getName() == "javax.swing.JLabel") {
			if (((JLabel) comp).getName() != null){
				((JLabel)obj).setName(((JLabel)comp).getName());
				((JLabel)obj).setIcon(((JLabel)comp).getIcon());
			}
			else{
				((JLabel)obj).setText(((JLabel)comp).getText());
				((JLabel)obj).setFont(((JLabel)comp).getFont());
			}
			((JLabel)obj).setForeground(((JLabel)comp).getForeground());
		}

		// Text areas are copied read-only with font, colours, wrapping and text.
		if(comp.getClass().getName() == "javax.swing.JTextArea") {
			((JTextArea)obj).setEditable(false);
			((JTextArea)obj).setFont(((JTextArea)comp).getFont());
			((JTextArea)obj).setForeground(((JTextArea)comp).getForeground());
			((JTextArea)obj).setBackground(((JTextArea)comp).getBackground());
			((JTextArea)obj).setLineWrap(((JTextArea)comp).getLineWrap());
			((JTextArea)obj).setText(((JTextArea)comp).getText());
		}
		// Any other class comes back as a default instance; callers set only its size and
		// location.
		return obj;
	}

	/**
	 * Printable entry point: paints the panel's current content scaled into the imageable area,
	 * then decides whether to load the next page and whether the requested index exists.
	 */
	public int print(Graphics g, PageFormat pf, int pageIndex)
	throws PrinterException {

		// mi serve come richiesta di pagina per poter sapere piu facilmente
		// quale altezza ho quando eseguito il metodo paint
		pagIndexPrint = pageIndex;

		Graphics2D g2 = (Graphics2D) g;
		// One scale for both axes, the smaller ratio, so the whole page fits without distortion: a
		// 600x900 panel on a 468x648 area gives 0.78 and 0.72, so 0.72 is used.
		double scaleX = pf.getImageableWidth() / this.getWidth();
		double scaleY = pf.getImageableHeight() / this.getHeight();
		double scale = Math.min(scaleX,scaleY);
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.scale(scale, scale);

		// Double buffering is switched off while painting into the printer Graphics and back on
		// afterward; the setting belongs to the RepaintManager returned for this component, not to
		// the component alone.
		disableDoubleBuffering(this);
		this.paint(g2);
		enableDoubleBuffering(this);

		// Before the last row has been consumed every index exists. The Printable contract lets
		// PrinterJob call print several times for one index; content moves on through nextPage
		// only on the first call whose index differs from subPage, and that call paints the page
		// that was already loaded before advancing.
		if (cursorPosition != rowsCount-1) {
			if (pagIndexPrint != subPage) {

				if (pagIndexPrint == pageIndex) {
					try {
						nextPage();
					}
					catch (java.sql.SQLException e){ throw new PrinterException(e.getMessage()); }
					subPage = pageIndex;
					// The progress bar must have been set; it shows the index of the page just
					// loaded.
					bar.setString("Page " + pageIndex);
					bar.setValue(pageIndex);

				}
				return PAGE_EXISTS;

			}
			else {
				return PAGE_EXISTS;
			}
		}
		// After the last row one more index is reported and lastPage is set; later calls return
		// NO_SUCH_PAGE.
		if (lastPage) {
			return NO_SUCH_PAGE;
		}
		else {
			lastPage = true;
			return PAGE_EXISTS;
		}
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// When the panel is the view of a JScrollPane (parent viewport, grandparent scroll pane),
		// the vertical scroll bar is revalidated so it follows height changes made by nextPage and
		// prevPage.
		if (this.getParent().getParent() instanceof JScrollPane){
			JScrollPane jscont = (JScrollPane)this.getParent().getParent();
			jscont.getVerticalScrollBar().revalidate();
		}
	}

	public static void disableDoubleBuffering(Component c) {
		// Affects the RepaintManager returned for c, which other components may share.
		RepaintManager currentManager = RepaintManager.currentManager(c);
			currentManager.setDoubleBufferingEnabled(false);
	}

	public static void enableDoubleBuffering(Component c) {
			RepaintManager currentManager = RepaintManager.currentManager(c);
			currentManager.setDoubleBufferingEnabled(true);
	}

   	/**
   	 * Evento al MouseListener <br>
   	 * Visualizza tramite un JDialog il risultato contenente il contenuto del campo seleziona con il mouse
   	 * dell'utente
	 */

	public void mouseClicked(MouseEvent event){
		// Only double clicks reach the dialog, and only JLabel value fields built by the page
		// builders carry this listener; the dialog shows the label's full text, which may be cut
		// off on the page.
		if(event.getClickCount()== 2) {
			JComponent obj = (JComponent)event.getSource();
			if(obj instanceof JLabel){
				if(((JLabel)obj).getText() != null){
					WindowText.showInputDialog("",((JLabel)obj).getText(),
				 	SwingUtilities.getRootPane(this),true);
				}
			}
 		}
	}

  	/**
  	 * The remaining mouse events need no handling.
  	 */
  	public void mouseEntered(MouseEvent event){}
  	public void mouseExited(MouseEvent event){}
  	public void mousePressed(MouseEvent event){}
  	public void mouseReleased(MouseEvent event){}
}
