/*
 * Builds a SQL query visually. add turns a table into an Entity box in the Diagram, with one check
 * box per column read from JDBC metadata. Ticking a box rewrites the select text through
 * columnTicked. Any edit to a clause area goes through TextListener, which re-ticks the boxes from
 * the select text and refreshes the syntax view. In join mode, releasing the mouse on a column
 * calls joinDragged, which adds or removes an INNER JOIN that Diagram draws as a line. The
 * Diagram's syncing flag stops programmatic ticks from feeding back into the select text.
 */
package nicky.querybuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The visual query builder: a diagram of table boxes, each with a check box per column, joined by
 * links drawn in join mode; the clause tabs (WHERE, GROUP BY, HAVING, ORDER BY and the select
 * list, one item a line); the syntax view, the table browser and the union tabs.
 */
public class QueryBuilder extends JPanel
{
    /**
     * When on, a table added a second time gets an alias built from its name, an underscore and
     * the current box count.
     */
    public static boolean autoAlias = true;
    public static boolean useIdentifierQuote = false;

    private final Connection connection;
    final Diagram diagram;
    final QuerySyntax syntax;
    final JTabbedPane clauses = new JTabbedPane();
    final JTextArea whereText = new JTextArea();
    final JTextArea groupText = new JTextArea();
    final JTextArea havingText = new JTextArea();
    final JTextArea orderText = new JTextArea();
    final JTextArea selectText = new JTextArea();
    private final QueryUnions unions;
    private final QueryBrowser browser;
    /**
     * While true, a click on a column box does not change the select list, and releasing on a
     * column makes or removes a join.
     */
    private boolean joinMode = false;

    public QueryBuilder(final Connection connection)
    {
        super(new BorderLayout());
        this.connection = connection;
        this.diagram = new Diagram(this);
        this.syntax = new QuerySyntax(this);
        this.unions = new QueryUnions(this);
        this.browser = new QueryBrowser(this);

        // The order here fixes the tab indexes: 0 where, 1 group by, 2 having, 3 order by, 4
        // select; ActionClear refers to index 3 by number.
        final JTextArea[] texts = {this.whereText, this.groupText, this.havingText, this.orderText, this.selectText};
        final String[] titles = {"where", "group by", "having", "order by", "select"};
        final TextListener listener = new TextListener(this);
        for (int i = 0; i < texts.length; i++)
        {
            texts[i].getDocument().addDocumentListener(listener);
            this.clauses.addTab(titles[i], new JScrollPane(texts[i]));
        }

        final JTabbedPane tabbed = new JTabbedPane();
        tabbed.addTab("syntax", this.syntax);
        tabbed.addTab("objects", this.browser);
        final JSplitPane spTab = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        spTab.setLeftComponent(tabbed);
        spTab.setRightComponent(this.clauses);
        spTab.setDividerLocation(380);
        final JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        sp.setTopComponent(new JScrollPane(this.diagram));
        sp.setBottomComponent(spTab);
        sp.setDividerLocation(250);
        this.add(this.unions, BorderLayout.SOUTH);
        this.add(sp, BorderLayout.CENTER);

        this.getActionMap().put("clear-diagram", new ActionClear(this));
        this.getActionMap().put("change-work-mode", new ActionWorkMode(this));
        final JPopupMenu popup = new JPopupMenu();
        popup.add(this.getActionMap().get("union-add"));
        popup.add(this.getActionMap().get("union-remove"));
        this.diagram.setComponentPopupMenu(popup);
        try
        {
            // A failure to load the browser is only printed, and the builder is still shown.
            this.browser.connectionChanged();
        }
        catch (final SQLException sqle)
        {
            sqle.printStackTrace();
        }
    }

    public Connection getConnection()
    {
        return this.connection;
    }

    /**
     * True when the driver qualifies tables with a schema.
     */
    public boolean jdbcUseSchema() throws SQLException
    {
        return this.connection.getMetaData().supportsSchemasInDataManipulation();
    }

    /**
     * The query built so far with its union branches, or null when nothing is built.
     */
    public QueryModel getModelClone()
    {
        // Nothing is built when the syntax view has no model or the diagram has no boxes.
        if (this.syntax.querymodel == null || this.diagram.getEntityCount() == 0)
            return null;
        final ArrayList models = this.unions.unload();
        // The selected union slot, or slot 0 when none is selected (-1), is replaced by the
        // current diagram. With three slots and the second selected, the result is a copy of slot
        // 0 whose unions are slots 1 (the current diagram) and 2.
        models.set(Math.max(this.unions.getSelectedIndex(), 0), QueryModel.save(this));
        final QueryModel model = ((QueryModel) models.get(0)).copy();
        model.unions.clear();
        model.unions.addAll(models.subList(1, models.size()));
        return model;
    }

    /**
     * Adds a table box with a check box for each of its columns; interactive, the syntax is
     * refreshed at once.
     */
    void add(final QueryTokens.Table table, final boolean interactive)
    {
        // With one box already showing ORDERS, adding ORDERS again aliases it ORDERS_1.
        if (autoAlias && this.diagram.getEntity(table) != null)
            table.setAlias(table.getName() + "_" + this.diagram.getEntityCount());
        final ArrayList columns = new ArrayList();
        try
        {
            // The second pass runs only when the first finds no columns, so a name typed in lower
            // case still finds columns stored under an upper-case name.
            for (int pass = 0; pass < 2 && columns.isEmpty(); pass++)
            {
                final String name = pass == 0 ? table.getName() : table.getName().toUpperCase();
                // A null catalog does not narrow the search, and "%" matches every column.
                final ResultSet rs = this.connection.getMetaData().getColumns(null, table.getSchema(), name, "%");
                while (rs.next())
                    columns.add(rs.getString("COLUMN_NAME"));
                rs.close();
            }
        }
        catch (final SQLException sqle)
        {
            // On a metadata error the box is still added, with the columns found so far, possibly
            // none.
            sqle.printStackTrace();
        }
        final Entity entity = new Entity(this, table, columns);
        final int count = this.diagram.getEntityCount();
        // Boxes are placed four to a row, 190 apart across and 210 down: the sixth box (count 5)
        // goes to x=200, y=220.
        entity.setLocation(10 + (count % 4) * 190, 10 + (count / 4) * 210);
        this.diagram.entities.add(entity);
        this.diagram.add(entity);
        this.diagram.revalidate();
        this.diagram.repaint();
        // Ticks the new box's columns that the select text already lists.
        this.diagram.syncChecks();
        if (interactive)
            this.syntax.refresh();
    }

    /**
     * Empties the diagram and the clauses, leaving the union tabs as they are.
     */
    void clearContent()
    {
        this.diagram.entities.clear();
        this.diagram.joins.clear();
        this.diagram.removeAll();
        this.diagram.revalidate();
        this.diagram.repaint();
        this.whereText.setText("");
        this.groupText.setText("");
        this.havingText.setText("");
        this.orderText.setText("");
        this.selectText.setText("");
    }

    /**
     * A column ticked goes at the end of the select list; unticked, it leaves it.
     */
    void columnTicked(final QueryTokens.Column column, final boolean selected)
    {
        final StringBuffer text = new StringBuffer();
        // Each non-empty line is kept trimmed, except one equal to the column's text, with or
        // without a trailing comma, ignoring case. Blank lines disappear as a side effect. Because
        // the column is removed before it is appended, ticking never lists it twice.
        final String[] lines = this.selectText.getText().split("\n");
        for (int i = 0; i < lines.length; i++)
        {
            final String line = lines[i].trim();
            if (line.length() > 0 && !(line.equalsIgnoreCase(column.toString()) || line.equalsIgnoreCase(column + ",")))
                text.append(text.length() > 0 ? "\n" : "").append(line);
        }
        if (selected)
            text.append(text.length() > 0 ? "\n" : "").append(column);
        // setText fires TextListener, so the boxes and the syntax view follow the new text.
        this.selectText.setText(text.toString());
    }

    /**
     * In join mode a drag from a column of one box to a column of another adds the join, or removes
     * it when it is there already.
     */
    void joinDragged(final Entity source, final String sourceColumn, final MouseEvent e)
    {
        // The release event's point is relative to the check box the press began on, so it is
        // converted to diagram coordinates before looking up what lies under it.
        final Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this.diagram);
        final Component target = SwingUtilities.getDeepestComponentAt(this.diagram, p.x, p.y);
        final Entity entity = (Entity) SwingUtilities.getAncestorOfClass(Entity.class, target);
        // Nothing happens outside join mode, or when the release lands off a column check box,
        // outside any box, or on the box where the drag started.
        if (!this.joinMode || !(target instanceof JCheckBox) || entity == null || entity == source)
            return;
        final QueryTokens.Column primary = new QueryTokens.Column(source.table, sourceColumn);
        final QueryTokens.Column foreign = new QueryTokens.Column(entity.table, ((JCheckBox) target).getText());
        for (int i = 0; i < this.diagram.joins.size(); i++)
        {
            final QueryTokens.Join join = (QueryTokens.Join) this.diagram.joins.get(i);
            // A join matches only in the same direction, ignoring case. Dragging B's column to A's
            // column when the join A to B exists therefore adds a second join.
            if (join.getPrimary().toString().equalsIgnoreCase(primary.toString()) && join.getForeign().toString().equalsIgnoreCase(foreign.toString()))
            {
                this.diagram.joins.remove(i);
                this.diagram.repaint();
                this.syntax.refresh();
                return;
            }
        }
        // New joins are always INNER JOIN with "=".
        this.diagram.joins.add(new QueryTokens.Join("INNER JOIN", primary, "=", foreign));
        this.diagram.repaint();
        this.syntax.refresh();
    }

    /**
     * The drawing of the table boxes and of the join links between their columns.
     */
    static class Diagram extends JPanel
    {
        final QueryBuilder builder;
        final ArrayList entities = new ArrayList();
        final ArrayList joins = new ArrayList();
        /**
         * Set by syncChecks around its own setSelected calls, so Entity.itemStateChanged ignores
         * them instead of rewriting the select text.
         */
        boolean syncing = false;

        Diagram(final QueryBuilder builder)
        {
            super(null);
            this.builder = builder;
            this.setBackground(Color.white);
        }

        public int getEntityCount()
        {
            return this.entities.size();
        }

        ArrayList getTables()
        {
            final ArrayList tables = new ArrayList();
            for (int i = 0; i < this.entities.size(); i++)
                tables.add(((Entity) this.entities.get(i)).table);
            return tables;
        }

        Entity getEntity(final QueryTokens.Table table)
        {
            for (int i = 0; i < this.entities.size(); i++)
                if (((Entity) this.entities.get(i)).table.sameAs(table))
                    return (Entity) this.entities.get(i);
            return null;
        }

        /**
         * The column of a box written as in the select list, or null; its name keeps the case of
         * the text.
         */
        QueryTokens.Column getColumn(final String text)
        {
            for (int i = 0; i < this.entities.size(); i++)
            {
                final Entity entity = (Entity) this.entities.get(i);
                for (int j = 0; j < entity.boxes.size(); j++)
                {
                    final String name = ((JCheckBox) entity.boxes.get(j)).getText();
                    // The first box, across all boxes in order, whose column text equals the given
                    // text ignoring case wins.
                    if (new QueryTokens.Column(entity.table, name).toString().equalsIgnoreCase(text))
                        return new QueryTokens.Column(entity.table, text.substring(text.length() - name.length()));
                }
            }
            return null;
        }

        /**
         * A column box is ticked when the column is in the select list.
         */
        void syncChecks()
        {
            final String[] lines = QueryModel.lines(this.builder.selectText);
            this.syncing = true;
            for (int i = 0; i < this.entities.size(); i++)
            {
                final Entity entity = (Entity) this.entities.get(i);
                for (int j = 0; j < entity.boxes.size(); j++)
                {
                    final JCheckBox box = (JCheckBox) entity.boxes.get(j);
                    final String column = new QueryTokens.Column(entity.table, box.getText()).toString();
                    boolean selected = false;
                    // Every box is tested against every line, and is ticked only on a whole-line
                    // match ignoring case.
                    for (int k = 0; k < lines.length && !selected; k++)
                        selected = lines[k].equalsIgnoreCase(column);
                    box.setSelected(selected);
                }
            }
            this.syncing = false;
        }

        void remove(final Entity entity)
        {
            // Joins are removed back to front so that removing one by index does not skip the one
            // after it.
            for (int i = this.joins.size() - 1; i >= 0; i--)
            {
                final QueryTokens.Join join = (QueryTokens.Join) this.joins.get(i);
                if (entity.table.sameAs(join.getPrimary().getTable()) || entity.table.sameAs(join.getForeign().getTable()))
                    this.joins.remove(i);
            }
            // Outside join mode, each untick fires itemStateChanged, which takes that column out
            // of the select text before the box goes.
            for (int j = 0; j < entity.boxes.size(); j++)
                ((JCheckBox) entity.boxes.get(j)).setSelected(false);
            this.entities.remove(entity);
            // The cast selects Container.remove(Component) rather than this remove(Entity)
            // overload, which would call itself.
            this.remove((Component) entity);
            this.revalidate();
            this.repaint();
            this.builder.syntax.refresh();
        }

        private Rectangle getBox(final QueryTokens.Column column)
        {
            final Entity entity = this.getEntity(column.getTable());
            // The bounds are converted to diagram coordinates. The result is null when the table
            // has no box or the column is not among its boxes, and paintComponent then skips that
            // join.
            for (int j = 0; entity != null && j < entity.boxes.size(); j++)
            {
                final JCheckBox box = (JCheckBox) entity.boxes.get(j);
                if (box.getText().equalsIgnoreCase(column.getName()))
                    return SwingUtilities.convertRectangle(box.getParent(), box.getBounds(), this);
            }
            return null;
        }

        @Override
        protected void paintComponent(final Graphics g)
        {
            super.paintComponent(g);
            g.setColor(Color.blue);
            for (int i = 0; i < this.joins.size(); i++)
            {
                final QueryTokens.Join join = (QueryTokens.Join) this.joins.get(i);
                final Rectangle p = this.getBox(join.getPrimary());
                final Rectangle f = this.getBox(join.getForeign());
                if (p != null && f != null)
                {
                    final boolean leftToRight = p.x < f.x;
                    // The line joins the facing sides at each box's vertical middle: from p's
                    // right edge to f's left edge when p is further left, otherwise from p's left
                    // edge to f's right edge.
                    g.drawLine(leftToRight ? p.x + p.width : p.x, p.y + p.height / 2, leftToRight ? f.x : f.x + f.width, f.y + f.height / 2);
                }
            }
        }

        @Override
        public Dimension getPreferredSize()
        {
            final Dimension size = new Dimension(400, 200);
            for (int i = 0; i < this.getComponentCount(); i++)
            {
                final Rectangle r = this.getComponent(i).getBounds();
                // The size grows to cover each child plus 10 pixels, so the scroll pane follows
                // dragged boxes: a box at x=500 and 150 wide makes the width 660.
                size.width = Math.max(size.width, r.x + r.width + 10);
                size.height = Math.max(size.height, r.y + r.height + 10);
            }
            return size;
        }
    }

    /**
     * A table box: its title, moved by dragging, a button that takes it away, and a check box per
     * column.
     */
    static class Entity extends JPanel implements ItemListener
    {
        final QueryBuilder builder;
        final QueryTokens.Table table;
        final ArrayList boxes = new ArrayList();
        private Point pressed;

        Entity(final QueryBuilder builder, final QueryTokens.Table table, final ArrayList columns)
        {
            super(new BorderLayout());
            this.builder = builder;
            this.table = table;
            this.setBorder(BorderFactory.createLineBorder(Color.gray));
            final JPanel title = new JPanel(new BorderLayout());
            title.setBackground(new Color(204, 204, 255));
            title.add(new JLabel(" " + table), BorderLayout.CENTER);
            final JButton close = new JButton(new ActionRemove(this));
            close.setMargin(new java.awt.Insets(0, 2, 0, 2));
            title.add(close, BorderLayout.EAST);
            // The title's handler has no column, so a release on the title never makes a join.
            final MouseHandler handler = new MouseHandler(this, null);
            title.addMouseListener(handler);
            title.addMouseMotionListener(handler);
            final JPanel list = new JPanel(new GridLayout(0, 1));
            list.setBackground(Color.white);
            for (int i = 0; i < columns.size(); i++)
            {
                final JCheckBox box = new JCheckBox((String) columns.get(i));
                box.setBackground(Color.white);
                box.addItemListener(this);
                // Boxes get only the press and release events, not motion events. Dragging from a
                // column therefore does not move the box, and the release ends a join drag.
                box.addMouseListener(new MouseHandler(this, box.getText()));
                list.add(box);
                this.boxes.add(box);
            }
            this.add(title, BorderLayout.NORTH);
            this.add(list, BorderLayout.CENTER);
            // Boxes are at least 150 pixels wide.
            this.setSize(Math.max(this.getPreferredSize().width, 150), this.getPreferredSize().height);
        }

        public void itemStateChanged(final ItemEvent e)
        {
            if (this.builder.diagram.syncing)
                return;
            final JCheckBox box = (JCheckBox) e.getSource();
            if (this.builder.joinMode)
            {
                // In join mode a click's tick is undone by resyncing from the select text, so
                // clicks used for joins leave the select list alone.
                this.builder.diagram.syncChecks();
                return;
            }
            this.builder.columnTicked(new QueryTokens.Column(this.table, box.getText()), box.isSelected());
        }
    }

    /**
     * On a box title it moves the box; on a column it ends the drag of a join.
     */
    private static class MouseHandler extends MouseAdapter
    {
        final Entity entity;
        final String column;

        MouseHandler(final Entity entity, final String column)
        {
            this.entity = entity;
            this.column = column;
        }

        @Override
        public void mousePressed(final MouseEvent e)
        {
            // The press point is stored on the entity, shared by the title and the column boxes,
            // and mouseDragged measures from it.
            this.entity.pressed = e.getPoint();
        }

        @Override
        public void mouseDragged(final MouseEvent e)
        {
            final Point p = this.entity.getLocation();
            // The box moves by the drag distance from the press point, clamped at 0 so it cannot
            // leave the diagram's left or top edge.
            this.entity.setLocation(Math.max(0, p.x + e.getX() - this.entity.pressed.x), Math.max(0, p.y + e.getY() - this.entity.pressed.y));
            // revalidate lets the diagram's preferred size, and so the scroll area, follow the
            // moved box.
            this.entity.builder.diagram.revalidate();
            this.entity.builder.diagram.repaint();
        }

        @Override
        public void mouseReleased(final MouseEvent e)
        {
            if (this.column != null)
                this.entity.builder.joinDragged(this.entity, this.column, e);
        }
    }

    private static class TextListener implements DocumentListener
    {
        final QueryBuilder builder;

        TextListener(final QueryBuilder builder)
        {
            this.builder = builder;
        }

        private void changed(final DocumentEvent e)
        {
            // Only select-text edits re-tick the boxes; every clause edit refreshes the syntax
            // view.
            if (e.getDocument() == this.builder.selectText.getDocument())
                this.builder.diagram.syncChecks();
            this.builder.syntax.refresh();
        }

        public void insertUpdate(final DocumentEvent e)
        {
            this.changed(e);
        }

        public void removeUpdate(final DocumentEvent e)
        {
            this.changed(e);
        }

        public void changedUpdate(final DocumentEvent e)
        {
        }
    }

    private static class ActionRemove extends AbstractAction
    {
        final Entity entity;

        ActionRemove(final Entity entity)
        {
            super("x");
            this.entity = entity;
            this.putValue(Action.SHORT_DESCRIPTION, "remove table");
        }

        public void actionPerformed(final ActionEvent e)
        {
            // Removing the box also drops its joins and its columns from the select text (see
            // Diagram.remove).
            this.entity.builder.diagram.remove(this.entity);
        }
    }

    private static class ActionClear extends AbstractAction
    {
        final QueryBuilder builder;

        ActionClear(final QueryBuilder builder)
        {
            this.builder = builder;
            this.putValue(Action.NAME, "clear diagram");
            this.putValue(Action.SHORT_DESCRIPTION, "clear diagram");
        }

        public void actionPerformed(final ActionEvent e)
        {
            this.builder.clearContent();
            this.builder.syntax.clear();
            this.builder.unions.clear();
            // Tab 3 is order by in the constructor's order; clearing turns it back on.
            this.builder.clauses.setEnabledAt(3, true);
        }
    }

    private static class ActionWorkMode extends AbstractAction
    {
        final QueryBuilder builder;

        ActionWorkMode(final QueryBuilder builder)
        {
            this.builder = builder;
            this.putValue(Action.NAME, "join mode");
            this.putValue(Action.SHORT_DESCRIPTION, "join mode: drag from a column to a column of another table");
        }

        public void actionPerformed(final ActionEvent e)
        {
            // Only the flag changes; ticks and joins already made stay as they are.
            this.builder.joinMode = !this.builder.joinMode;
        }
    }
}
