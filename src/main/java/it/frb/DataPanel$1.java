package it.frb;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultFocusManager;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

	class DataPanel$1
		extends MouseAdapter
	{
		final DataPanel dataPanel;
	
		DataPanel$1(DataPanel datapanel)
		{
			dataPanel = datapanel;
		}
	
		public void mousePressed(MouseEvent e)
		{
			dataPanel.bselectObjectRec = true;
			dataPanel.pointRectPressed.x = e.getX();
			dataPanel.pointRectPressed.y = e.getY();
			dataPanel.selectRectangle = new JLabel();
			dataPanel.selectRectangle.setBounds(dataPanel.pointRectPressed.x, dataPanel.pointRectPressed.y, 0, 0);
			Container container = (Container)e.getSource();
			// Index 0 puts the rubber band first in the child order, so it paints above the
			// existing components while it is dragged.
			container.add(dataPanel.selectRectangle, 0);
			dataPanel.selectRectangle.setBackground(new Color(3));
			dataPanel.selectRectangle.setBorder(BorderFactory.createLineBorder(Color.black));
			dataPanel.selectRectangle.setVisible(true);
			// Without Ctrl held, a new press starts a fresh selection; with Ctrl, earlier
			// selections are kept and the rectangle adds to them.
			if(!dataPanel.drg.ctrlPress)
			{
				dataPanel.drg.deselectAllJcomponent(e);
				(new DefaultFocusManager()).focusNextComponent(dataPanel.getTextArea());
			}
		}
	
		public void mouseReleased(MouseEvent e)
		{
			dataPanel.bselectObjectRec = false;
			Rectangle rec = dataPanel.selectRectangle.getBounds();
			JPanel container = (JPanel)e.getSource();
			// The rectangle is removed before the children are scanned, so it is never tested
			// against itself or cast and selected.
			container.remove(dataPanel.selectRectangle);
			container.repaint();
			Component countComp[] = container.getComponents();
			Vector jCompSelected = new Vector();
			for(int i = 0; i < countComp.length; i++)
			{
				// Every child is cast to JComponent; a plain AWT child here would throw
				// ClassCastException.
				JComponent c = (JComponent)container.getComponent(i);
				if(rec.getBounds().intersects(c.getBounds()))
				{
					c.setBorder(BorderFactory.createLineBorder(Color.red));
					jCompSelected.add(c);
				}
			}
	
			if(jCompSelected.size() > 0)
			{
				for(int i = 0; i < jCompSelected.size(); i++)
					dataPanel.drg.selectJComponent((JComponent)jCompSelected.get(i));
				
			}
		}
	
	}
