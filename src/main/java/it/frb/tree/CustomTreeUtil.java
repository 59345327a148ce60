/*
 * Builds the root of the database tree from JDBC metadata and keeps the chosen schema. CustomTree
 * reads that schema back through getSchema for its per-table folder queries.
 * getNodeRootDatabaseShema asks the user to pick a schema when the database reports more than one.
 * It then adds one node per base table, each with five empty folder children whose labels
 * CustomTree matches on expansion. Static helpers build, test and print JTree paths.
 */
package it.frb.tree;

import it.frb.ConfigurationProperties;
import it.frb.Connessione;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CustomTreeUtil {
	private File fl;
	/**
	 * Until a dialog choice sets it, this is null and queries are not narrowed by schema; a
	 * cancelled dialog also sets null.
	 */
	private String schema = null;

	public DefaultMutableTreeNode getNodeRootDatabaseShema() {
		Connection conn = null;
		ResultSet rsTables = null;
		// The "Tables" label is relied on by CustomTree, which cuts table names out of path
		// strings by the length of "[Tables, ".
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Tables");
		Vector vTables = new Vector();
		try {
			conn = Connessione.getConnessione();
			DatabaseMetaData dbMD = conn.getMetaData();
			Vector vSchemas = new Vector();
			ResultSet rsSchemas = null;
			try {
				rsSchemas = dbMD.getSchemas();
				while (rsSchemas.next()) {
					String schemas = rsSchemas.getString("TABLE_SCHEM");
					vSchemas.add(schemas);
				}
				rsSchemas.close();

				// Array degli schemi tra cui l'utente puo' scegliere
				Object[] possibilities = new Object[vSchemas.size()];
				for (int i = 0; i < vSchemas.size(); i++) {
					possibilities[i] = vSchemas.get(i);
				}
				// With zero or one schema no dialog appears and schema keeps whatever value it
				// already had.
				if (vSchemas.size() <= 1) {
				} else {
					schema = (String) JOptionPane.showInputDialog(null, "You choose the scheme.",
							"Scheme present on the Database", JOptionPane.INFORMATION_MESSAGE, null, possibilities,
							possibilities[0]);
				}
			} catch (SQLException e) {
			}
			// If listing schemas fails, tables are still read with the schema as it stands; a null
			// schema asks for every schema.
			if (schema != null) {
				rsTables = dbMD.getTables(null, schema, null, null);
			}
			else {
				rsTables = dbMD.getTables(null, null, null, null);
			}
			while (rsTables.next()) {
				String tableName = rsTables.getString("TABLE_NAME");
				String ttype = rsTables.getString("TABLE_TYPE");
				// Only rows typed TABLE get a node, so views and other types are left out.
				if (ttype.equals("TABLE")) {
					DefaultMutableTreeNode nTable = new DefaultMutableTreeNode(tableName);
					// Folder labels must match the strings CustomTree.treeWillExpand searches for,
					// or the folder is never filled.
					DefaultMutableTreeNode nColonne = new DefaultMutableTreeNode("Colonne");
					DefaultMutableTreeNode nPrimaryKey = new DefaultMutableTreeNode("Primary Key");
					DefaultMutableTreeNode nPrimaryKeyExp = new DefaultMutableTreeNode("Primary Exported");
					DefaultMutableTreeNode nForeignKey = new DefaultMutableTreeNode("Foreign Key");
					DefaultMutableTreeNode nIndexKey = new DefaultMutableTreeNode("Index");
					nTable.add(nColonne);
					nTable.add(nPrimaryKey);
					nTable.add(nPrimaryKeyExp);
					nTable.add(nForeignKey);
					nTable.add(nIndexKey);
					root.add(nTable);
				}

			}
			rsTables.close();
			boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
			if (!bMltStm)
				conn.close();
			return root;
		} catch (SQLException s) {
			// On a metadata error the message is shown and the root is still returned, holding any
			// tables added before the failure.
			JOptionPane.showMessageDialog(null, s.getMessage());
		} finally {
			try {
				boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
				if (!bMltStm && conn != null)
					conn.close();
			} catch (SQLException s) {
				JOptionPane.showMessageDialog(null, s.getMessage());
			}
		}
		return root;
	
	}
	
	public String getSchema()
	{
		return schema;
	}
	
	/**
	 * Restituisce un oggetto TreePath relativo al nodo identificato 
	 * dall'indice <code>nChildIndex</code> il cui padre corrisponde 
	 * a <code>pathParent</code>.
	 * 
	 * @param nChildIndex indice del figlio.
	 * @param pathParent path del padre.
	 * @return un oggetto TreePath.
	 */
	public static TreePath getChildPath(JTree jT, TreePath pathParent, int nChildIndex) {
		TreeModel model = jT.getModel();
		// Asks the tree's model for the child, so the index must be within that parent's child
		// count in the model.
		return pathParent.pathByAddingChild(
			model.getChild(
				pathParent.getLastPathComponent(), 
				nChildIndex));
	}
	
	/**
	 * Metodo di verifica se <code>path</code> &egrave; il percorso del nodo root.
	 * 
	 * @param path Percorso da conrollare.
	 * @return true se <code>path</code> &egrave; il percorso del nodo root.
	 */
	public static boolean isRootPath(JTree jT, TreePath path) {
		// getRowForPath is -1 for a path not shown, and row 0 is the root only when the root is
		// visible, so only a visible root path passes.
		if (jT.isRootVisible() && jT.getRowForPath(path) == 0)
			return true;
		
		return false;
	}
	
	/**
	 * Metodo statico per stampare su <code>System.out</code> eventi di tipo 
	 * <code>TreeModelEvent</code>
	 * 
	 * @param e Evento da stampare.
	 */
	public static void sayWhat(TreeModelEvent e) {
		System.out.println(e.getTreePath().getLastPathComponent());
		int[] nIndex = e.getChildIndices();
		for (int i = 0; i < nIndex.length; i++) {
			System.out.println(i + ". " + nIndex[i]);
		}
	}
	
	public static String getStringFromTreePath(TreePath asObjTreePath) {
		// Example: [Tables, ORDERS, Colonne] becomes "TablesORDERS/Colonne", since the first child
		// is appended without a separator.
		String path = asObjTreePath.getPathComponent(0).toString();
		
		for (int i = 1; i < asObjTreePath.getPathCount(); i++) {
			if (i == 1)
				path += asObjTreePath.getPathComponent(i);
			else 
				path += "/" + asObjTreePath.getPathComponent(i);
		}
		
		return path;
	}
}
