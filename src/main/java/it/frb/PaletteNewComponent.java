/*
 * Floating, borderless palette window that lets the user insert report elements into a DataPanel.
 * The constructor builds eight icon buttons in a one-column grid and a top strip holding close and
 * drag buttons. It then places the window using the panel's size and shows it at once.
 * actionPerformed maps each palette button to a freshly created action bound to the same
 * DataPanel, and the close button hides the palette and returns focus. The mouse callbacks share
 * the press flag and click point, so a press on the drag button or strip must come before any drag
 * can move the window.
 */
package it.frb;

import it.frb.action.ActionAddColumn;
import it.frb.action.ActionAddComputedField;
import it.frb.action.ActionAddHorLine;
import it.frb.action.ActionAddLabel;
import it.frb.action.ActionAddNestedReport;
import it.frb.action.ActionAddPicture;
import it.frb.action.ActionAddTextArea;
import it.frb.action.ActionAddVertLine;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Acts as its own listener: button clicks go to actionPerformed, while press, drag and release on
 * the drag button and the toolbar strip move the window.
 */
public class PaletteNewComponent extends JWindow implements ActionListener, MouseListener, MouseMotionListener {

    JButton jbColumn = null;
    JButton jbLabel = null;
    JButton jbVLine = null;
    JButton jbHLine = null;
    JButton jbNReport = null;
    JButton jbCField = null;
    JButton jbTextArea = null;
    JButton jbPicture = null;
    JButton jbCloseWindow = null;
    JButton jbDragWindow = null;
    DataPanel dataPanel = null;
    /**
     * True only between a mouse press and its release on the drag button or strip; mouseDragged
     * ignores events while it is false.
     */
    boolean press;
    /**
     * Press position in the coordinates of the component that received the press, reused by each
     * drag event to keep that point under the pointer.
     */
    Point click = new Point();

    /** Creates a new instance of PaletteNewComponent */
    public PaletteNewComponent( DataPanel dataPanel ) {
        // The palette is owned by the window that contains the panel; the cast requires that
        // window to be a Frame.
        super((Frame) SwingUtilities.windowForComponent(dataPanel) );

        // Init
        this.dataPanel = dataPanel;
        // Eight rows in one column, one for each element button added below; the close and drag
        // buttons go in the toolbar instead.
        GridLayout gridLayout = new GridLayout( 8, 1 );
        JPanel newCompPanel = new JPanel( gridLayout );
        newCompPanel.setBorder( BorderFactory.createEtchedBorder() );

        // Column
        URL imgIconURL = PaletteNewComponent.class.getResource("img/column.png");
        // Every element button shares this listener, so actionPerformed tells them apart by the
        // event source.
        jbColumn = new JButton( new ImageIcon(imgIconURL) );
        jbColumn.setPreferredSize( new Dimension( 40, 30 ) );
        jbColumn.addActionListener( this );
        jbColumn.setToolTipText( "Column" );

        // Etichetta
        imgIconURL = PaletteNewComponent.class.getResource("img/label.png");
        jbLabel = new JButton( new ImageIcon(imgIconURL) );
        jbLabel.setPreferredSize( new Dimension( 40, 30 ) );
        jbLabel.addActionListener( this );
        jbLabel.setToolTipText( "Label" );

        // Linea verticale
        imgIconURL = PaletteNewComponent.class.getResource("img/vertline.png");
        jbVLine = new JButton( new ImageIcon(imgIconURL) );
        jbVLine.setPreferredSize( new Dimension( 40, 30 ) );
        jbVLine.addActionListener( this );
        jbVLine.setToolTipText( "Vertical line" );

        // Linea orizzontale
        imgIconURL = PaletteNewComponent.class.getResource("img/horline.png");
        jbHLine = new JButton( new ImageIcon(imgIconURL) );
        jbHLine.setPreferredSize( new Dimension( 40, 30 ) );
        jbHLine.addActionListener( this );
        jbHLine.setToolTipText( "Horizontal line" );

        // Nested Report
        imgIconURL = PaletteNewComponent.class.getResource("img/nested.png");
        jbNReport = new JButton( new ImageIcon(imgIconURL) );
        jbNReport.setPreferredSize( new Dimension( 40, 30 ) );
        jbNReport.addActionListener( this );
        jbNReport.setToolTipText( "Nested report" );

        // Calculated Field
        imgIconURL = PaletteNewComponent.class.getResource("img/computed.png");
        jbCField = new JButton( new ImageIcon(imgIconURL) );
        jbCField.setPreferredSize( new Dimension( 40, 30 ) );
        jbCField.addActionListener( this );
        jbCField.setToolTipText( "Calculated field" );

        // Text area
        imgIconURL = PaletteNewComponent.class.getResource("img/text.png");
        jbTextArea = new JButton( new ImageIcon(imgIconURL) );
        jbTextArea.setPreferredSize( new Dimension( 40, 30 ) );
        jbTextArea.addActionListener( this );
        jbTextArea.setToolTipText( "Text" );

        // Picture
        imgIconURL = PaletteNewComponent.class.getResource("img/image.png");
        jbPicture = new JButton( new ImageIcon(imgIconURL) );
        jbPicture.setPreferredSize( new Dimension( 40, 30 ) );
        jbPicture.addActionListener( this );
        jbPicture.setToolTipText( "Image" );

        // Button Close
        imgIconURL = PaletteNewComponent.class.getResource("img/close.png");
        jbCloseWindow = new JButton( new ImageIcon(imgIconURL) );
        // The close button has an action listener but no mouse listeners, so clicking it never
        // starts a window drag.
        jbCloseWindow.setPreferredSize( new Dimension( 15, 11 ) );
        jbCloseWindow.addActionListener( this );

        // Drag window
        imgIconURL = PaletteNewComponent.class.getResource("img/drag.png");
        jbDragWindow = new JButton( new ImageIcon(imgIconURL) );
        jbDragWindow.setPreferredSize( new Dimension( 21, 11 ) );
        // The drag button gets mouse listeners only and no action listener, so pressing it only
        // moves the window.
        jbDragWindow.addMouseMotionListener( this );
        jbDragWindow.addMouseListener( this );

        // Aggiungo le componenti
        newCompPanel.add(jbColumn);
        newCompPanel.add(jbLabel);
        newCompPanel.add(jbVLine);
        newCompPanel.add(jbHLine);
        newCompPanel.add(jbNReport);
        newCompPanel.add(jbCField);
        newCompPanel.add(jbTextArea );
        newCompPanel.add(jbPicture);

        // Initialize
        setBounds( 0, 0, 40, 300 );

        // JToolBar
        JToolBar jt = new JToolBar( JToolBar.HORIZONTAL );
        // Right-to-left orientation lays out the close and drag buttons from the toolbar's right
        // end.
        jt.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
        jt.add( jbCloseWindow );
        jt.add( jbDragWindow );
        // The strip itself is also a drag handle, so the palette moves when dragged by any empty
        // part of it.
        jt.addMouseMotionListener( this );
        jt.addMouseListener( this );
        jt.setPreferredSize( new Dimension( 200, 15 ) );
        // Not floatable, so dragging the strip moves the whole palette instead of detaching the
        // toolbar.
        jt.setFloatable( false );
        jt.setBorder( BorderFactory.createEtchedBorder() );

        // Set position
        int x = dataPanel.getWidth();
        int y = dataPanel.getHeight();
        setLocation( x - 200, y - 400 );

        // Show UI
        getContentPane().add( jt, BorderLayout.NORTH );
        getContentPane().add( newCompPanel, BorderLayout.CENTER );
        // Constructing the palette also shows it, so callers don't need to call setVisible.
        setVisible(true);
    }

    public void actionPerformed( ActionEvent actionEvent ) {

        // Each branch builds a new action, gives it the panel and runs it with this same event;
        // actions are not kept between clicks.
        if( actionEvent.getSource().equals( jbColumn ) ) {
            ActionAddColumn action = new ActionAddColumn( "AddColumn" );
            action.setDataPanel( dataPanel );
            action.actionPerformed(actionEvent);
        } else if( actionEvent.getSource().equals( jbLabel ) ) {
            ActionAddLabel action = new ActionAddLabel( "AddLabel" );
            action.setDataPanel( dataPanel );
            action.actionPerformed(actionEvent);
        } else if( actionEvent.getSource().equals( jbHLine ) ) {
            ActionAddHorLine action = new ActionAddHorLine( "AddHorizontalLine" );
            action.setDataPanel( dataPanel );
            action.actionPerformed(actionEvent);
        } else if( actionEvent.getSource().equals( jbVLine ) ) {
            ActionAddVertLine action = new ActionAddVertLine( "AddVerticalLine" );
            action.setDataPanel( dataPanel );
            action.actionPerformed(actionEvent);
        } else if( actionEvent.getSource().equals( jbCField ) ) {
            ActionAddComputedField action = new ActionAddComputedField( "AddCField" );
            action.setDataPanel( dataPanel );
            action.actionPerformed(actionEvent);
        } else if( actionEvent.getSource().equals( jbNReport ) ) {
            ActionAddNestedReport action = new ActionAddNestedReport( "AddNestedReport" );
            action.setDataPanel( dataPanel );
            action.actionPerformed(actionEvent);
        } else if( actionEvent.getSource().equals( jbTextArea ) ) {
            ActionAddTextArea action = new ActionAddTextArea( "AddTextArea" );
            action.setDataPanel( dataPanel );
            action.actionPerformed(actionEvent);
        } else if( actionEvent.getSource().equals( jbPicture ) ) {
            ActionAddPicture action = new ActionAddPicture( "AddPicture" );
            action.setDataPanel( dataPanel );
            action.actionPerformed(actionEvent);
        } else if( actionEvent.getSource().equals( jbCloseWindow ) ) {
            // Clears the panel's palette flag before disposing so the panel's state matches the
            // closed window, then moves focus back to the panel's text area and its window.
            dataPanel.setShowPalette(false);
            dispose();
            dataPanel.getTextArea().requestFocus();
            SwingUtilities.getWindowAncestor( dataPanel ).transferFocus();
        }
    }

    public void mouseDragged( MouseEvent mouseEvent ) {

        if( press ) {
            JComponent c = (JComponent) mouseEvent.getSource();
            Point loc = c.getLocationOnScreen();
            Point pt = new Point();
            // The net move equals the pointer's offset from the press point: a press at x 5 and a
            // drag event at x 12 move the window 7 pixels right. The handle moves with the window,
            // so later events again measure from the same press point and the movement stays
            // incremental.
            pt.x = mouseEvent.getX() + loc.x - click.x;
            pt.y = mouseEvent.getY() + loc.y - click.y;
            setLocation( getLocation().x + pt.x - loc.x, getLocation().y + pt.y - loc.y );
        }
    }

    /**
     * Left empty; the listener interfaces require these callbacks, but only press, release and
     * drag are used.
     */
    public void mouseClicked( MouseEvent mouseEvent ) {
    }

    public void mousePressed( MouseEvent mouseEvent ) {

        // Stores the press point relative to the pressed component and arms dragging.
        click.x = mouseEvent.getX();
        click.y = mouseEvent.getY();
        press = true;
    }

    public void mouseReleased( MouseEvent mouseEvent ) {

        // Stops mouseDragged from moving the window until the next press.
        press = false;
    }

    public void mouseEntered( MouseEvent mouseEvent ) {
    }

    public void mouseExited( MouseEvent mouseEvent ) {
    }

    public void mouseMoved( MouseEvent mouseEvent ) {
    }
}
