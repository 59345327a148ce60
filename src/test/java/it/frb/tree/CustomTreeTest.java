/*
 * Builds an H2 in-memory database with DEPT and EMP, where EMP.DEPT references DEPT, then walks
 * the schema tree made by CustomTreeUtil inside a CustomTree tied to a text area. It checks the
 * table nodes, the column nodes that expanding fills in, and the text a drop into the editor
 * inserts for a table and for a foreign key. It also checks that expanding again adds no second
 * set of columns, and that a table the database lacks gets no columns.
 */
package it.frb.tree;

import static org.junit.Assert.assertEquals;

import it.frb.Dialogs;
import it.frb.admin.ConnectionDefinition;
import it.frb.admin.ConnectionPool;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class CustomTreeTest {

  @Test
  public void listsTablesExpandsColumnsAndDropsATableInTheEditor() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while keep holds a connection
    // open, and OLD_INFORMATION_SCHEMA selects H2's older metadata tables.
    String url = "jdbc:h2:mem:tree;DB_CLOSE_DELAY=-1;OLD_INFORMATION_SCHEMA=TRUE";
    Connection keep = DriverManager.getConnection(url, "SA", "");
    try (Statement st = keep.createStatement()) {
      st.execute("CREATE TABLE DEPT(CODE VARCHAR(10) PRIMARY KEY, DESCR VARCHAR(40))");
      st.execute("CREATE TABLE EMP(ID INT PRIMARY KEY, NAME VARCHAR(30), DEPT VARCHAR(10) REFERENCES DEPT(CODE))");
    }
    ConnectionPool.setConnectionDefinition(new ConnectionDefinition("tree", "org.h2.Driver", url, "SA", "", ""));

    CustomTreeUtil util = new CustomTreeUtil();
    // The prompt raised while the root is built is answered with OK and PUBLIC.
    Dialogs.answer(JOptionPane.OK_OPTION, "PUBLIC");
    DefaultMutableTreeNode root = util.getNodeRootDatabaseShema();
    assertEquals(2, root.getChildCount());
    assertEquals("DEPT", root.getChildAt(0).toString());
    DefaultMutableTreeNode emp = (DefaultMutableTreeNode) root.getChildAt(1);
    assertEquals("EMP", emp.toString());

    JTextArea editor = new JTextArea();
    CustomTree tree = new CustomTree(new DefaultTreeModel(root, true), editor);
    tree.setTreeUtil(util);
    TreePath empPath = new TreePath(new Object[] {root, emp});
    // Expanding EMP's first child, its columns node, fills in one node per column, three here.
    tree.expandPath(empPath.pathByAddingChild(emp.getChildAt(0)));
    DefaultMutableTreeNode columns = (DefaultMutableTreeNode) emp.getChildAt(0);
    assertEquals(3, columns.getChildCount());
    assertEquals("NAME (CHARACTER VARYING 30|0)", columns.getChildAt(1).toString());

    // The drop reads the node to insert from pathNodeSelected, which is set here directly instead
    // of by a mouse selection.
    tree.pathNodeSelected = empPath;
    DropTarget target = editor.getDropTarget();
    target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(1, 1),
            DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY));
    // A table node dropped on the empty editor gives a select of all its columns, with a trailing
    // space.
    assertEquals("Select * From EMP ", editor.getText());

    // Collapsing and expanding again must keep three columns rather than add them twice.
    tree.collapsePath(empPath.pathByAddingChild(columns));
    tree.expandPath(empPath.pathByAddingChild(columns));
    assertEquals(3, columns.getChildCount());

    // EMP's fourth child holds its foreign keys; dropping the first appends the reference EMP.DEPT
    // and a comma to the existing text.
    TreePath foreignKeys = empPath.pathByAddingChild(emp.getChildAt(3));
    tree.expandPath(foreignKeys);
    tree.pathNodeSelected = foreignKeys.pathByAddingChild(emp.getChildAt(3).getChildAt(0));
    target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(1, 1),
            DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY));
    assertEquals("Select * From EMP   EMP.DEPT,", editor.getText());

    // A table the database lacks, with a columns node named Colonne, must stay without columns
    // once expanded.
    DefaultMutableTreeNode stock = new DefaultMutableTreeNode("StockIndex");
    stock.add(new DefaultMutableTreeNode("Colonne"));
    root.add(stock);
    tree.expandPath(new TreePath(new Object[] {root, stock}));
    assertEquals(0, ((DefaultMutableTreeNode) stock.getChildAt(0)).getChildCount());
  }
}
