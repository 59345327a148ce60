package it.frb.action;

import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Questa classe permette di selezionare tutti i componenti sovrastanti l'elemento corrente.
 */
public class ActionControl_Up extends ActionAddComponent
{

	public ActionControl_Up(String action)
	{
		super(action);
	}
	
	/*
	 * Callback for the action when it is performed. seleziona i componenti che si trovano
	 * alla stessa altezza o piu' in alto dell'oggetto di riferimento
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		Vector vObj = dataPanel.getGestoreDragger().getVectorComponentSelected();
		JPanel jpTemp = (JPanel)dataPanel.getGestoreDragger().dadContainer;
		
		/*Oggetto prototipo di riferimento*/
		if ((vObj!=null)&&(vObj.size()>0))
		{
			// The first selected component is the reference; only its top edge is used.
			JComponent prototipoObj = (JComponent)vObj.get(0);
			int limitey = SwingUtilities.convertPoint(prototipoObj.getParent(), prototipoObj.getLocation(), jpTemp).y;
			// Screen y grows downward, so limitey >= Y keeps components whose top edge is at or
			// above the reference's top edge, taken in the band. Each match leaves the band, so the
			// band is walked from its last child.
			for (int i = jpTemp.getComponentCount() - 1; i >= 0; i--)
			{
				Object obj = jpTemp.getComponent(i);
				if ( obj instanceof JComponent )
				{
					JComponent jcompObj = (JComponent)obj;
					int Y = jcompObj.getY();
					if ( limitey  >= Y )
					{
						// Each match gets a red border and is added to the selection, so earlier
						// selections stay selected.
						jcompObj.setBorder(BorderFactory.createLineBorder(Color.red));
						dataPanel.getGestoreDragger().selectJComponent(jcompObj);
					}
				}
			}
		}
	}
}
