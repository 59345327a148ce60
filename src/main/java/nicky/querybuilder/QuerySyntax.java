/*
 * Shows, in a read-only scrollable text area, the SQL built from the builder's current diagram. It
 * also registers two actions in the builder's action map: one toggles the distinct flag and one
 * copies the whole text. refresh snapshots the builder into a QueryModel, shows its syntax, and
 * keeps that snapshot in querymodel until clear drops it.
 */
package nicky.querybuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class QuerySyntax extends JScrollPane
{
    /**
     * Package-visible; null before the first non-empty refresh and after clear.
     */
    QueryModel querymodel;
    private QueryBuilder builder;
    private JTextArea text;
    private boolean distinct;
    
    QuerySyntax(final QueryBuilder builder)
    {
        this.builder = builder;
        this.setViewportView(this.text = new JTextArea());
        this.text.setEditable(false);
        this.text.setOpaque(false);
        this.text.setTabSize(4);
        this.builder.getActionMap().put("select-distinct", new ActionDistinct(this));
        this.builder.getActionMap().put("copy-syntax", new ActionCopySyntax(this));
    }
    
    void clear()
    {
        this.querymodel = null;
    }
    
    public boolean isDistinct()
    {
        return this.distinct;
    }
    
    public void setDistinct(final boolean b)
    {
        this.distinct = b;
        // Changing the flag regenerates the shown text at once.
        this.refresh();
    }
    
    public void setText(final String s)
    {
        this.text.setText(s);
    }
    
    public String getText()
    {
        return this.text.getText();
    }
    
    void refresh()
    {
        // An empty diagram blanks the text but leaves querymodel as it was. Text is written
        // through builder.syntax rather than this object's own setText.
        if (this.builder.diagram.getEntityCount() == 0)
        {
            this.builder.syntax.setText(null);
        }
        else
        {
            this.querymodel = QueryModel.save(this.builder);
            this.builder.syntax.setText(this.querymodel.getSyntax());
        }
    }
    
    private static class ActionDistinct extends AbstractAction
    {
        final QuerySyntax syntax;
        
        ActionDistinct(final QuerySyntax syntax)
        {
            this.syntax = syntax;
            this.putValue(Action.NAME, "distinct");
            this.putValue(Action.SHORT_DESCRIPTION, "distinct");
        }
        
        public void actionPerformed(final ActionEvent e)
        {
            this.syntax.setDistinct(!this.syntax.isDistinct());
        }
    }
    
    private static class ActionCopySyntax extends AbstractAction
    {
        final QuerySyntax syntax;
        
        ActionCopySyntax(final QuerySyntax syntax)
        {
            this.syntax = syntax;
            this.putValue(Action.NAME, "copy syntax");
            this.putValue(Action.SHORT_DESCRIPTION, "copy syntax");
        }
        
        public void actionPerformed(final ActionEvent e)
        {
            // copy works on the selection, so selecting all first puts the entire query on the
            // clipboard; the selection stays afterwards.
            this.syntax.text.selectAll();
            this.syntax.text.copy();
        }
    }
}
