package it.frb.action;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Questa classe permette di spaziare i componenti all'interno del pannello
 * in linea verticale
 */
public class ActionSpace_V extends ActionAddComponent
{

	public ActionSpace_V(String action)
	{
		super(action);
	}
	
	/*
	 * Callback for the action when it is performed. sposta gli oggetti successivi mantenendo
	 * la distanza tra i primi due
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		Vector vObj = dataPanel.getGestoreDragger().getVectorComponentSelected();
		/*Oggetto prototipo di riferimento*/
		if ((vObj!=null)&&(vObj.size()>2))
		{		
			JComponent prototipoObj = (JComponent)vObj.get(0);
			Rectangle recPrototipo = prototipoObj.getBounds();
			
			/*Oggetto successivo al prototipo*/
			JComponent succObj = (JComponent)vObj.get(1);
			Rectangle recSucc = succObj.getBounds();
			
			double d = recPrototipo.getY()+recPrototipo.getHeight();
			
			// Gap between the first one's bottom edge and the second one's top edge; e.g.
			// y=10,h=20 and y=40 give delta 10.
			double delta = recSucc.getY() - d;
			// Nothing moves when the second overlaps or lies above the first; x is left unchanged.
			if (delta > 0) // l'oggetto da movere si trova piu' in basso
			{
				for (int i=2;i<vObj.size();i++)
				{
					double d2 = recSucc.getY()+recSucc.height + delta;
					
					JComponent other = (JComponent)vObj.get(i);
					other.setLocation(other.getLocation().x, (int)d2);
					// Each placed component becomes the anchor for the next, so heights add up
					// down the column.
					recSucc = other.getBounds();
				}
			}
		}
	}
}
