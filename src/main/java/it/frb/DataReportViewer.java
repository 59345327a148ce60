/*
 * Shows a paged report read from a .dpv file in a scrollable frame and sends it to the printer.
 * loadReport, usually reached through run, takes the file from the given path or a chooser and
 * reads it with XmlFileReader. It places the components of "page.1" in a ReportView panel and
 * builds the slider and buttons. The slider drives navigation: next and prev only move it, and its
 * change listener swaps in that page's components. The nested ReportView reads the viewer's xmlFR,
 * totalPage, maxWidth, maxHeight and printBar, so loading must finish before the slider moves or
 * printing starts.
 */
package it.frb;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JWindow;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

	public class DataReportViewer extends
		JFrame
		implements Runnable, ActionListener, WindowListener, ChangeListener, MouseListener
	{

		/**
		 * Panel holding the components of the current page; printing reuses the same panel, one
		 * page at a time.
		 */
		private ReportView reportView;
	
		private JScrollPane jsP;
	
		/**
		 * File to open; null makes loadReport ask for one with a file chooser.
		 */
		private String path;
	
		/**
		 * Bottom edge of the lowest component added so far, in pixels; with maxWidth it sizes the
		 * panel and the print scale.
		 */
		private int maxHeight;
	
		private int maxWidth;
	
		/**
		 * Number of the page last put on screen by stateChanged, starting at 1.
		 */
		private int counter;
	
		/**
		 * Page count reported by the reader; it bounds the slider and the pages printed.
		 */
		private int totalPage;
	
		private JWindow loadingWindow;
	
		private JLabel label;
	
		private Toolkit objToolkit;
	
		private Dimension dScSize;
	
		private JButton next;
	
		private JButton prev;
	
		private JButton print;
	
		private JSlider slider;
	
		/**
		 * Source of every page's components, looked up by keys of the form "page.N"; windowClosing
		 * sets it to null.
		 */
		private XmlFileReader xmlFR;
	
		/**
		 * Progress bar of the running print; ReportView.print writes the current page to it.
		 */
		private JProgressBar printBar;
	
		public DataReportViewer()
		{
			this(null);
		}
	
		public DataReportViewer(String path)
		{
			maxHeight = 0;
			maxWidth = 0;
			counter = 1;
			this.path = path;
			// A viewer started on a file, the *.dpv start of DataReport, ends the program when it is
			// closed (windowClosed); one opened from the designer only hides.
			if(path != null)
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setTitle(path);
			setBounds(0, 0, 1024, 768);
			addWindowListener(this);
			reportView = new ReportView(this, null);
			reportView.setBackground(Color.white);
			jsP = new JScrollPane(reportView);
			objToolkit = Toolkit.getDefaultToolkit();
			dScSize = objToolkit.getScreenSize();
			loadingWindow = new JWindow(this);
			loadingWindow.setBounds((dScSize.width / 2) - 100, (dScSize.height / 2) - 10, 200, 20);
			label = new JLabel("Loading .....");
			label.setFont(new Font(null, Font.BOLD, 15));
			label.setBackground(Color.white);
			loadingWindow.getContentPane().add(label);
			loadingWindow.setVisible(false);
		}
	
		/**
		 * Runs once per report: pages are 1-based and loaded lazily, so only page 1 is built here
		 * and later pages come from stateChanged. An OutOfMemoryError while reading ends the
		 * program; other exceptions reach the caller, which is run.
		 */
		public void loadReport() throws Exception
		{
			try
			{
			
				JFileChooser chooser = null;
				// With no path and no chooser result nothing loads.
				int returnVal = JFileChooser.CANCEL_OPTION;
				if(path == null)
				{
					chooser = new JFileChooser();
					XmlFileFilter filter = new XmlFileFilter();
					filter.addExtension("dpv");
					filter.setDescription("DataReport exp.");
					chooser.setFileFilter(filter);
					returnVal = chooser.showOpenDialog(this);
				}
				// A given path skips the chooser entirely.
				if(returnVal == JFileChooser.APPROVE_OPTION || path != null)
				{
					// The small undecorated "Loading" window stays centred on screen until the
					// frame itself is shown.
					loadingWindow.setVisible(true);
					Iterator iteratorObjectF;
					if(path == null)
					{
						xmlFR = new XmlFileReader(chooser.getSelectedFile().getAbsolutePath(), false);
						setTitle(chooser.getSelectedFile().getAbsolutePath());
					} else
					{
						xmlFR = new XmlFileReader(path, false);
						setTitle(path);
					}
					totalPage = xmlFR.getTotalPage();
					Vector vObjF = xmlFR.getObjects("page.1");
					for(iteratorObjectF = vObjF.iterator(); iteratorObjectF.hasNext();)
					{
						Object obj = iteratorObjectF.next();
						// Report text is shown read-only, and labels get this viewer as mouse
						// listener so a double click can open their text.
						if(obj instanceof JTextComponent)
							((JTextComponent) obj).setEditable(false);
						else
						if(obj instanceof JLabel)
							((JLabel) obj).addMouseListener(this);
						reportView.add((JComponent) obj);
						UpdateDimensionPreviewPanel((JComponent) obj);
					}
	
					// The panel has no layout manager (null), so its scroll size comes only from
					// this preferred size, the farthest component edge on the page.
					reportView.setPreferredSize(new Dimension(maxWidth, maxHeight));
					Rule ruleHeader = new Rule(Rule.HORIZONTAL, true);
					ruleHeader.setPreferredHeight(Rule.SIZE);
					Rule ruleRow = new Rule(Rule.VERTICAL, true);
					ruleRow.setPreferredWidth(Rule.SIZE);
					jsP.setColumnHeaderView(ruleHeader);
					jsP.setRowHeaderView(ruleRow);
					Corner cornerUR = new Corner();
					Corner cornerUL = new Corner();
					Corner cornerLL = new Corner();
					jsP.setCorner(JScrollPane.UPPER_LEFT_CORNER, cornerUL);
					jsP.setCorner(JScrollPane.UPPER_RIGHT_CORNER, cornerUR);
					jsP.setCorner(JScrollPane.LOWER_LEFT_CORNER, cornerLL);
					createButton();
					getContentPane().add(jsP, BorderLayout.CENTER);
					loadingWindow.setVisible(false);
					setVisible(true);
				}
			} catch(OutOfMemoryError e)
			{
				this.setVisible(false);
				JOptionPane.showMessageDialog(null, "Out of Memory error - Non enough memory - To reduce the dimensions of the report and to retry.");
				System.exit(0);
			}
		}
	
		/**
		 * Builds the toolbar at the top of the frame: the page slider on the left, then prev, next
		 * and print.
		 */
		private void createButton()
		{
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
			next = new JButton(new ImageIcon(JPreviewFrame.class.getResource("img/next.png")));
			next.setPreferredSize(new Dimension(80, 40));
			next.setLocation(0, 0);
			next.addActionListener(this);
			// The range is 1 to totalPage, starting at page 1.
			slider = new JSlider(JSlider.HORIZONTAL, 1, totalPage, 1);
			slider.putClientProperty("JSlider.isFilled", Boolean.TRUE);
			slider.setPaintTicks(true);
			slider.setMajorTickSpacing(1);
			slider.setMinorTickSpacing(1);
			slider.setPaintLabels(true);
			// Snapping to ticks spaced 1 apart keeps the value on whole page numbers.
			slider.setSnapToTicks(true);
			slider.setPreferredSize(new Dimension(1100, 40));
			slider.addChangeListener(this);
			prev = new JButton(new ImageIcon(JPreviewFrame.class.getResource("img/prev.png")));
			prev.setEnabled(false);
			prev.setPreferredSize(new Dimension(80, 40));
			prev.setLocation(101, 0);
			prev.addActionListener(this);
			print = new JButton(new ImageIcon(JPreviewFrame.class.getResource("img/printers.png")));
			print.setEnabled(true);
			print.setPreferredSize(new Dimension(100, 40));
			print.setLocation(202, 0);
			print.addActionListener(this);
			// A one-page report leaves both paging buttons disabled, since prev starts disabled.
			if(totalPage <= 1)
				next.setEnabled(false);
			JPanel sliderPanel = new JPanel();
			sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.X_AXIS));
			sliderPanel.setPreferredSize(new Dimension(1000, 50));
			sliderPanel.setBorder(BorderFactory.createLoweredBevelBorder());
			sliderPanel.add(slider);
			buttonPanel.add(sliderPanel);
			JPanel button = new JPanel();
			button.setLayout(new GridLayout(1, 4));
			button.setPreferredSize(new Dimension(260, 50));
			button.add(prev);
			button.add(next);
			button.add(print);
			buttonPanel.add(button);
			getContentPane().add(buttonPanel, BorderLayout.NORTH);
		}
	
		/**
		 * The paging buttons only move the slider; setValue calls stateChanged synchronously,
		 * which loads the page and sets the buttons' enabled state.
		 */
		public void actionPerformed(ActionEvent actionEvent)
		{
			if(actionEvent.getSource().equals(next))
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				slider.setValue(slider.getValue() + 1);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			if(actionEvent.getSource().equals(prev))
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				slider.setValue(slider.getValue() - 1);
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			if(actionEvent.getSource().equals(print))
			{
				// Printing runs on its own thread. printBar must be set before print() runs, since
				// ReportView.print writes progress to it.
				PrintThread printJPrew = new PrintThread(this, reportView, totalPage);
				printBar = printJPrew.getJProgressBarPrint();
				new Thread(printJPrew).start();
			}
		}
	
		/**
		 * Grows maxWidth and maxHeight to cover the component's far edge and never shrinks them,
		 * so the size covers every page shown so far. Example: a component at x=50 with width 200
		 * raises maxWidth to 250 if it was smaller.
		 */
		private void UpdateDimensionPreviewPanel(JComponent obj)
		{
			if(obj.getLocation().x + obj.getSize().width > maxWidth)
				maxWidth = obj.getLocation().x + obj.getSize().width;
			if(obj.getLocation().y + obj.getSize().height > maxHeight)
				maxHeight = obj.getLocation().y + obj.getSize().height;
		}
	
		/**
		 * Asks for a page format and a print dialog, then prints the report as a Book of totalPage
		 * pages, each drawn by reportView.
		 */
		private void PrintThis(Printable prObj)
		{
			SecurityManager security = System.getSecurityManager();
			if(security != null)
				try
				{
					security.checkPrintJobAccess();
				}
				catch(SecurityException se)
				{
					System.out.println("Security error trying to print data !!! :(");
				}
			else
			{
				PrinterJob printJob = PrinterJob.getPrinterJob();
				reportView.setPrintJob(printJob);
				PageFormat pf = printJob.pageDialog(printJob.defaultPage());
				printJob.setPrintable(prObj, pf);
				Book book = new Book();
				// Every page of the Book uses the format chosen in the page dialog; PrinterJob
				// asks reportView for indexes 0 to totalPage - 1.
				book.append(reportView, pf, totalPage);
				printJob.setPageable(book);
				if(printJob.printDialog())
					try
					{
						printJob.print();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
			}
		}
	
		/**
		 * Also called directly by ReportView.print to restore the on-screen page after printing.
		 * Example: with totalPage 3, value 2 enables both buttons; value 3 enables prev and
		 * disables next.
		 */
		public void stateChanged(ChangeEvent e)
		{
			JSlider source = (JSlider) e.getSource();
			int value = source.getValue();
			Vector vObjF = xmlFR.getObjects("page." + value);
			counter = value;
			Iterator iteratorObjectF = vObjF.iterator();
			// Removes the previous page's components before the new page's are added, so pages
			// never overlap on the panel.
			reportView.removeAll();
			while(iteratorObjectF.hasNext()) 
			{
				Object obj = iteratorObjectF.next();
				if(obj instanceof JTextComponent)
					((JTextComponent) obj).setEditable(false);
				else
				if(obj instanceof JLabel)
					((JLabel) obj).addMouseListener(this);
				reportView.add((JComponent) obj);
				UpdateDimensionPreviewPanel((JComponent) obj);
			}
			if(value == 1)
			{
				prev.setEnabled(false);
				// With a single page, next stays disabled; it was disabled in createButton.
				if(totalPage > 1)
					next.setEnabled(true);
			} else
			if(value == totalPage)
			{
				if(totalPage > 1)
					prev.setEnabled(true);
				next.setEnabled(false);
			} else
			{
				prev.setEnabled(true);
				next.setEnabled(true);
			}
			// Uses the extent built up over all pages shown so far, not just this one.
			reportView.setPreferredSize(new Dimension(maxWidth, maxHeight));
			reportView.repaint();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	
		public void windowClosing(WindowEvent windowEvent)
		{
			xmlFR = null;
	
		}
	
		public void windowOpened(WindowEvent windowEvent)
		{
		}
	
		public void windowClosed(WindowEvent windowEvent)
		{
			System.exit(0);
		}
	
		public void windowDeiconified(WindowEvent windowEvent)
		{
		}
	
		public void windowDeactivated(WindowEvent windowEvent)
		{
		}
	
		public void windowActivated(WindowEvent windowEvent)
		{
		}
	
		public void windowIconified(WindowEvent windowEvent)
		{
		}
	
		/**
		 * Runnable entry point, so the report can load on a thread of its own.
		 */
		public void run()
		{
			try
			{
				loadReport();
			}
			catch(Exception e)
			{
				// The loading window would otherwise stay on screen over the error dialog.
				loadingWindow.setVisible(false);
				JOptionPane.showMessageDialog(null, e);
				// A viewer started on a file closes, which ends the program (windowClosed).
				if(path != null)
					dispose();
			}
		}
	
		public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
		{
			return super.imageUpdate(img, infoflags, x, y, width, height);
		}


		/**
		 * Report panel that is shown inside the scroll pane and also serves as the Printable for
		 * every printed page.
		 */
		static class ReportView
			extends JPanel implements Printable
		{
	
			/**
			 * Set to 0 and read by no method of this class.
			 */
			public int pagIndexPrint;
	
			private PrinterJob printerJob;
	
			public boolean lastPage;
	
			public ReportView(DataReportViewer viewer, LayoutManager layout)
			{
				super(layout);
				this.viewer = viewer;
				pagIndexPrint = 0;
				lastPage = false;
			}
	
			public void setPrintJob(PrinterJob prj)
			{
				printerJob = prj;
			}
	
			/**
			 * Reuses the on-screen panel: each call replaces its children with that page's
			 * components. Past the last page it puts the page of the slider back on screen and
			 * answers NO_SUCH_PAGE.
			 */
			public int print(Graphics g, PageFormat pf, int pageIndex)
					throws PrinterException
			{
				// pageIndex is zero-based while page keys start at 1, so index totalPage is the
				// first page that does not exist.
				if(pageIndex >= viewer.totalPage)
				{
					// The slider never moved during printing, so this reloads its page onto the
					// panel.
					viewer.stateChanged(new ChangeEvent(viewer.slider));
					return NO_SUCH_PAGE;
				}
				viewer.reportView.removeAll();
				Vector vObjF = viewer.xmlFR.getObjects("page." + (pageIndex + 1));
				for(Iterator iteratorObjectF = vObjF.iterator(); iteratorObjectF.hasNext();)
				{
					Object obj = iteratorObjectF.next();
					viewer.reportView.add((JComponent) obj);
				}
	
				viewer.reportView.repaint();
				viewer.printBar.setString("Pagina " + (pageIndex + 1));
				viewer.printBar.setValue(pageIndex + 1);
				Graphics2D g2 = (Graphics2D) g;
				// Without double buffering, paint draws straight into the printer's Graphics and
				// not into an off-screen screen buffer.
				disableDoubleBuffering(this);
				g2.translate(pf.getImageableX(), pf.getImageableY());
				// Fits the whole report extent, not just this page, onto the printable area.
				// Example: imageable 468 x 648 with maxWidth 936 and maxHeight 800 gives 0.5 and
				// 0.81, and both axes use 0.5.
				double scaleX = pf.getImageableWidth() / viewer.maxWidth;
				double scaleY = pf.getImageableHeight() / viewer.maxHeight;
				// shrink to fit the page keeping the aspect ratio, never enlarge
				if(scaleX < 1.0D || scaleY < 1.0D)
				{
					if(scaleX < scaleY)
						scaleY = scaleX;
					else
						scaleX = scaleY;
					g2.scale(scaleX, scaleY);
				}
				paint(g2);
				// The RepaintManager is shared by the whole component tree, so buffering is
				// switched back on for normal screen painting.
				enableDoubleBuffering(this);
				return PAGE_EXISTS;
			}
	
			/**
			 * Inside a scroll pane the parent is the viewport and the grandparent is the
			 * JScrollPane; revalidating its vertical bar after each paint lets the bar pick up a
			 * new preferred size.
			 */
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				if(getParent().getParent() instanceof JScrollPane)
				{
					JScrollBar verticalBar = ((JScrollPane) getParent().getParent()).getVerticalScrollBar();
					verticalBar.revalidate();
				}
			}
	
			public void disableDoubleBuffering(Component c)
			{
				RepaintManager currentManager = RepaintManager.currentManager(c);
				currentManager.setDoubleBufferingEnabled(false);
			}
	
			public void enableDoubleBuffering(Component c)
			{
				RepaintManager currentManager = RepaintManager.currentManager(c);
				currentManager.setDoubleBufferingEnabled(true);
			}
	
			public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
			{
				return super.imageUpdate(img, infoflags, x, y, width, height);
			}
	
			/**
			 * Owning viewer, whose fields carry the page data and print state this panel reads.
			 */
			final DataReportViewer viewer;
		}
		/**
		 * Only report labels get this listener, from loadReport and stateChanged; a double click
		 * passes the label's text and this frame's root pane to WindowText.showInputDialog.
		 */
		public void mouseClicked(MouseEvent event) {
			if(event.getClickCount() == 2)
			{
				JComponent obj = (JComponent)event.getSource();
				if(obj instanceof JLabel && ((JLabel)obj).getText() != null) 
					WindowText.showInputDialog("",((JLabel)obj).getText(),SwingUtilities.getRootPane(this),true);
			}
		}
		public void mouseEntered(MouseEvent event) {}
		public void mouseExited(MouseEvent event) {}
		public void mousePressed(MouseEvent event) {}
		public void mouseReleased(MouseEvent event) {}
	}
