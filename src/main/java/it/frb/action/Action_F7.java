package it.frb.action;

import it.frb.PaletteNewComponent;

/**
 * Attiva lo scroll laterale con la tavolozza della
 * palette dei componenti sui quali e' possibile inserire
 * altri componenti
 */
public class Action_F7 extends ActionDataPanel
{
	public Action_F7(String action)
	{
		super(action);
	}
	
	/*
	 * Callback for the action when it is performed. 
	 * genera una PaletteNewComponent se la palette non e' gia' visibile
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Guard against opening a second palette while one is shown.
		if ( !dataPanel.isShowPalette() )
		{
			dataPanel.setShowPalette(true);
			new PaletteNewComponent(dataPanel);
			// Focus returns to the SQL editor after the palette opens.
			dataPanel.getTextArea().requestFocus();
		}
	}
}
