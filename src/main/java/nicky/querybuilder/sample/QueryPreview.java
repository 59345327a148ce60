/*
 * Runs the model's SQL once on the given connection, copies each fetched row into vectors and
 * shows them in a scrollable table inside a 600 by 400 frame centred on the screen. Column titles
 * come from the result's metadata, in select order.
 */
package nicky.querybuilder.sample;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import nicky.querybuilder.QueryModel;

/**
 * Runs the query of a model on the builder's connection and shows its rows. The connection
 * belongs to the builder's window and stays open.
 */
public class QueryPreview extends JFrame
{
    public QueryPreview(final Connection connection, final QueryModel model)
    {
        super("Preview");
        final Vector rows = new Vector();
        final Vector columns = new Vector();
        try
        {
            final Statement stmt = connection.createStatement();
            // Caps the fetch at 1000 rows, so a larger result shows only its first 1000.
            stmt.setMaxRows(1000);
            final ResultSet rs = stmt.executeQuery(model.getSyntax());
            final ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++)
                columns.add(md.getColumnLabel(i));
            while (rs.next())
            {
                final Vector row = new Vector();
                for (int i = 1; i <= md.getColumnCount(); i++)
                    row.add(rs.getObject(i));
                rows.add(row);
            }
            rs.close();
            stmt.close();
        }
        catch (final SQLException sqle)
        {
            // The frame is still built after a failure, with whatever columns and rows were read
            // before it, possibly none.
            JOptionPane.showMessageDialog(null, sqle.getMessage());
        }
        this.getContentPane().add(new JScrollPane(new JTable(rows, columns)));
        this.setSize(600, 400);
        this.setLocationRelativeTo(null);
    }
}
