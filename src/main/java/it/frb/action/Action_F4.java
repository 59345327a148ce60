package it.frb.action;

import it.frb.DataReportViewer;

/**
 * Avvia il visualizzatore dei report in un nuovo thread
 */
public class Action_F4 extends ActionDataPanel
{
	public Action_F4(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		DataReportViewer drv = new DataReportViewer();
		// The viewer runs on its own thread, so its work does not block the UI.
		new Thread(drv).start();		
	}
}
