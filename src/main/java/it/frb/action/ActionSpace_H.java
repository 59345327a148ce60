package it.frb.action;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Questa classe permette di spaziare i componenti all'interno del pannello
 * in linea orizzontale
 */
public class ActionSpace_H extends ActionAddComponent
{

	public ActionSpace_H(String action)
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
			
			double d = recPrototipo.getX()+recPrototipo.getWidth();
			
			// Gap between the first one's right edge and the second one's left edge; e.g.
			// x=10,w=50 and x=80 give delta 20, so the third lands at 80+w2+20.
			double delta = recSucc.getX() - d;
			// Nothing moves when the second overlaps or lies left of the first; y is left
			// unchanged.
			if (delta > 0) // l'oggetto da movere si trova a destra
			{
				for (int i=2;i<vObj.size();i++)
				{
					double d2 = recSucc.getX()+recSucc.width + delta;
					
					JComponent other = (JComponent)vObj.get(i);
					other.setLocation((int)d2, other.getLocation().y);
					// Each placed component becomes the anchor for the next, so widths add up
					// along the row.
					recSucc = other.getBounds();
				}
			}
		}
	}
}
