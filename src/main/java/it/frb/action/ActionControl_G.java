package it.frb.action;

import it.frb.Chart;
import it.frb.Connessione;
import it.frb.DataEngine;
import it.frb.DataEngineGraph;
import it.frb.DataPanel;
import it.frb.admin.ConnectionPool;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * It is the action about chart displaying: Control G. <br>
 * The operation is:
 * <li>create the query string
 * <li>Excecute the query
 * <li>Show the Chart.
 * </pre>
 */
public class ActionControl_G extends ActionDataPanel implements MouseListener {
    
    // frame for the chart selection
    JFrame selectXYData = null;

    JButton oK = null;

    JButton cancel = null;

    JComboBox xData = null;

    JComboBox yData = null;

    JToggleButton tbBar = null;

    JToggleButton tbBar3d = null;

    JToggleButton tbPie3d = null;

    JToggleButton tbPie = null;

    JToggleButton tbXY = null;

    boolean closeOnDispose = false;

    // type of graph
    int chartType = Chart.BAR3D;

    Vector xVector = null;

    Vector yVector = null;

    /**
     * Creates the desired instance
     */
    public ActionControl_G( String indCtrlPress ) {
        
        super( indCtrlPress );
        
    }

    /**
     * Shows the frame where the chart type and the X and Y columns are chosen.
     * 
     * @param action
     *            the structure that represents the event occurred.
     */
    @Override
    public void actionPerformed( ActionEvent action ) {

        // without an event the close-system mode is used
        if( action == null ) {

            // This flag is only ever set to true, so once an event-less call has happened, later
            // charts from this instance also use close-system mode.
            closeOnDispose = true;

        }

        /*
         * effective resource loading, they are passed only the types of images
         * jpg
         */
        URL imgIconURLBar = DataEngineGraph.class.getResource("img/bar.jpg");
        URL imgIconURLBar3d = DataEngineGraph.class.getResource("img/bar3d.jpg");
        URL imgIconURLPie = DataEngineGraph.class.getResource("img/pie.jpg");
        URL imgIconURLPie3d = DataEngineGraph.class.getResource("img/pie3d.jpg");
        URL imgIconURLXYLine = DataEngineGraph.class.getResource("img/xyline.jpg");
    
        // it displays the chart icon
        ImageIcon imgBar = new ImageIcon( Toolkit.getDefaultToolkit( ).getImage( imgIconURLBar ) );
        ImageIcon imgBar3d = new ImageIcon( Toolkit.getDefaultToolkit( ).getImage( imgIconURLBar3d ) );
        ImageIcon imgPie = new ImageIcon( Toolkit.getDefaultToolkit( ).getImage( imgIconURLPie ) );
        ImageIcon imgPie3d = new ImageIcon( Toolkit.getDefaultToolkit( ).getImage( imgIconURLPie3d ) );
        ImageIcon imgXYLine = new ImageIcon( Toolkit.getDefaultToolkit( ).getImage( imgIconURLXYLine ) );

        // A new frame and new widgets are built on every call, replacing the fields; the older
        // frame is closed, as its listeners would act on the newest widgets.
        if( selectXYData != null ) selectXYData.dispose( );
        selectXYData = new JFrame( "Select Chart" );
        selectXYData.setBounds( 0, 0, 400, 210 );

        DataEngine.centerWindow( selectXYData, null );
        selectXYData.setResizable( false );

        // vector associated to the sql guiding field
        Vector xyColumns = dataPanel.getColumns( );

        // the column names offered for X and Y
        String columns[] = new String[xyColumns.size( )];

        // Each column holder is cast to JTextField; any other type in the column vector throws
        // ClassCastException here.
        for( int i = 0; i < xyColumns.size( ); i++ ) {

            columns[i] = ( ( JTextField ) xyColumns.get( i ) ).getText( );

        }

        JLabel x = new JLabel( "   X" );
        x.setBounds( 2, 60, 20, 25 );
        x.setPreferredSize( new Dimension( 20, 25 ) );

        JLabel y = new JLabel( "   Y" );
        y.setBounds( 2, 10, 20, 25 );
        y.setPreferredSize( new Dimension( 20, 25 ) );

        xData = new JComboBox( columns );
        xData.setEditable( true );
        xData.setBounds( 30, 60, 350, 25 );
        xData.setPreferredSize( new Dimension( 100, 50 ) );

        yData = new JComboBox( columns );
        yData.setEditable( true );
        yData.setBounds( 30, 10, 350, 25 );
        yData.setPreferredSize( new Dimension( 100, 50 ) );

        oK = new JButton( "Ok" );
        oK.setBounds( 280, 150, 50, 25 );
        oK.setPreferredSize( new Dimension( 50, 25 ) );
        oK.addMouseListener( this );

        cancel = new JButton( "Cancel" );
        cancel.setBounds( 340, 150, 50, 25 );
        cancel.setPreferredSize( new Dimension( 50, 40 ) );
        cancel.addMouseListener( this );

        // the chart type is defined, bar chart
        tbBar = new JToggleButton( imgBar, false );
        tbBar.setBounds( 38, 100, 50, 40 );
        tbBar.setPreferredSize( new Dimension( 50, 40 ) );
        tbBar.addMouseListener( this );

        // the chart type is defined, pie chart
        tbPie = new JToggleButton( imgPie, false );
        tbPie.setBounds( 98, 100, 50, 40 );
        tbPie.setPreferredSize( new Dimension( 50, 40 ) );
        tbPie.addMouseListener( this );

        // the chart type is defined, bar3d chart
        tbBar3d = new JToggleButton( imgBar3d, true );
        tbBar3d.setBounds( 158, 100, 50, 40 );
        tbBar3d.setPreferredSize( new Dimension( 50, 40 ) );
        tbBar3d.setBorder( BorderFactory.createLoweredBevelBorder( ) );
        tbBar3d.addMouseListener( this );

        // the chart type is defined, pie3d chart
        tbPie3d = new JToggleButton( imgPie3d, false );
        tbPie3d.setBounds( 218, 100, 50, 40 );
        tbPie3d.setPreferredSize( new Dimension( 50, 40 ) );
        tbPie3d.addMouseListener( this );

        // the chart type is defined, xy line chart
        tbXY = new JToggleButton( imgXYLine, false );
        tbXY.setBounds( 278, 100, 50, 40 );
        tbXY.setPreferredSize( new Dimension( 50, 40 ) );
        tbXY.addMouseListener( this );

        // With a null layout the bounds set above decide placement, and the preferred sizes have
        // no effect.
        selectXYData.getContentPane( ).setLayout( null );

        selectXYData.getContentPane( ).add( tbBar );
        selectXYData.getContentPane( ).add( tbBar3d );
        selectXYData.getContentPane( ).add( tbPie );
        selectXYData.getContentPane( ).add( tbPie3d );
        selectXYData.getContentPane( ).add( tbXY );

        selectXYData.getContentPane( ).add( x );
        selectXYData.getContentPane( ).add( y );

        selectXYData.getContentPane( ).add( oK );
        selectXYData.getContentPane( ).add( cancel );

        selectXYData.getContentPane( ).add( xData );
        selectXYData.getContentPane( ).add( yData );

        selectXYData.setVisible( true );

    }

    /**
     * Register the selected components
     */
    public void mouseClicked( MouseEvent e ) {

        // The toggles are handled by mouse clicks, not by a ButtonGroup, so each branch clears the
        // other toggles and borders by hand to keep exactly one chart type shown as chosen.
        Object button = e.getSource( );

        if( button == oK ) {

            createGraphics( );

        }
        else if( button == tbBar ) {

            // bar2d
            chartType = Chart.BAR;

            tbBar.setBorder( BorderFactory.createLoweredBevelBorder( ) );

            tbBar3d.setSelected( false );
            tbBar3d.setBorder( BorderFactory.createEtchedBorder( ) );

            tbPie.setSelected( false );
            tbPie.setBorder( BorderFactory.createEtchedBorder( ) );
            tbPie3d.setSelected( false );
            tbPie3d.setBorder( BorderFactory.createEtchedBorder( ) );
            tbXY.setSelected( false );
            tbXY.setBorder( BorderFactory.createEtchedBorder( ) );

        }
        else if( button == tbBar3d ) {

            // bar3d
            chartType = Chart.BAR3D;
            tbBar3d.setBorder( BorderFactory.createLoweredBevelBorder( ) );

            tbBar.setSelected( false );
            tbBar.setBorder( BorderFactory.createEtchedBorder( ) );

            tbPie.setSelected( false );
            tbPie.setBorder( BorderFactory.createEtchedBorder( ) );
            tbPie3d.setSelected( false );
            tbPie3d.setBorder( BorderFactory.createEtchedBorder( ) );
            tbXY.setSelected( false );
            tbXY.setBorder( BorderFactory.createEtchedBorder( ) );

        }
        else if( button == tbPie ) {

            // pie2d
            chartType = Chart.PIE;

            tbPie.setBorder( BorderFactory.createLoweredBevelBorder( ) );

            tbPie3d.setSelected( false );
            tbPie3d.setBorder( BorderFactory.createEtchedBorder( ) );

            tbBar.setSelected( false );
            tbBar.setBorder( BorderFactory.createEtchedBorder( ) );
            tbBar3d.setSelected( false );
            tbBar3d.setBorder( BorderFactory.createEtchedBorder( ) );
            tbXY.setSelected( false );
            tbXY.setBorder( BorderFactory.createEtchedBorder( ) );

        }
        else if( button == tbPie3d ) {

            // pie3d
            chartType = Chart.PIE3D;
            tbPie3d.setBorder( BorderFactory.createLoweredBevelBorder( ) );

            tbPie.setSelected( false );
            tbPie.setBorder( BorderFactory.createEtchedBorder( ) );

            tbBar.setSelected( false );
            tbBar.setBorder( BorderFactory.createEtchedBorder( ) );
            tbBar3d.setSelected( false );
            tbBar3d.setBorder( BorderFactory.createEtchedBorder( ) );
            tbXY.setSelected( false );
            tbXY.setBorder( BorderFactory.createEtchedBorder( ) );

        }
        else if( button == tbXY ) {

            chartType = Chart.XYLINE;
            tbXY.setBorder( BorderFactory.createLoweredBevelBorder( ) );

            tbBar.setSelected( false );
            tbBar.setBorder( BorderFactory.createEtchedBorder( ) );

            tbBar3d.setSelected( false );
            tbBar3d.setBorder( BorderFactory.createEtchedBorder( ) );

            tbPie.setSelected( false );
            tbPie.setBorder( BorderFactory.createEtchedBorder( ) );
            tbPie3d.setSelected( false );
            tbPie3d.setBorder( BorderFactory.createEtchedBorder( ) );

        }
        else {

            // Any other source, which here can only be the Cancel button, closes the selection
            // frame. OK leaves the frame open.
            selectXYData.dispose( );

        }

    }

    public void mouseEntered( MouseEvent e ) {

    }

    public void mouseExited( MouseEvent e ) {

    }

    public void mousePressed( MouseEvent e ) {

    }

    public void mouseReleased( MouseEvent e ) {

    }

    // builds the chart query and starts the chart engine
    public void createGraphics( ) {

        try {

            // create a connection data base
            Connection conn = Connessione.getConnessione( );

            // the connection string is found
            if( conn != null ) {

                String title = ConnectionPool.getConnectionDefinition( ).getURL( );
                String UID = ConnectionPool.getConnectionDefinition( ).getUser( );

                try {

                    // it controls the presence of the main window
                    ( ( JFrame ) SwingUtilities.getRoot( dataPanel ) ).setTitle( " URL Database: " + title + " - User: " + UID );

                }
                catch( Exception ex ) {

                }

                DataPanel dtpGraph = new DataPanel( false );

                // Only the Y name is uppercased; the X name keeps its case and goes into the ORDER
                // BY as typed. Because the boxes are editable, free text is accepted, and an empty
                // selection makes getSelectedItem return null, which throws here.
                String yColumn = ( ( String ) yData.getSelectedItem( ) ).toUpperCase( );
                String xColumn = ( ( String ) xData.getSelectedItem( ) );
                String sql = "";

                // it defines the column Header
                JTextField desc = new JTextField( xColumn );
                // Group 1 is used right after addGroup; the X column goes in its header and the Y
                // column in its trailer, named "Computed".
                dtpGraph.addGroup( );

                // it adds the text field on the panel
                dtpGraph.getHeaderGroupPanel( 1 ).add( desc );

                JTextField com = new JTextField( yColumn );
                com.setName( "Computed" );

                dtpGraph.getTrailerGroupPanel( 1 ).add( com );
                // it extracts
                sql = dataPanel.getSql( ).toUpperCase( );

                // it separates the order by
                int index = sql.indexOf( "ORDER BY" );

                // this uses the reference to the position of order by
                int lastindex = index;
                String searchStr = dataPanel.getSql( );

                // it looks for the last order by
                while( lastindex != -1 ) {

                    // the last indeks will have been reset to -1
                    lastindex = sql.indexOf( "ORDER BY", lastindex + 8 );

                    // it changes the indice
                    if( lastindex != -1 )
                        index = lastindex;

                }

                // this controls the presence of the other objects that delimit
                // the limit other than the order by
                int indice2 = sql.indexOf( "|", index );

                if( indice2 != -1 ) {

                    // the order by found is not kept
                    index = -1;

                }

                // The trailing ORDER BY is cut off and replaced, so the rows come out sorted by
                // the X column. The ORDER BY is searched in the uppercased SQL, and the text kept
                // is the SQL as written.
                if( index != -1 ) {

                    // the order by already exists and is replaced
                    sql = searchStr.substring( 0, index ) + " ORDER BY " + xColumn;

                }
                else {

                    sql = searchStr + " ORDER BY " + xColumn;

                }

                dtpGraph.setSql( sql );

                // the parameters for the querying method have been passed
                DataEngineGraph engine = new DataEngineGraph( conn, dtpGraph );

                // without an event the close-system mode is set
                if( closeOnDispose ) {

                    engine.setCloseSystem( true );

                }

                // The type must be set before the thread starts, because the engine reads it on
                // its own thread.
                engine.setChartType( chartType );

                // the chart engine runs in its own thread
                Thread th = new Thread( engine );
                // the dataset is actived
                th.start( );

            }

        }
        catch( SQLException sqlEx ) {

            // SQL errors here are shown to the user.
            JOptionPane.showMessageDialog( null, sqlEx.getMessage( ) );

        }

    }
    
}
