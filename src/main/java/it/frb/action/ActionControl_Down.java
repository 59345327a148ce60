package it.frb.action;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * It is the action about the columns selection. In a situation where is needed
 * to select a group of components in a horizontal template, making easier the
 * subsequent operations about position or alignment.
 * 
 * <pre>
 * To make it more...
 * It catches the reference component and search the components of the current
 * container whose y coordinate is greater or equal respect this.
 * In a horizontal template all the components in a vertical here are got.
 * </pre>
 */
public class ActionControl_Down extends ActionAddComponent {

    /**
     * Creates the desired instance
     */
    public ActionControl_Down( String indCtrlPress ) {

        super( indCtrlPress );

    }

    /**
     * Selects every component of the current container lying at or below the
     * first selected one.
     * 
     * @param action
     *            it represents the event occurred <br>
     */
    @Override
    public void actionPerformed( ActionEvent action ) {

        int yPrototipo;
        int yTarget;

        // the currently selected components
        Vector selectedObj = dataPanel.getGestoreDragger( ).getVectorComponentSelected( );

        // the current form container is defined
        JPanel initialPanel = ( ( JPanel ) dataPanel.getGestoreDragger( ).dadContainer );

        if( selectedObj != null && selectedObj.size( ) > 0 ) {

            JComponent prototipoObj = ( JComponent ) selectedObj.get( 0 );

            // it captures the y coordinate of the reference component
            // Only the first selected component is the reference, whatever else is selected.
            yPrototipo = SwingUtilities.convertPoint( prototipoObj.getParent( ), prototipoObj.getLocation( ), initialPanel ).y;

            // Every child of the current container at or below the reference y is selected, the
            // reference itself included, since the comparison is inclusive. For example, with the
            // reference at y=40, children at y=40 and y=120 are selected and one at y=10 is not.
            for( int i = initialPanel.getComponentCount( ) - 1; i >= 0; i-- ) {

                Object object = initialPanel.getComponent( i );

                // Children that are plain AWT components are ignored, because only JComponents can
                // carry a border and be selected.
                if( object instanceof JComponent ) {
                    JComponent obj = ( JComponent ) object;
                    yTarget = obj.getY( );
                    if( yPrototipo <= yTarget ) {
                        obj.setBorder( BorderFactory.createLineBorder( Color.red ) );
                        dataPanel.getGestoreDragger( ).selectJComponent( obj );
                    }
                }
            }
        }
    }
}
