/*
 * A bottom tab strip that keeps one QueryModel per part of a union: slot 0 is the main select and
 * each later slot is a union part. Only one model is loaded into the builder at a time.
 * stateChanged saves the builder into the slot of the previous tab and loads the newly selected
 * tab's model, so switching tabs swaps what the builder shows. Tabs exist only while there is a
 * union: the first addUnion creates a select tab and a union tab, and removing down to one tab
 * removes the strip.
 */
package nicky.querybuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class QueryUnions extends JTabbedPane implements ChangeListener
{
    private QueryBuilder builder;
    /**
     * Matches the tabs by position when tabs exist; with no tabs it holds just the main model at
     * 0.
     */
    private ArrayList models;
    /**
     * Tab whose model is loaded in the builder; -1 means none, so stateChanged skips saving.
     */
    private int index;
    
    QueryUnions(final QueryBuilder builder)
    {
        super(BOTTOM);
        this.builder = builder;
        this.models = new ArrayList();
        this.models.add(new QueryModel());
        this.builder.getActionMap().put("union-add", new ActionAddUnion(this));
        this.builder.getActionMap().put("union-remove", new ActionRemoveUnion(this));
        this.addChangeListener(this);
    }
    
    void clear()
    {
        // The listener is detached so removeAll cannot save the builder into the list being
        // replaced.
        this.removeChangeListener(this);
        this.removeAll();
        this.models = new ArrayList();
        this.models.add(new QueryModel());
        this.addChangeListener(this);
    }
    
    void load(final ArrayList models)
    {
        // The first tab added fires stateChanged; -1 keeps it from saving the builder over the new
        // main query.
        this.index = -1;
        this.models = new ArrayList();
        this.models.add(models.get(0));
        for (int i = 1; i < models.size(); ++i)
            this.addUnion((QueryModel)models.get(i));
        ((QueryModel)models.get(0)).load(this.builder);
    }
    
    ArrayList unload()
    {
        // ArrayList.clone is shallow, so the QueryModel objects are shared; the current tab's slot
        // holds its last save, not the builder's live state.
        return (ArrayList)this.models.clone();
    }
    
    @Override
	public void stateChanged(final ChangeEvent evt)
	{
        QueryModel qmodel = null;
        // After clear replaces the list, index can point past its end, so the save is skipped.
        if (this.index != -1 && this.index < this.models.size())
        {
            qmodel = QueryModel.save(this.builder);
            this.models.set(this.index, qmodel);
        }
        final int last = this.index;
        // With no tabs getSelectedIndex is -1, which maps to the main model at 0.
        this.index = ((this.getSelectedIndex() != -1) ? this.getSelectedIndex() : 0);
        if (this.index != last)
        {
            qmodel = (QueryModel)this.models.get(this.index);
            qmodel.load(this.builder);
        }
        // Clause tab 3 is disabled while a union part is shown, and the view leaves it for tab 0
        // if it was open.
        if (this.index > 0)
        {
            this.builder.clauses.setEnabledAt(3, false);
            if (this.builder.clauses.getSelectedIndex() == 3)
                this.builder.clauses.setSelectedIndex(0);
        }
        else
        {
            this.builder.clauses.setEnabledAt(3, true);
        }
    }
    
    public void addUnion()
    {
        this.addUnion(new QueryModel());
        // Selecting the new tab fires stateChanged, which saves the current query and loads the
        // empty new model.
        this.setSelectedIndex(this.getTabCount() - 1);
    }
    
    private void addUnion(final QueryModel model)
    {
        this.models.add(model);
        // The first union also needs a tab for the main select, so the strip goes from zero tabs
        // to two: select and union (1).
        if (this.getTabCount() == 0)
            this.addTab("select", null);
        this.addTab("union (" + this.getTabCount() + ")", null);
        this.builder.getActionMap().get("union-remove").setEnabled(true);
    }
    
    public void removeUnion()
    {
        if (this.getTabCount() == 0)
            return;
        // Drops the current tab's model, even slot 0, which makes the next part the main query.
        // Setting index to -1 lets the change event from removeTabAt load the newly selected model
        // without saving the removed one. The explicit stateChanged then loads a model in case no
        // event fired.
        final int removed = this.index;
        this.index = -1;
        this.models.remove(removed);
        this.removeTabAt(removed);
        this.stateChanged(null);
        // Titles are renumbered by position: select, union (1), union (2) minus union (1) becomes
        // select, union (1). A lone remaining tab is removed, leaving only the main model.
        if (this.getTabCount() > 1)
        {
            this.setTitleAt(0, "select");
            for (int i = 1; i < this.getTabCount(); ++i)
                this.setTitleAt(i, "union (" + i + ")");
        }
        else
        {
            this.removeTabAt(0);
        }
        this.builder.getActionMap().get("union-remove").setEnabled(this.getTabCount() > 0);
    }
    
    @Override
	public Dimension getPreferredSize()
	{
        final Dimension dim = super.getPreferredSize();
        // With tabs present the height is cut to the tab row; without tabs the default size
        // stands.
        if (this.getTabCount() > 0)
            dim.height = 25;
        return dim;
    }
    
    private static class ActionAddUnion extends AbstractAction
    {
        final QueryUnions unions;
        
        ActionAddUnion(final QueryUnions unions)
        {
            super("add union");
            this.unions = unions;
        }
        
        public void actionPerformed(final ActionEvent e)
        {
            this.unions.addUnion();
        }
    }
    
    private static class ActionRemoveUnion extends AbstractAction
    {
        final QueryUnions unions;
        
        ActionRemoveUnion(final QueryUnions unions)
        {
            super("remove union");
            this.unions = unions;
            this.setEnabled(false);
        }
        
        public void actionPerformed(final ActionEvent e)
        {
            this.unions.removeUnion();
        }
    }
}
