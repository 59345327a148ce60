package it.frb;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

	class DataPanel$2
		extends MouseMotionAdapter
	{
		final DataPanel dataPanel;
	
		DataPanel$2(DataPanel datapanel)
		{
			dataPanel = datapanel;
		}
	
		public void mouseMoved(MouseEvent mouseevent)
		{
		}
	
		/**
		 * Only one branch runs, picked by the quadrant of the cursor relative to the press point.
		 * Pressed at (100,100) and dragged to (60,130), the box moves to (60,100) with size 40x30.
		 */
		public void mouseDragged(MouseEvent e)
		{
			if(!dataPanel.bselectObjectRec)
				return;
			// Strict comparisons: a drag exactly level with or in line with the press point
			// matches no branch, so the box keeps its last size.
			if(e.getX() > dataPanel.pointRectPressed.x && e.getY() > dataPanel.pointRectPressed.y)
			{
				dataPanel.selectRectangle.setLocation(dataPanel.pointRectPressed.x, dataPanel.pointRectPressed.y);
				dataPanel.selectRectangle.setSize(e.getX() - dataPanel.pointRectPressed.x, e.getY() - dataPanel.pointRectPressed.y);
			}
			if(e.getX() < dataPanel.pointRectPressed.x && e.getY() > dataPanel.pointRectPressed.y)
			{
				dataPanel.selectRectangle.setLocation(e.getX(), dataPanel.pointRectPressed.y);
				dataPanel.selectRectangle.setSize(dataPanel.pointRectPressed.x - e.getX(), e.getY() - dataPanel.pointRectPressed.y);
			}
			if(e.getX() < dataPanel.pointRectPressed.x && e.getY() < dataPanel.pointRectPressed.y)
			{
				dataPanel.selectRectangle.setLocation(e.getX(), e.getY());
				dataPanel.selectRectangle.setSize(dataPanel.pointRectPressed.x - e.getX(), dataPanel.pointRectPressed.y - e.getY());
			}
			if(e.getX() > dataPanel.pointRectPressed.x && e.getY() < dataPanel.pointRectPressed.y)
			{
				dataPanel.selectRectangle.setLocation(dataPanel.pointRectPressed.x, e.getY());
				dataPanel.selectRectangle.setSize(e.getX() - dataPanel.pointRectPressed.x, dataPanel.pointRectPressed.y - e.getY());
			}
		}
	
	}
