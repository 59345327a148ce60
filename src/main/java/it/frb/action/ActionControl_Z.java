/*
 * Changes the font of the selected components through a FontChooser seeded with the first selected
 * component's font. It reads the selection from drg, which setDataPanel fills in, so setDataPanel
 * must run before the action fires. With one component selected the choice goes straight to it;
 * with several, it goes to each one that still has a parent.
 */
package it.frb.action;

import it.frb.DataEngine;
import it.frb.FontChooser;

import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Cambia il Font dell'oggetto selezionato
 */
public class ActionControl_Z extends ActionDataPanel
{
	public ActionControl_Z(String action)
	{
		super(action);	
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Clears the flag that Action_Control sets and Action_Control_Released clears, so the
		// Dragger stops treating Ctrl as held once this action starts.
		drg.ctrlPress = false;
		int countObjSelected = drg.getCountVectorComponentSelected();
		if ( countObjSelected == 1 ) // nel caso in cui abbiamo selezionato un solo oggetto
		{
			JComponent jcomp = (JComponent)drg.getVectorComponentSelected().get(0);
				
			FontChooser chooser = new FontChooser((JFrame)SwingUtilities.getRoot(dataPanel),jcomp.getFont());
			DataEngine.centerWindow(chooser,null);
			chooser.show();
			// The font changes only when the dialog reports ok; otherwise the component keeps its
			// font.
			if ( chooser.ok )
			{
				Font fEdit = chooser.font;
				jcomp.setFont(fEdit);
			}
			chooser.dispose();
		}
		else
		{
			// This gives the same count as above, so this branch covers zero, where nothing
			// happens, and two or more.
			int countComponentSelected = drg.getCountVectorComponentSelected();
			if ( countComponentSelected > 0 ) // nel caso in cui abbiamo selezionato piu' oggetti
			{
				Vector vec = drg.getVectorComponentSelected();
				FontChooser chooser = new FontChooser((Frame)SwingUtilities.getRoot(dataPanel),(((JComponent)vec.get(0)).getFont()));
				chooser.show();
				if ( chooser.ok )
				{
					Font fEdit = chooser.font;
					// The loop uses the count taken before the dialog, over the vector as it is
					// now.
					for ( int i = 0; i < countComponentSelected; i++ )
					{
						JComponent jComp = (JComponent)vec.get(i);
						Container parentCont = jComp.getParent();
						// Components without a parent keep their font.
						if ( parentCont != null )
						{
							jComp.setFont(fEdit);
						}
					}
				}
				chooser.dispose();
				// Repaints so the new fonts appear.
				dataPanel.repaint();
			}
		}
	}
}
