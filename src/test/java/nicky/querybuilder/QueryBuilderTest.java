/*
 * Tests the query builder's model, diagram and preview against an H2 in-memory database with
 * CUSTOMER and ORDERS, which every test shares through one static connection. Two tests fill a
 * QueryModel by hand and compare getSyntax with the expected layout: each clause keyword on its
 * own line, each item indented by a tab and the items of a list ending in commas. The other tests
 * drive a QueryBuilder through its column checkboxes, its WHERE text and its action map keys. They
 * save, clear and reload a model, remove one query of a union and read the rows that the preview's
 * table shows.
 */
package nicky.querybuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import it.frb.Dialogs;
import nicky.querybuilder.sample.QueryPreview;

import org.junit.BeforeClass;
import org.junit.Test;

public class QueryBuilderTest {
  /**
   * Opened once for the class and left open; with DB_CLOSE_DELAY=-1 the tables and rows stay for
   * every test.
   */
  private static Connection conn;

  @BeforeClass
  public static void database() throws Exception {
    conn = DriverManager.getConnection("jdbc:h2:mem:qb;DB_CLOSE_DELAY=-1;OLD_INFORMATION_SCHEMA=TRUE", "SA", "");
    try (Statement st = conn.createStatement()) {
      st.execute("CREATE TABLE CUSTOMER(ID INT PRIMARY KEY, NAME VARCHAR(20))");
      st.execute("CREATE TABLE ORDERS(ID INT PRIMARY KEY, CUST_ID INT, TOTAL INT)");
      st.execute("INSERT INTO CUSTOMER VALUES (1, 'ANNA'), (2, 'BRUNO')");
    }
  }

  @Test
  public void syntaxOfAFullModel() {
    QueryModel model = new QueryModel();
    model.distinct = true;
    QueryTokens.Table a = new QueryTokens.Table(null, "customer");
    a.setAlias("a");
    QueryTokens.Table o = new QueryTokens.Table(null, "orders");
    o.setAlias("o");
    model.tables.add(a);
    model.tables.add(o);
    model.expressions.add(new QueryTokens.Column(a, "id"));
    model.expressions.add(new QueryTokens.Column(a, "name"));
    model.expressions.add(new QueryTokens.Expression("COUNT(*) AS n"));
    // The join's left column belongs to a, which is listed first, so the join is written as given,
    // with the ON condition after the joined table.
    model.joins.add(new QueryTokens.Join("INNER JOIN", new QueryTokens.Column(a, "id"), "=", new QueryTokens.Column(o, "cust_id")));
    // The first condition is written without its AND, and each later one starts its line with it.
    model.where.add(new QueryTokens.Condition("AND", "a.id", ">", "3"));
    model.where.add(new QueryTokens.Condition("AND", "o.total", "<", "10"));
    model.group.add(new QueryTokens.Expression("a.id"));
    model.group.add(new QueryTokens.Expression("a.name"));
    model.having.add(new QueryTokens.Condition("AND", "COUNT(*)", ">", "1"));
    // false gives DESC.
    model.order.add(new QueryTokens.Order("a.name", false));
    assertEquals("SELECT DISTINCT\n\ta.id,\n\ta.name,\n\tCOUNT(*) AS n\nFROM\n\tcustomer a\n\tINNER JOIN orders o ON a.id = o.cust_id"
            + "\nWHERE\n\ta.id > 3\n\tAND o.total < 10\nGROUP BY\n\ta.id,\n\ta.name\nHAVING\n\tCOUNT(*) > 1\nORDER BY\n\ta.name DESC",
            model.getSyntax());
  }

  @Test
  public void joinReachedFromItsForeignSideIsMirrored() {
    QueryModel model = new QueryModel();
    QueryTokens.Table a = new QueryTokens.Table(null, "A");
    QueryTokens.Table b = new QueryTokens.Table(null, "B");
    // B is listed before A, but the join's left column is from A, so B is written first and the
    // join is mirrored: LEFT OUTER becomes RIGHT OUTER while the ON keeps A.X = B.Y; with no
    // expressions the list is *.
    model.tables.add(b);
    model.tables.add(a);
    model.joins.add(new QueryTokens.Join("LEFT OUTER JOIN", new QueryTokens.Column(a, "X"), "=", new QueryTokens.Column(b, "Y")));
    assertEquals("SELECT\n\t*\nFROM\n\tB\n\tRIGHT OUTER JOIN A ON A.X = B.Y", model.getSyntax());
  }

  /**
   * Returns the first checkbox with the given text across the diagram's entities, or null; when
   * two tables share a column name, the earlier entity's box wins.
   */
  private static JCheckBox box(QueryBuilder qb, String column) {
    for (Object e : qb.diagram.entities) {
      for (Object b : ((QueryBuilder.Entity) e).boxes) {
        if (((JCheckBox) b).getText().equals(column)) {
          return (JCheckBox) b;
        }
      }
    }
    return null;
  }

  @Test
  public void tickedColumnsMakeTheSyntaxAndASavedModelLoadsBack() {
    QueryBuilder qb = new QueryBuilder(conn);
    // An empty builder gives no model.
    assertNull(qb.getModelClone());
    // Adding CUSTOMER makes one entity with a checkbox per column, two here.
    qb.add(new QueryTokens.Table("PUBLIC", "CUSTOMER"), true);
    assertEquals(2, ((QueryBuilder.Entity) qb.diagram.entities.get(0)).boxes.size());
    // Ticked boxes put schema-qualified columns in the select list, and the WHERE text is taken as
    // typed.
    box(qb, "ID").doClick();
    box(qb, "NAME").doClick();
    qb.whereText.setText("PUBLIC.CUSTOMER.ID > 0");
    String syntax = qb.getModelClone().getSyntax();
    assertEquals("SELECT\n\tPUBLIC.CUSTOMER.ID,\n\tPUBLIC.CUSTOMER.NAME\nFROM\n\tPUBLIC.CUSTOMER\nWHERE\n\tPUBLIC.CUSTOMER.ID > 0", syntax);
    // save captures the builder; clear-diagram empties it, and load must bring back both the
    // syntax and the ticked boxes.
    QueryModel saved = QueryModel.save(qb);
    qb.getActionMap().get("clear-diagram").actionPerformed(null);
    assertNull(qb.getModelClone());
    saved.load(qb);
    assertEquals(syntax, qb.getModelClone().getSyntax());
    assertTrue(box(qb, "NAME").isSelected());
  }

  @Test
  public void removingTheFirstUnionKeepsTheSecond() {
    QueryBuilder qb = new QueryBuilder(conn);
    qb.add(new QueryTokens.Table(null, "CUSTOMER"), true);
    // Each union-add starts another query, so CUSTOMER ends up in the first and ORDERS in the
    // second and third, and TOTAL is ticked in the third.
    qb.getActionMap().get("union-add").actionPerformed(null);
    qb.add(new QueryTokens.Table(null, "ORDERS"), true);
    qb.getActionMap().get("union-add").actionPerformed(null);
    qb.add(new QueryTokens.Table(null, "ORDERS"), true);
    box(qb, "TOTAL").doClick();
    // The union selector is the builder's first child.
    QueryUnions unions = (QueryUnions) qb.getComponent(0);
    unions.setSelectedIndex(1);
    qb.getActionMap().get("union-remove").actionPerformed(null);
    // After the second query is removed the index stays 1, which now holds the former third with
    // its ticked TOTAL; the first, with nothing ticked, is written with *.
    assertEquals(1, unions.getSelectedIndex());
    assertEquals("SELECT\n\tORDERS.TOTAL\nFROM\n\tORDERS", qb.syntax.getText());
    unions.setSelectedIndex(0);
    assertEquals("SELECT\n\t*\nFROM\n\tCUSTOMER\nUNION\nSELECT\n\tORDERS.TOTAL\nFROM\n\tORDERS", qb.getModelClone().getSyntax());
  }

  @Test
  public void previewShowsTheRowsOfTheQuery() {
    QueryModel model = new QueryModel();
    QueryTokens.Table c = new QueryTokens.Table(null, "CUSTOMER");
    model.tables.add(c);
    model.expressions.add(new QueryTokens.Column(c, "NAME"));
    model.order.add(new QueryTokens.Order("NAME", false));
    // The preview runs the model on conn; with NAME in descending order, BRUNO comes before ANNA
    // in the first row.
    JTable rows = (JTable) Dialogs.find(new QueryPreview(conn, model).getContentPane(), JTable.class::isInstance);
    assertEquals(2, rows.getRowCount());
    assertEquals("NAME", rows.getColumnName(0));
    assertEquals("BRUNO", rows.getValueAt(0, 0));
  }
}
