/*
 * Runs a print job for a preview component while a small progress window is shown. The constructor
 * builds the hidden, centered window and its progress bar. run asks for page setup, hands the
 * format, job and bar to the printable, hides the component and shows the print dialog; if that is
 * accepted, it prints with the progress window visible. The printable must be a JPreviewPanel or a
 * DataReportViewer.ReportView.
 */
package it.frb;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class PrintThread implements Runnable {
    private int page;
    private JWindow print;
    private JProgressBar bar;
    private Printable jPrewPanel;
    private Toolkit objToolkit = Toolkit.getDefaultToolkit();
    private Dimension dScSize = objToolkit.getScreenSize();
    private JFrame owner;


    /** Creates a new instance of PrintThread */
    public PrintThread( JFrame owner, Printable jPrewPanel, int page ) {
        print = new JWindow( owner );
        // Centers a 500 by 20 window: on a 1920 by 1080 screen it sits at (710, 530).
        print.setBounds( dScSize.width / 2 - 250, dScSize.height / 2 - 10, 500, 20 );
        // Counts from 1 up to the page count.
        bar = new JProgressBar( JProgressBar.HORIZONTAL, 1, page );
        bar.setStringPainted( true );
        bar.setString( "" );
        print.getContentPane().add( bar );
        print.setVisible( false );

        this.jPrewPanel = jPrewPanel;
        this.page = page;
    }

    public JProgressBar getJProgressBarPrint() {
        return bar;
    }

    public void run() {
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            try {
                security.checkPrintJobAccess();
            } catch( SecurityException se) {
                System.out.println("Security error trying to print data !!! :(");
            }
        } else {
            System.out.println("No security manager !!! :(");
            PrinterJob printJob = PrinterJob.getPrinterJob();
            PageFormat pf = null;

            try {
                // pageDialog returns the default format unchanged if the user cancels, so printing
                // continues with it.
                pf = printJob.pageDialog( printJob.defaultPage() );
                // The printable is set before the casts, so a ReportView still gets it; that type
                // receives only the job, because a failed JPreviewPanel cast jumps to the catch.
                printJob.setPrintable( jPrewPanel, pf );
                ( (JPreviewPanel) jPrewPanel).setFormatPage( pf );
                ( (JPreviewPanel) jPrewPanel).setPrintJob( printJob );
                ( (JPreviewPanel) jPrewPanel).setJProgressBar( bar );
            } catch ( ClassCastException e ) {
                ( (DataReportViewer.ReportView) jPrewPanel).setPrintJob( printJob );
            }

            ( (JComponent) jPrewPanel ).setVisible( false );
            // Resets the lastPage flag on whichever type the printable is, before printing starts.
            try {
                ( (JPreviewPanel) jPrewPanel).lastPage = false;
            } catch ( ClassCastException exc ) {
                ( (DataReportViewer.ReportView) jPrewPanel).lastPage = false;
            }

            // A cancelled dialog skips printing, and the component is shown again either way.
            if( printJob.printDialog() ) {
                try {
                    print.setVisible( true );
                    // print blocks until the job finishes; exceptions are printed, and the
                    // progress window is hidden afterwards.
                    printJob.print();
                }
                catch( Exception ex ) {
                    ex.printStackTrace();
                }
                print.setVisible( false );
                // After a completed print, getJProgressBarPrint returns null.
                bar = null;
            }

            ( (JComponent) jPrewPanel ).setVisible( true );
        }
    }
}
