/*
 * Switches Swing to the Metal look and feel, refreshes every component under dataPanel's root, and
 * stores "Metal" as the chosen look and feel.
 */
package it.frb.action;

import it.frb.ConfigurationProperties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * setta il LOOK&FEEL su METAL
 */
public class Action_F10 extends ActionDataPanel
{	
	public Action_F10(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		try
		{
			UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			// Reached only when setLookAndFeel does not throw.
			SwingUtilities.updateComponentTreeUI(SwingUtilities.getRoot(dataPanel));
		} 
		catch (ClassNotFoundException ex)
		{
		}
		catch (IllegalAccessException ex)
		{
		}
		catch (InstantiationException ex)
		{
		} 
		catch (UnsupportedLookAndFeelException ex)
		{
		}
		
		// Runs even when the switch above failed, so "Metal" is stored either way.
		ConfigurationProperties.properties().setLookAndFeel("Metal");
	}
}
