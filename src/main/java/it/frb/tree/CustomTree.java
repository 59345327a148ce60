/*
 * Shows a database's tables as a Swing tree and lets table and column names be dragged into an SQL
 * editor text area. Each table's sub-folder (Colonne, Primary Key, Primary Exported, Foreign Key,
 * Index) is emptied and refilled from JDBC DatabaseMetaData every time it is about to open. These
 * queries use the schema held by the CustomTreeUtil given through setTreeUtil. Expand and collapse
 * events swap the cursor and select the affected path. A drop ignores the event's paths, reads the
 * public pathNodeSelected field and writes text cut from node labels into the editor.
 */
package it.frb.tree;

import it.frb.ConfigurationProperties;
import it.frb.Connessione;
import it.frb.tree.drag.DragDropTreeView;
import it.frb.tree.drag.InterfacciaDragDrop;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CustomTree extends JTree implements InterfacciaDragDrop, TreeExpansionListener,
        TreeModelListener, TreeWillExpandListener {
    /**
     * Created in every constructor with this tree as both of its first two arguments;
     * isPossibleExpandedNode reads its last path.
     */
    public DragDropTreeView dragDropTreeView;
    // Contiene il path del nodo selezionato
    public TreePath pathNodeSelected = null;
    /**
     * Editor that drop writes into; only the three-argument constructor sets it, so with the other
     * constructors it stays null.
     */
    private JTextArea sqlEditorDatapanel;
    private JPanel datapanel;
    private JFrame parentFrame;
    private CustomFileView fileView;
    /**
     * Supplies the schema for every metadata query in treeWillExpand; a matched folder
     * dereferences it, so setTreeUtil must be called before any table folder is expanded.
     */
    private CustomTreeUtil jtreeUtil;

    /**
     * Builds on JTree's default sample model; no SQL editor is attached.
     */
    public CustomTree() {
        addTreeExpansionListener(this);
        addTreeWillExpandListener(this);
        setMouseTreeViewListener();
        fileView = new CustomFileView();
        setFileExtension();
        dragDropTreeView = new DragDropTreeView(this, this);
    }

    /**
     * Uses the given node as root; no SQL editor is attached.
     */
    public CustomTree(DefaultMutableTreeNode asRoot) {
        super(asRoot);
        addTreeExpansionListener(this);
        addTreeWillExpandListener(this);
        setMouseTreeViewListener();
        fileView = new CustomFileView();
        setFileExtension();
        dragDropTreeView = new DragDropTreeView(this, this);
    }

    /**
     * The only constructor that attaches the SQL editor, and it also passes that editor on to
     * DragDropTreeView.
     */
    public CustomTree(TreeModel asRoot, JTextArea sqlEditorDatapanel) {
        super(asRoot);
        this.sqlEditorDatapanel = sqlEditorDatapanel;
        addTreeExpansionListener(this);
        addTreeWillExpandListener(this);
        setMouseTreeViewListener();
        fileView = new CustomFileView();
        setFileExtension();
        dragDropTreeView = new DragDropTreeView(this, this, sqlEditorDatapanel);
    }

    private void setFileExtension() {
    }

    public CustomFileView getCustomFileView() {
        return fileView;
    }

    public JFrame getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(JFrame asParentFrame) {
        parentFrame = asParentFrame;
    }

    /**
     * Adds a new popup mouse adapter on each call, so calling it again after construction
     * registers a second one.
     */
    public void setMouseTreeViewListener() {
        addMouseListener(new CustomMouseAdapterWithPopup(this));
    }

    public void setTreeUtil(CustomTreeUtil treeUtil) {
        jtreeUtil = treeUtil;
    }

    /**
     * Restores the default cursor and selects the path just opened.
     */
    public void treeExpanded(TreeExpansionEvent event) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        TreePath treePathNodeExpand = event.getPath();
        setSelectionPath(treePathNodeExpand);
    }

    /**
     * Ends the wait cursor set in treeWillCollapse and selects the collapsed node.
     */
    public void treeCollapsed(TreeExpansionEvent event) {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        TreePath treePathNodeColl = event.getPath();
        setSelectionPath(treePathNodeColl);
    }

    /**
     * Fills a table's sub-folder from JDBC metadata just before it opens; the folder type is
     * chosen by its label.
     */
    public void treeWillExpand(TreeExpansionEvent e) {
        Connection conn = null;
        TreePath path = e.getPath();
        // Only a table's folder, the third level, is filled; its label names the folder.
        String nodeLabel = path.getPathCount() == 3 ? path.getLastPathComponent().toString() : "";
//		Controllino sulla directory Colonne
        int index = nodeLabel.lastIndexOf("Colonne");
        // lastIndexOf serves as a contains test, so any third-level label containing "Colonne"
        // takes this branch.
        if (index != -1) {
            String LabelTable = e.getPath().getParentPath().toString();
            // The parent path prints as "[Tables, ORDERS]"; offset 9 skips the nine characters
            // "[Tables, " and the end drops "]", giving "ORDERS". This holds only while the root
            // is labelled Tables, as CustomTreeUtil builds it.
            String nodeLabelTable = LabelTable.substring(9, LabelTable.length() - 1);
            nodeLabelTable = nodeLabelTable.trim();
            DefaultMutableTreeNode nColonne = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
            // If an SQLException occurs below, the folder keeps just the rows added before it.
            nColonne.removeAllChildren();
            try {
//				 Creo la connessione
                conn = Connessione.getConnessione();
                DatabaseMetaData dbMD = conn.getMetaData();
//			Estraggo le colonne già esistenti
                ResultSet rsColonneTabella = dbMD.getColumns(null, jtreeUtil.getSchema(), nodeLabelTable, null);
                while (rsColonneTabella.next()) {
                    String sNameColoumn = rsColonneTabella.getString("COLUMN_NAME");
                    String sTypeColoumn = rsColonneTabella.getString("TYPE_NAME");
                    String sSizeColoumn = rsColonneTabella.getString("COLUMN_SIZE");
                    String sDecimalDigit = rsColonneTabella.getString("DECIMAL_DIGITS");
                    // Example: a VARCHAR column NAME of size 50 with SQL NULL decimal digits
                    // becomes "NAME (VARCHAR 50|null)", because getString returns null and
                    // concatenation prints it; drop later cuts this label at "(".
                    DefaultMutableTreeNode nNameColoumn = new DefaultMutableTreeNode(sNameColoumn + " (" + sTypeColoumn + " " + sSizeColoumn + "|" + sDecimalDigit + ")");
                    nNameColoumn.setAllowsChildren(false);
                    // The folder was emptied above, so expanding it again lists each column once.
                    nColonne.add(nNameColoumn);
                }
//				 chiudo il result set
                rsColonneTabella.close();
                // When the multi-transaction setting is on, the connection is left open; otherwise
                // it is closed here and the finally block checks the setting again.
                boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                if (!bMltStm) {
                    conn.close();
                }
            } catch (SQLException s) {
                // The message is shown in a dialog and expansion goes on, showing whatever rows
                // were added.
                JOptionPane.showMessageDialog(this, s.getMessage());
            } finally {
                try {
//					chiudo la connessione
                    boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                    // Without a connection there is nothing to close.
                    if (!bMltStm && conn != null)
                        conn.close();
                } catch (SQLException s) {
                    JOptionPane.showMessageDialog(this, s.getMessage());
                }
            }
        }
//		Controllino sulla directory Primary Key
        index = nodeLabel.lastIndexOf("Primary Key");
        // The branches are separate ifs, not else-if, and reuse conn, so each runs whenever its
        // text appears in the label.
        if (index != -1) {
            String LabelTable = e.getPath().getParentPath().toString();
            String nodeLabelTable = LabelTable.substring(9, LabelTable.length() - 1);
            nodeLabelTable = nodeLabelTable.trim();
            DefaultMutableTreeNode nColonne = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
            nColonne.removeAllChildren();
            try {
//				 Creo la connessione
                conn = Connessione.getConnessione();
                DatabaseMetaData dbMD = conn.getMetaData();
//			Estraggo le chiavi primarie
                ResultSet rsPrimaryKey = dbMD.getPrimaryKeys(null, jtreeUtil.getSchema(), nodeLabelTable);
                while (rsPrimaryKey.next()) {
                    String sNamePRColumn = rsPrimaryKey.getString("COLUMN_NAME");
                    String sNamePR = rsPrimaryKey.getString("PK_NAME");
                    // Label form "ID (PK_ORDERS)": the column, then the key name; drop keeps the
                    // part before "(".
                    DefaultMutableTreeNode nNameColoumn = new DefaultMutableTreeNode(sNamePRColumn + " (" + sNamePR + ")");
                    nNameColoumn.setAllowsChildren(false);
                    nColonne.add(nNameColoumn);
                }
//					 chiudo il result set
                rsPrimaryKey.close();
//				 chiudo la connessione
                boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                if (!bMltStm) {
                    conn.close();
                }
            } catch (SQLException s) {
                JOptionPane.showMessageDialog(this, s.getMessage());
            } finally {
                try {
                    boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                    if (!bMltStm && conn != null)
                        conn.close();
                } catch (SQLException s) {
                    JOptionPane.showMessageDialog(this, s.getMessage());
                }
            }
        }
//		Controllino sulla directory Primary Exported
        index = nodeLabel.lastIndexOf("Primary Exported");
        if (index != -1) {
            String LabelTable = e.getPath().getParentPath().toString();
            String nodeLabelTable = LabelTable.substring(9, LabelTable.length() - 1);
            nodeLabelTable = nodeLabelTable.trim();
            DefaultMutableTreeNode nColonne = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
            nColonne.removeAllChildren();
            try {
//				 Creo la connessione
                conn = Connessione.getConnessione();
                DatabaseMetaData dbMD = conn.getMetaData();
//			Estraggo le chiavi esportate
                ResultSet rsPriKeyTabella = dbMD.getExportedKeys(null, jtreeUtil.getSchema(), nodeLabelTable);
                while (rsPriKeyTabella.next()) {
                    String sNamePRColumn = rsPriKeyTabella.getString("PKCOLUMN_NAME");
                    String sNamePRTable = rsPriKeyTabella.getString("FKTABLE_NAME");
                    String sNameFK = rsPriKeyTabella.getString("FK_NAME");
                    // Label form "ID --> LINES  FK_LINES": this table's key column, then the
                    // referencing table and the foreign key name.
                    DefaultMutableTreeNode nNameColoumn = new DefaultMutableTreeNode(sNamePRColumn + " --> " + sNamePRTable + "  " + sNameFK);
                    nNameColoumn.setAllowsChildren(false);
                    nColonne.add(nNameColoumn);
                }
//					 chiudo il result set
                rsPriKeyTabella.close();
//				 chiudo la connessione
                boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                if (!bMltStm)
                    conn.close();
            } catch (SQLException s) {
                JOptionPane.showMessageDialog(this, s.getMessage());
            } finally {
                try {
//					chiudo la connessione
                    boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                    if (!bMltStm && conn != null)
                        conn.close();
                } catch (SQLException s) {
                    JOptionPane.showMessageDialog(this, s.getMessage());
                }
            }
        }
//		Controllino sulla directory Foreign Key
        index = nodeLabel.lastIndexOf("Foreign Key");
        if (index != -1) {
            String LabelTable = e.getPath().getParentPath().toString();
            String nodeLabelTable = LabelTable.substring(9, LabelTable.length() - 1);
            nodeLabelTable = nodeLabelTable.trim();
            DefaultMutableTreeNode nColonne = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
            nColonne.removeAllChildren();
            try {
// Creo la connessione
                conn = Connessione.getConnessione();
                DatabaseMetaData dbMD = conn.getMetaData();
//			Estraggo le chiavi importate
                ResultSet rsForKeyTabella = dbMD.getImportedKeys(null, jtreeUtil.getSchema(), nodeLabelTable);
                while (rsForKeyTabella.next()) {
                    String sNameFKTable = rsForKeyTabella.getString("PKTABLE_NAME");
                    String sNameFKColumn = rsForKeyTabella.getString("FKCOLUMN_NAME");
                    String sNameFK = rsForKeyTabella.getString("PK_NAME");
                    // Label form "ORDER_ID <-- ORDERS  PK_ORDERS": the local column, then the
                    // referenced table and its key name.
                    DefaultMutableTreeNode nNameColoumn = new DefaultMutableTreeNode(sNameFKColumn + " <-- " + sNameFKTable + "  " + sNameFK);
                    nNameColoumn.setAllowsChildren(false);
                    nColonne.add(nNameColoumn);
                }
//					 chiudo il result set
                rsForKeyTabella.close();
//				 chiudo la connessione
                boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                if (!bMltStm)
                    conn.close();
            } catch (SQLException s) {
                JOptionPane.showMessageDialog(this, s.getMessage());
            } finally {
                try {
//					chiudo la connessione
                    boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                    if (!bMltStm && conn != null)
                        conn.close();
                } catch (SQLException s) {
                    JOptionPane.showMessageDialog(this, s.getMessage());
                }
            }
        }
//		Controllino sulla directory Index
        index = nodeLabel.lastIndexOf("Index");
        if (index != -1) {
            String LabelTable = e.getPath().getParentPath().toString();
            String nodeLabelTable = LabelTable.substring(9, LabelTable.length() - 1);
            nodeLabelTable = nodeLabelTable.trim();
            DefaultMutableTreeNode nColonne = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
            nColonne.removeAllChildren();
            try {
// Creo la connessione
                conn = Connessione.getConnessione();
                DatabaseMetaData dbMD = conn.getMetaData();
//			Estraggo gli indici
                ResultSet rsIndexTabella = dbMD.getIndexInfo(null, jtreeUtil.getSchema(), nodeLabelTable, false, true);
                while (rsIndexTabella.next()) {
                    String sNameIndex = rsIndexTabella.getString("INDEX_NAME");
                    String sNameIndexColumn = rsIndexTabella.getString("COLUMN_NAME");
                    // Rows of type tableIndexStatistic carry a null INDEX_NAME and are skipped.
                    if (sNameIndex != null) {
                        DefaultMutableTreeNode nNameColoumn = new DefaultMutableTreeNode(sNameIndex + " on " + sNameIndexColumn);
                        nNameColoumn.setAllowsChildren(false);
                        nColonne.add(nNameColoumn);
                    }
                }
//					 chiudo il result set
                rsIndexTabella.close();
//				 chiudo la connessione
                boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                if (!bMltStm)
                    conn.close();
            } catch (SQLException s) {
                JOptionPane.showMessageDialog(this, s.getMessage());
            } finally {
                try {
//					chiudo la connessione
                    boolean bMltStm = ConfigurationProperties.properties().getUseMultiTransaction(false);
                    if (!bMltStm && conn != null)
                        conn.close();
                } catch (SQLException s) {
                    JOptionPane.showMessageDialog(this, s.getMessage());
                }
            }
        }
    }

    public void treeWillCollapse(TreeExpansionEvent e) {
        // Stays until treeCollapsed switches back to the default cursor.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    public void dragEnter(DropTargetDragEvent e) {
        // Any drag over the tree is accepted with the action the user chose; dragOver does the
        // same.
        e.acceptDrag(e.getDropAction());
    }

    public void dragExit(DropTargetEvent e) {
    }

    public void dragOver(DropTargetDragEvent e) {
        e.acceptDrag(e.getDropAction());
    }

    public void dropActionChanged(DropTargetDragEvent e) {
        // isDragAcceptable returns true in every case, so the else branch is the one taken.
        if (!isDragAcceptable(e))
            e.rejectDrag();
        else
            e.acceptDrag(e.getDropAction());
    }

    /**
     * What is inserted depends only on the depth of pathNodeSelected: 2 is a table, 4 is an entry
     * inside a table folder; the root, a folder or any other depth inserts nothing.
     */
    public void drop(DropTargetDropEvent e, TreePath pathSource, TreePath pathTarget) {
        String nameTable = null;
        String nameNode = null;
        // The caret position marks where a table name is spliced into non-empty text.
        int caretPosition = sqlEditorDatapanel.getCaretPosition();
//		caso in cui trascino dentro sqlEditorDatapanel il nome della Tabella
        if (pathNodeSelected.getPathCount() == 2) {
            String stringPath = pathNodeSelected.toString();
            // The +2 skips the comma and the space that TreePath.toString puts between components,
            // so "[Tables, ORDERS]" yields "ORDERS " once the closing bracket is dropped.
            int indexlast = stringPath.lastIndexOf(',') + 2;
            nameNode = stringPath.substring(indexlast, stringPath.length() - 1) + " ";
            // An empty editor gets a whole query, e.g. "Select * From ORDERS "; otherwise the name
            // is inserted at the caret.
            if (sqlEditorDatapanel.getText().equals(""))
                sqlEditorDatapanel.setText("Select * From " + nameNode);
            else {
                String sText = sqlEditorDatapanel.getText();
                sText = sText.substring(0, caretPosition) + nameNode + sText.substring(caretPosition);
                sqlEditorDatapanel.setText(sText);
            }

        }
// 		caso in cui trascino dentro sqlEditorDatapanel il nome di un nodo foglia della tabella
        if (pathNodeSelected.getPathCount() == 4) {
            // Example: the column label "ID (NUMBER 10|0)" is cut at "(" to "ID " and then becomes
            // "ID ,".
            String stringPath = pathNodeSelected.toString();
            int indexlast = stringPath.lastIndexOf(',') + 2;
            nameNode = stringPath.substring(indexlast, stringPath.length() - 1);
            int indexlast2 = nameNode.lastIndexOf('(');
            // Key labels start with their column, index labels end with it ("INDEX on COLUMN").
            if (indexlast2 == -1 && nameNode.indexOf(" on ") != -1) nameNode = nameNode.substring(nameNode.indexOf(" on ") + 4) + " ";
            // Labels without "(" are cut at their first space, so "ID --> LINES  FK" gives "ID,".
            if (indexlast2 == -1) indexlast2 = nameNode.indexOf(' ');
            nameNode = nameNode.substring(0, indexlast2) + ",";
            // Two levels up is the table node; here lastIndexOf(',')+1 keeps the leading space, so
            // "[Tables, ORDERS]" gives " ORDERS." and the text gains "  ORDERS.ID,".
            stringPath = pathNodeSelected.getParentPath().getParentPath().toString();
            indexlast = stringPath.lastIndexOf(',') + 1;
            nameTable = stringPath.substring(indexlast, stringPath.length() - 1) + ".";
            // This case appends at the end of the text; the caret is not used.
            sqlEditorDatapanel.setText(sqlEditorDatapanel.getText() + " " + nameTable + nameNode);
        }

    }

    public boolean isDragAcceptable(DropTargetDragEvent e) {
        return true;
    }

    public boolean isDropAcceptable(DropTargetDropEvent e) {
        return true;
    }

    public void treeStructureChanged(TreeModelEvent treeModelEvent) {
    }

    public void treeNodesInserted(TreeModelEvent treeModelEvent) {
    }

    public void treeNodesRemoved(TreeModelEvent treeModelEvent) {
    }

    public void treeNodesChanged(TreeModelEvent treeModelEvent) {
    }

    public void dragEnter(DragSourceDragEvent e) {
    }

    public void dragOver(DragSourceDragEvent e) {
    }

    public void dragExit(DragSourceEvent e) {
    }

    public void dropActionChanged(DragSourceDragEvent e) {
    }

    public void dragDropEnd(DragSourceDropEvent e) {
    }


    public boolean isPossibleExpandedNode(ActionEvent e) {
        // Returns false only when the tree shows its root and the drag's last path is that root
        // row; with a hidden root it is always true.
        if (CustomTreeUtil.isRootPath(this, dragDropTreeView.getLastPath()))
            return false;
        return true;
    }

    public void autoscroll(Point pt) {
        // A point between or below rows yields -1 and scrolls nothing.
        int nRow = getRowForLocation(pt.x, pt.y);
        if (nRow < 0)
            return;

        Rectangle raOuter = getBounds();
        // getBounds().y is the tree's offset in its parent and is negative when scrolled, so pt.y
        // + raOuter.y is the distance from the visible top. With y -200 and pt.y 205 that is 5,
        // inside the 12-pixel band, so the row above is shown. Any other point brings the next row
        // into view; both directions stop at the first and last rows.
        nRow = (pt.y + raOuter.y <= 12) ? ((nRow <= 0) ? 0 : nRow - 1) : ((nRow < getRowCount() - 1) ? nRow + 1 : nRow);
        scrollRowToVisible(nRow);
    }

    public Insets getAutoscrollInsets() {
        // Each inset is the part of the tree hidden beyond one edge of the parent plus 12 pixels,
        // so autoscroll fires in a 12-pixel band along the visible edges. Example: a tree at y
        // -200, height 1000, in a parent at y 0, height 300, gives top 212 and bottom
        // 1000-300-0-200+12 = 512.
        Rectangle raOuter = getBounds();
        Rectangle raInner = getParent().getBounds();
        return new Insets(
                raInner.y - raOuter.y + 12, raInner.x - raOuter.x + 12,
                raOuter.height - raInner.height - raInner.y + raOuter.y + 12,
                raOuter.width - raInner.width - raInner.x + raOuter.x + 12);
    }
}
