package it.frb.action;

import it.frb.Connessione;
import it.frb.DataEngine;
import it.frb.DataPanel;
import it.frb.admin.ConnectionPool;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * It is the action about the displaying of the data set: Control E. <br>
 * The operation is:
 * <li>create the query string
 * <li>Excecute the query
 * <li>Show the data set.
 * </pre>
 */
public class ActionControl_E extends ActionDataPanel {
    
    /**
     * Creates the desired instance
     */
    public ActionControl_E( String indCtrlPress ) {
        
        super( indCtrlPress );
        
    }

    /**
     * Create effectively the table. <br>
     * Is reset the dragger because the mouse is not pressed when the event
     * occurs.
     * 
     * @param action
     *            the structure that represents the event occurred.
     */
    @Override
    public void actionPerformed( ActionEvent action ) {

        try {
            
            // Everything is deselected first, so selection borders do not show in the panel that
            // is cloned below.
            drg.deselectAllJcomponent( null );
            
            System.gc();

            // create a connection data base

            Connection conn = Connessione.getConnessione( );
            // the connection string is found
            
            if ( conn != null ) {

                String title = ConnectionPool.getConnectionDefinition( ).getURL( );
                String UID = ConnectionPool.getConnectionDefinition( ).getUser( );
                try {

                    // it controls of the presence of the main window
                    ( ( JFrame ) SwingUtilities.getRoot( dataPanel ) ).setTitle( " URL Database: " + title + " - User: " + UID );

                }
                catch( Exception ex ) {

                }

                // The engine works on a clone, so the running query does not share the panel being
                // edited.
                DataPanel dtp = ( DataPanel ) dataPanel.clone( );

                // the parameters for the querying method have been passed
                DataEngine engine = new DataEngine( conn, dtp );

                // without an event the close-system mode is set
                if( action == null ) {

                    engine.setCloseSystem( true );

                }

                // the data engine runs in its own thread
                Thread th = new Thread( engine );

                // it activates the dataset
                th.start( );
                
            }
            
        }
        catch( SQLException ve ) {
            JOptionPane.showMessageDialog( null, ve.getMessage( ) );
        }
        catch( OutOfMemoryError ie ) {

            // This catch only covers errors raised before the thread starts, not while the result
            // set is being read.
            JOptionPane.showMessageDialog( null, "Out of Memory error - Non enough memory - the query has produced a great too result." );

        }

    }
    
}
