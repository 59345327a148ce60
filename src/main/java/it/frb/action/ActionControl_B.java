package it.frb.action;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * It is the action about the modification of the background colour of a
 * selected text area. The type of the operative action is activated when are
 * passed the string Control B. The operation is:
 * <li>verify only one component is selected.
 * <li>If only one component was selected and the component is a JTextArea it
 * changes the background colour of it.
 * </pre>
 */
public class ActionControl_B extends ActionDataPanel {
    
    /**
     * Creates the desired instance
     */
    public ActionControl_B( String indCtrlPress ) {
        
        super( indCtrlPress );
        
    }

    /**
     * Changes the background colour of the selected text area. <br>
     * Is reset the dragger because the mouse is not pressed when the event
     * occurs.
     * 
     * @param action
     *            the structure that represents the event occurred.
     */
    @Override
    public void actionPerformed( ActionEvent action ) {

        Class mycomp;

        // The control key is treated as released, since the action fires from a key binding while
        // no mouse drag is in progress.
        drg.ctrlPress = false;

        int countObj = drg.getCountVectorComponentSelected( );

        if( countObj == 1 ) {

            JComponent jcomp = ( JComponent ) drg.getVectorComponentSelected( ).get( 0 );
            mycomp = jcomp.getClass( );
            // The class is compared exactly, so subclasses of JTextArea are not recoloured.
            if ( mycomp == JTextArea.class ) {
                
                // The dialog returns null when the user cancels; the area then keeps its colour.
                Color colour = JColorChooser.showDialog( ( Frame ) SwingUtilities.getRoot( dataPanel ), "Color chooser", jcomp.getBackground( ) );
                if( colour != null ) jcomp.setBackground( colour );
                
            }

        }

    }
    
}
