package it.frb.action;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * It is the action about the columns removal to the top template system: The
 * type of the operative action is activated when are passed the string Control
 * D. The operations are:
 * <li>the selected components are deleted from their container
 * <li>the vector where the selected components are stacked is cleared
 * 
 * </pre>
 */
public class ActionControl_D extends ActionDataPanel {

    /**
     * Creates the desired instance
     */
    public ActionControl_D( String indCtrlPress ) {

        super( indCtrlPress );

    }

    /**
     * Deletes the selected components. <br>
     * Is reset the dragger because the mouse is not pressed when the event
     * occurs.
     * 
     * @param action
     *            the structure that represents the event occurred.
     */
    @Override
    public void actionPerformed( ActionEvent action ) {

        JComponent jDeleteComp;

        drg.ctrlPress = false;

        int countComponentSelected = drg.getCountVectorComponentSelected( );

        if( countComponentSelected > 0 ) {

            Vector vec = drg.getVectorComponentSelected( );

            Container parentCont;

            // The loop bound is the count read before the loop; removing from a container does not
            // alter the selection vector, so the indices stay valid.
            for( int i = 0; i < countComponentSelected; i++ ) {

                jDeleteComp = ( JComponent ) vec.get( i );
                parentCont = jDeleteComp.getParent( );
                // A component already detached from its parent has nothing to remove it from and
                // is skipped, but it still leaves the selection below.
                if( parentCont != null ) {

                    // it removes the component from its container
                    parentCont.remove( jDeleteComp );

                }

            }

            // it clears the vector of the selected components
            vec.removeAllElements( );
            // The panel is repainted once after all removals, not once per component.
            dataPanel.repaint( );

        }

    }

}
