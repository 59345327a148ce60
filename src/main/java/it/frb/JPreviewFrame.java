/*
 * Shows a JPreviewPanel in a frame with a paging toolbar: a slider over the result rows, plus
 * Prev, Next, Print and Export buttons. The constructor computes the page count once from the
 * panel's row count and rows per page, and hands it to the print and export jobs. The buttons and
 * the slider all move the panel's cursor through nextPage, prevPage and setCursorPosition. Each
 * handler then updates the slider value and the enabled state of the controls, and a slider update
 * made by a button re-enters stateChanged. Closing the window releases the JDBC result set and
 * statement, and the connection unless multi-transaction is configured, then stores the window
 * geometry in ConfigurationProperties.
 */
package it.frb;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Classe per la creazione dello slider per la gestione della navigazione
  * Next e Prev dei record della Query caricata nel Preview.
  */

public class JPreviewFrame extends JFrame implements ActionListener, WindowListener,ChangeListener {
   private Toolkit   objToolkit;
   private Dimension dScSize;
   
   /**
    * Page count, set once in the constructor and passed to the print and export jobs; paging never
    * changes it.
    */
   private int page;
   private JButton next;
   private JButton prev;
   private JButton print;
   private JButton export;
   private JSlider slider;
   
   private JPreviewPanel jPrewPanel;
   /**
    * When true, closing the window ends the JVM after the JDBC cleanup; it is set through
    * setCloseSystemOnCloseWindow.
    */
   private boolean bCloseSystem = false;

    


   public JPreviewFrame(JPreviewPanel jPrew) {
   	  super("Preview");
      objToolkit=Toolkit.getDefaultToolkit();
      dScSize=objToolkit.getScreenSize();
      addWindowListener(this);
      
      jPrewPanel=jPrew;
      
      // Page count is rows divided by rows per page, rounded up so the last part page counts:
      // 24 rows at 10 per page gives 2.4, so 3 pages.
      float fpage = (float) jPrewPanel.getRowsCount()/jPrewPanel.getRowsForPage();
      page = (int) Math.ceil(fpage);
      
      createButton();

      
   }

	/**
	 * Builds the toolbar placed at NORTH: a bevelled panel holding the slider, then a one-row grid
	 * of Prev, Next, Print and Export, all with this frame as listener.
	 */
	private void createButton() {
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
		ImageIcon imageIcon;
		imageIcon = new ImageIcon(JPreviewFrame.class.getResource("img/next.png"));
		next = new JButton(imageIcon);     
		next.setPreferredSize(new Dimension(80,40));
		next.setLocation(0,0);
		next.setToolTipText("Next page");
		next.addActionListener(this);
		
	    if (jPrewPanel.getRowsCount() > 0) {	
			// The slider counts rows from 1 to the row count and starts at the cursor position
			// plus one.
			slider = new JSlider(JSlider.HORIZONTAL,1,jPrewPanel.getRowsCount(),jPrewPanel.getCursorPosition()+1);
		        
			slider.putClientProperty("JSlider.isFilled",Boolean.TRUE);
			slider.setPaintTicks(true);
			// With 24 rows, major ticks fall every 12 rows and minor ticks every 2.
			slider.setMajorTickSpacing(jPrewPanel.getRowsCount()/2);
			slider.setMinorTickSpacing(jPrewPanel.getRowsCount()/10);
			slider.setPaintLabels(true);
			slider.setSnapToTicks(false);
			slider.setPreferredSize(new Dimension(1100,40));
			
			// Labels and the change listener are added only when there is more than one page; with
			// one page the slider stays disabled. Above 10 rows, a label falls every tenth of the
			// rows (24 rows gives every 2); otherwise every row gets one.
			if (page > 1) {
				if (jPrewPanel.getRowsCount() > 10) {
					slider.setLabelTable(slider.createStandardLabels(jPrewPanel.getRowsCount()/10));
				}else {
					slider.setLabelTable(slider.createStandardLabels(1));
				}					
				slider.setLabelTable(slider.getLabelTable());
				slider.addChangeListener(this);
			}else 
				slider.setEnabled(false);
		}else {
			// With no rows, a disabled placeholder from 0 to 1 is used, because a range from 1 to
			// 0 would be rejected by JSlider.
			slider = new JSlider(JSlider.HORIZONTAL,0,1,0);
			slider.setEnabled(false);
		}
   
        imageIcon = new ImageIcon(JPreviewFrame.class.getResource("img/prev.png"));
        prev = new JButton(imageIcon);
        // Prev starts disabled; Next and any slider change enable it.
        prev.setEnabled(false);
        prev.setPreferredSize(new Dimension(80,40));
        prev.setLocation(101,0);
        prev.setToolTipText("Previous page");
        prev.addActionListener(this);
        
        imageIcon = new ImageIcon(JPreviewFrame.class.getResource("img/printers.png"));
        print = new JButton(imageIcon);
        print.setEnabled(true);
        print.setPreferredSize(new Dimension(100,40));
        print.setLocation(202,0);
        print.setToolTipText("Print");
        print.addActionListener(this);
       
        // Next is off when the cursor already sits on the last row (cursor plus one equals the row
        // count) or there are no rows.
        if (jPrewPanel.getRowsCount() == (jPrewPanel.getCursorPosition()+1) || jPrewPanel.getRowsCount() == 0)
        	next.setEnabled(false);
        
        JPanel sliderPanel = new JPanel();
        sliderPanel.setLayout(new BoxLayout(sliderPanel,BoxLayout.X_AXIS));
        sliderPanel.setPreferredSize(new Dimension(1000,50));
        sliderPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        sliderPanel.add(slider);
        
        p.add(sliderPanel);
        
        imageIcon = new ImageIcon(JPreviewFrame.class.getResource("img/export.png"));
        export = new JButton(imageIcon);
        export.setEnabled(true);
        export.setPreferredSize(new Dimension(100,40));
        export.setLocation(202,0);
        export.setToolTipText("Export");
        export.addActionListener(this);
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridLayout(1,4));
        buttonPanel.setPreferredSize(new Dimension(260,50));
        buttonPanel.add(prev);
        buttonPanel.add(next);
        buttonPanel.add(print);
        buttonPanel.add(export);
        p.add(buttonPanel);
        
        getContentPane().add(p,BorderLayout.NORTH);
	}
   

	public void setCloseSystemOnCloseWindow(boolean b) {
		bCloseSystem=b;
	}
	
	/**
	 * The paging branches show a wait cursor while the panel reads rows. They restore the default
	 * cursor on success and also on SQLException, whose message is shown in a dialog.
	 */
	public void actionPerformed(ActionEvent ae) {
	
		if( ae.getSource().equals(next)) {
			try {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				jPrewPanel.nextPage();
				jPrewPanel.repaint();
				prev.setEnabled(true);
				// Cursor plus one equal to the slider maximum means the last row was reached: with
				// 24 rows, cursor 23 turns off both Next and the slider.
				if (slider.getMaximum() == (jPrewPanel.getCursorPosition()+1)) {
					next.setEnabled(false);
					slider.setEnabled(false);
				}
			
				// When the listener is attached and the value changes, this fires stateChanged.
				// There the cursor equals the value, so no second page is loaded.
				slider.setValue(jPrewPanel.getCursorPosition());
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}catch(SQLException sqle) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(this,sqle.getMessage());
			}
		}if( ae.getSource().equals(prev)) {
			try {
			  setCursor(new Cursor(Cursor.WAIT_CURSOR));
			  jPrewPanel.prevPage();
			  jPrewPanel.repaint();
			  next.setEnabled(true);
			  // Going back re-enables Next and the slider, which reaching the end turned off.
			  slider.setEnabled(true);
			  slider.setValue(jPrewPanel.getCursorPosition());
			  setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			  
			}catch(SQLException sqle) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				JOptionPane.showMessageDialog(this,sqle.getMessage());
			} 
		}if( ae.getSource().equals(export)) {
			
			// Export and print run on new threads rather than on the event-dispatch thread that
			// delivers this action.
			ExportThread exportJPrew = new ExportThread(this, jPrewPanel,page);
			Thread thread = new Thread(exportJPrew);
			thread.start();
		}if( ae.getSource().equals(print)) {
			PrintThread printJPrew = new PrintThread(this, jPrewPanel, page); 
			Thread thread = new Thread(printJPrew);
			thread.start();
		}
	}

	public void windowOpened(WindowEvent e) {		
	}

	/**
	 * The statement and connection are taken from the result set before it closes. Any
	 * SQLException skips saving the geometry and the exit.
	 */
	public void windowClosing(WindowEvent e) {
	   try {	      
		  ResultSet rsDati = jPrewPanel.getResultSet();
		  
		  if( rsDati != null) {
		  	Statement stm = rsDati.getStatement();
		  	Connection connection = stm.getConnection();
		  	rsDati.close();
		  	stm.close();
		  	// With multi-transaction enabled the connection stays open; the default false closes
		  	// it.
		  	boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
		  	if( !bMltStm)
		  		connection.close();
		  }else if( jPrewPanel != null && jPrewPanel.getConnection()!= null) {
		  	boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
		  	if( !bMltStm)
		  		jPrewPanel.getConnection().close();
		  }
		  
		  // The geometry is stored only after the JDBC cleanup succeeded.
		  ConfigurationProperties.properties().setWndHeight(getHeight());
		  ConfigurationProperties.properties().setWndWidth(getWidth());
		  ConfigurationProperties.properties().setWndX(getX());
	      ConfigurationProperties.properties().setWndY(getY());

		  if( bCloseSystem)
		  	System.exit(0);
	   }catch(SQLException s) {
	   	 System.out.println("Chiusura Preview: "+s.getMessage());
	   }
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {		
	}

	public void windowDeiconified(WindowEvent e) {		
	}

	public void windowActivated(WindowEvent e) {		
	}

	public void windowDeactivated(WindowEvent e) {		
	} 
    
    
	/**
	 * Dragging the slider jumps to the chosen row: the cursor is set to the slider value, and
	 * nextPage loads the page from there.
	 */
	public void stateChanged(ChangeEvent e) {
		try {
		JSlider source = (JSlider) e.getSource();
		int value = source.getValue();
		// A cursor before the slider's first row, 0 after Prev to a first page of one row, counts
		// as that row, so the value Prev sets moves no page.
		int cursor = Math.max(jPrewPanel.getCursorPosition(), source.getMinimum());
		if (cursor != value) {
			jPrewPanel.setCursorPosition(value);
			jPrewPanel.nextPage();
		}
		// The slider is snapped to the cursor that nextPage left. If that changes the value, this
		// method re-enters, finds the cursor equal to the value and only repaints.
		source.setValue(jPrewPanel.getCursorPosition());
		jPrewPanel.repaint();
		prev.setEnabled(true);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}catch(SQLException sqle) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(this,sqle.getMessage());
		}
	}
}
