package it.frb.action;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * It is the action about the font colour of the top template system: Control F.
 * The operation is:
 * <li>the colour of the labels is modify
 * <li>repaint so the operation realized is viewed
 * 
 * </pre>
 */
public class ActionControl_F extends ActionDataPanel {
    
    /**
     * Creates the desired instance
     */
    public ActionControl_F( String indCtrlPress ) {
        
        super( indCtrlPress );
        
    }

    /**
     * Changes the font colour of the selected components. <br>
     * Is reset the dragger because the mouse is not pressed when the event
     * occurs.
     * 
     * @param action
     *            the structure that represents the event occurred.
     */
    @Override
    public void actionPerformed( ActionEvent action ) {

        drg.ctrlPress = false;

        int countComponentSelected = drg.getCountVectorComponentSelected( );

        if( countComponentSelected > 0 ) {

            // the colour is requested
            Color colore = JColorChooser.showDialog( ( JFrame ) SwingUtilities.getRoot( dataPanel ), "Color chooser", null );
            Vector vec = drg.getVectorComponentSelected( );

            JComponent jComp;
            Container parentCont;

            for( int i = 0; i < countComponentSelected; i++ ) {

                jComp = ( JComponent ) vec.get( i );
                parentCont = jComp.getParent( );
                // Components without a parent, or all of them when the chooser is cancelled, are
                // left unchanged.
                if( parentCont != null && colore != null ) {

                    jComp.setForeground( colore );
                    jComp.repaint( );

                }

            }

            // Each component repaints itself; the whole panel is repainted once at the end as
            // well.
            dataPanel.repaint( );

        }

    }
}
