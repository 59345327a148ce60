/*
 * A Swing panel that lists tables from the builder's JDBC connection, filtered by a schema combo
 * box and a table-type combo box, and hands a double-clicked name to the builder as a table token.
 * connectionChanged refills both combos from DatabaseMetaData with this panel's item listeners
 * detached, so filling them runs no queries. Once the listeners are back, any selection change
 * runs itemStateChanged, which loads the matching table names into the list. When the builder
 * reports no schema support, the schema combo is disabled and only a type is needed.
 */
package nicky.querybuilder;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class QueryBrowser extends JPanel implements ItemListener
{
    /**
     * Source of the connection and receiver of added tables; ClickHandler reaches it through this
     * panel.
     */
    private QueryBuilder builder;
    private JList objects;
    private JComboBox schemas;
    private JComboBox types;

    QueryBrowser(final QueryBuilder builder)
    {
        super(new BorderLayout());
        this.builder = builder;
        this.initComponents();
    }
    
    private void initComponents()
    {
        this.objects = new JList();
        this.objects.addMouseListener(new ClickHandler(this));
        final JPanel pnlNorth = new JPanel(new GridLayout(0, 2));
        pnlNorth.add(this.schemas = new JComboBox());
        pnlNorth.add(this.types = new JComboBox());
        this.add(pnlNorth, BorderLayout.NORTH);
        this.add(new JScrollPane(this.objects), BorderLayout.CENTER);
    }
    
    /**
     * Call after the builder's connection changes. With a null connection both combos and the list
     * are left empty. A SQLException from the metadata calls propagates to the caller.
     */
    void connectionChanged() throws SQLException
    {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.objects.setListData(new Vector());
        // Listeners come off first so that clearing and refilling the combos does not start a
        // getTables query for each added item.
        this.schemas.removeItemListener(this);
        this.types.removeItemListener(this);
        this.schemas.removeAllItems();
        this.types.removeAllItems();
        if (this.builder.getConnection() != null)
        {
            DatabaseMetaData dbmd;
            // Schemas are listed only when the builder says they are used; the disabled, empty
            // combo then lets itemStateChanged run with a null schema.
            this.schemas.setEnabled(this.builder.jdbcUseSchema());
            if (this.schemas.isEnabled())
            {
                dbmd = this.builder.getConnection().getMetaData();
                final ResultSet rsSchemas = dbmd.getSchemas();
                while (rsSchemas.next())
                    this.schemas.addItem(rsSchemas.getString(1));
                rsSchemas.close();
            }
            dbmd = this.builder.getConnection().getMetaData();
            final ResultSet rsTypes = dbmd.getTableTypes();
            while (rsTypes.next())
            {
                final String type = rsTypes.getString(1);
                // skip table types the driver reports more than once
                boolean added = false;
                // Linear scan of the items already added: reported types TABLE, VIEW, TABLE end up
                // as two items.
                for (int i = 0; !added && i < this.types.getItemCount(); i++)
                    added |= type.equals(this.types.getItemAt(i).toString());
                if (!added)
                    this.types.addItem(type);
            }
            rsTypes.close();
            // Adding to an empty combo selects the first item, so the selection is cleared here
            // and no tables show until the user picks.
            this.schemas.setSelectedItem(null);
            this.types.setSelectedItem(null);
        }
        this.schemas.addItemListener(this);
        this.types.addItemListener(this);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Runs for every item event from either combo, deselects included, and reloads the list using
     * the table-name pattern % for all names. It needs a type, and also a schema when the schema
     * combo is enabled. On SQLException the stack trace is printed, and finally still installs
     * whatever names were collected, possibly none.
     */
    @Override
	public void itemStateChanged(final ItemEvent ie)
	{
        final Object schema = this.schemas.getSelectedItem();
        final Object type = this.types.getSelectedItem();
        if (type == null || (schema == null && this.schemas.isEnabled()))
            return;
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        final Vector vObjects = new Vector();
        try
        {
            final DatabaseMetaData dbmd = this.builder.getConnection().getMetaData();
            // The connection's current catalog is used only with a selected schema; without
            // schemas, catalog and schema are both null, which JDBC treats as not narrowing the
            // search.
            final String catalog = (schema == null) ? null : dbmd.getConnection().getCatalog();
            final ResultSet rsTables = dbmd.
            getTables(catalog, (schema == null) ? null : schema.toString(), "%", new String[]{ type.toString() });
            if (rsTables != null)
            {
                while (rsTables.next())
                    vObjects.addElement(rsTables.getString(3));
                rsTables.close();
            }
        }
        catch (final SQLException sqle)
        {
            sqle.printStackTrace();
        }
        finally
        {
            this.objects.setListData(vObjects);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * On a double press it adds the selected list entry to the builder, qualified by the selected
     * schema when there is one.
     */
    private static class ClickHandler extends MouseAdapter
    {
        final QueryBrowser browser;
        
        ClickHandler(final QueryBrowser browser)
        {
            this.browser = browser;
        }
        
        @Override
		public void mousePressed(final MouseEvent e)
		{
            // getClickCount is 2 on the second press of a double click, so single presses only
            // move the selection.
            if (e.getClickCount() != 2)
                return;
            final Object schema = this.browser.schemas.getSelectedItem();
            final Object selected = this.browser.objects.getSelectedValue();
            if (selected == null)
                return;
            final String table = selected.toString();
            this.browser.builder.add(new QueryTokens.Table(schema == null ? null : schema.toString(), table), true);
        }
    }
}
