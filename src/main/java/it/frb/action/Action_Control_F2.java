/*
 * When a connection is available, opens a new frame split in two. On the left is a schema tree
 * built by CustomTreeUtil and linked to dataPanel's SQL text area. On the right, four read-only
 * areas list the driver's string, numeric, date/time and system functions taken from
 * DatabaseMetaData. Afterwards the connection is closed unless the multi-transaction setting is
 * on. If no connection is returned, nothing is shown.
 */
package it.frb.action;

import it.frb.ConfigurationProperties;
import it.frb.Connessione;
import it.frb.DataEngine;
import it.frb.tree.CustomCellRender;
import it.frb.tree.CustomTree;
import it.frb.tree.CustomTreeUtil;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * Dati della connessione
 */
public class Action_Control_F2 extends ActionDataPanel
{
	public Action_Control_F2(String action)
	{
		super(action);
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		Connection conn = Connessione.getConnessione();
		// A null connection means no window at all.
		if ( conn != null)
		{
			JFrame jFlistTables = new JFrame();
			
			DatabaseMetaData dbmd = null;
			
				CustomTreeUtil cTreeUtil = new CustomTreeUtil();
				// With the second argument true, the model decides leaf status from each node's
				// allowsChildren flag rather than its child count.
				DefaultTreeModel treeModel = new DefaultTreeModel(cTreeUtil.getNodeRootDatabaseShema(),true);
				JTextArea sqlEd = dataPanel.getTextArea();
				CustomTree jtree = new CustomTree(treeModel,sqlEd);
				jtree.setTreeUtil(cTreeUtil);
				// The tree gets this frame as its parent before the frame is filled or shown.
				jtree.setParentFrame(jFlistTables);
				jtree.setShowsRootHandles(true);
				CustomCellRender cCR = new CustomCellRender();
				jtree.setCellRenderer(cCR);
				//Setto la modalita' di scheletro dell'albero
				jtree.putClientProperty("JTree.lineStyle","Angled");
				//Setto la selection mode
				jtree.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
				JScrollPane jSpListTables = new JScrollPane(jtree, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				
				// Four rows of equal height, one for each function list added below, in this
				// order.
				JPanel JpanelFunction = new JPanel(new GridLayout(4,1));
			// Only the metadata calls and the close are inside the try; the tree is already built
			// at this point.
			try 
			{
				dbmd = conn.getMetaData();
				
				JTextArea jTextS = new JTextArea();
				jTextS.setBorder( BorderFactory.createTitledBorder("String functions") );
				jTextS.setLineWrap(true);
				jTextS.setWrapStyleWord(true);
				jTextS.setEditable(false);
				// JDBC returns these as comma-separated name lists, so word wrapping breaks long
				// lists across lines.
				jTextS.setText(dbmd.getStringFunctions());
				JpanelFunction.add(jTextS);
				
				JTextArea jTextM = new JTextArea();
				jTextM.setBorder( BorderFactory.createTitledBorder("Numeric functions") );
				jTextM.setLineWrap(true);
				jTextM.setWrapStyleWord(true);
				jTextM.setEditable(false);
				jTextM.setText(dbmd.getNumericFunctions());
				JpanelFunction.add(jTextM);
				
				JTextArea jTextD = new JTextArea();
				jTextD.setBorder( BorderFactory.createTitledBorder("Date functions") );
				jTextD.setLineWrap(true);
				jTextD.setWrapStyleWord(true);
				jTextD.setEditable(false);
				jTextD.setText(dbmd.getTimeDateFunctions());
				JpanelFunction.add(jTextD);

				JTextArea jTextOS = new JTextArea();
				jTextOS.setBorder( BorderFactory.createTitledBorder("System functions") );
				jTextOS.setLineWrap(true);
				jTextOS.setWrapStyleWord(true);
				jTextOS.setEditable(false);
				jTextOS.setText(dbmd.getSystemFunctions());
				JpanelFunction.add(jTextOS);
				
				// The default is false, so unless the property is set the connection is closed
				// here, after every metadata call.
				boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
				if (!bMltStm) 
					conn.close();
			} 
			catch (SQLException s)
			{
				// On failure the message is shown and the frame still opens, with whatever
				// function areas were added before the exception.
				JOptionPane.showMessageDialog(null,s.getMessage());
			}
			
			JSplitPane jsplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			jsplit.setLeftComponent(jSpListTables);
			jsplit.setRightComponent(JpanelFunction);
			// In the 600-pixel-wide frame set below, 300 puts the divider at the middle.
			jsplit.setDividerLocation(300);
			jsplit.setOneTouchExpandable(true);
			jsplit.setContinuousLayout(true);
			
			jFlistTables.getContentPane().add(jsplit);
			jFlistTables.setSize(new Dimension(600,500));
			// Centred on the window that contains dataPanel.
			DataEngine.centerWindow(jFlistTables,SwingUtilities.getWindowAncestor(dataPanel));
			jFlistTables.setVisible(true);
		}
	}
}
