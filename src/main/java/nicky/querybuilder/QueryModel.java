/*
 * Holds one SELECT as plain lists of token objects and moves it both ways between a QueryBuilder
 * and SQL text. save reads the diagram's tables and joins and parses each clause text area line by
 * line into tokens. load clears the builder and writes the same lists back, adding any table a
 * join needs. getSyntax renders this model and its union branches, followed by one shared ORDER
 * BY. The lists are untyped, so the casts in load, text, list and getFromSyntax rely on each list
 * holding the token kind that save puts there.
 */
package nicky.querybuilder;

import java.util.ArrayList;

import javax.swing.JTextArea;

/**
 * A snapshot of the query shown by a builder: tables, select list, joins, WHERE, GROUP BY,
 * HAVING, ORDER BY, DISTINCT, and the union branches of getModelClone.
 */
public class QueryModel
{
    /**
     * Table tokens; getFromSyntax prints them even when no join touches them.
     */
    public ArrayList tables = new ArrayList();
    /**
     * A Column when the diagram resolves the line, otherwise a raw Expression; both are printed
     * through toString.
     */
    public ArrayList expressions = new ArrayList();
    public ArrayList joins = new ArrayList();
    /**
     * The where and having lists hold Conditions; the first condition's append is never printed.
     */
    public ArrayList where = new ArrayList();
    public ArrayList group = new ArrayList();
    public ArrayList having = new ArrayList();
    /**
     * Only this model's order list is printed, once after every union branch, so the branches' own
     * order lists never appear in the SQL.
     */
    public ArrayList order = new ArrayList();
    public boolean distinct;
    /**
     * Further QueryModels, each printed after a UNION line; copy puts the same branch objects into
     * the new model.
     */
    ArrayList unions = new ArrayList();

    /**
     * Only the branch the builder shows.
     */
    public static QueryModel save(final QueryBuilder builder)
    {
        final QueryModel model = new QueryModel();
        model.tables.addAll(builder.diagram.getTables());
        final String[] select = lines(builder.selectText);
        for (int i = 0; i < select.length; i++)
        {
            // A line that names a diagram column keeps its table link as a Column; anything else,
            // such as a function call, stays as typed text.
            final QueryTokens.Column column = builder.diagram.getColumn(select[i]);
            model.expressions.add(column != null ? (Object) column : new QueryTokens.Expression(select[i]));
        }
        model.joins.addAll(builder.diagram.joins);
        model.where.addAll(conditions(builder.whereText));
        final String[] group = lines(builder.groupText);
        for (int i = 0; i < group.length; i++)
            model.group.add(new QueryTokens.Expression(group[i]));
        model.having.addAll(conditions(builder.havingText));
        final String[] order = lines(builder.orderText);
        for (int i = 0; i < order.length; i++)
        {
            // The direction comes from a trailing keyword in any case: "name desc" gives
            // expression "name", descending; "name ASC" gives "name", ascending; a line with
            // neither keyword stays whole and ascending.
            final boolean desc = order[i].toUpperCase().endsWith(" DESC");
            final String expression = order[i].replaceFirst("(?i)\\s+(DESC|ASC)$", "");
            model.order.add(new QueryTokens.Order(expression, !desc));
        }
        model.distinct = builder.syntax.isDistinct();
        return model;
    }

    /**
     * The lines of a clause, one item each, without blanks and trailing commas.
     */
    static String[] lines(final JTextArea text)
    {
        final ArrayList lines = new ArrayList();
        // The text is split on newline only; a trailing carriage return is removed by the trim
        // below.
        final String[] all = text.getText().split("\n");
        for (int i = 0; i < all.length; i++)
        {
            String line = all[i].trim();
            // Only one trailing comma is removed, so "a,," becomes "a,".
            if (line.endsWith(","))
                line = line.substring(0, line.length() - 1).trim();
            // Blank lines and lines holding only a comma are dropped, so an empty area gives an
            // empty array.
            if (line.length() > 0)
                lines.add(line);
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /**
     * One condition a line, the lines after the first beginning with AND or OR.
     */
    private static ArrayList conditions(final JTextArea text)
    {
        final ArrayList conditions = new ArrayList();
        final String[] lines = lines(text);
        for (int i = 0; i < lines.length; i++)
        {
            // Only a leading "OR " counts as OR; every other line, including one with no keyword,
            // is stored as AND. For example, "or b = 2" gives append OR and condition "b = 2".
            final String append = lines[i].toUpperCase().startsWith("OR ") ? "OR" : "AND";
            final String condition = lines[i].replaceFirst("(?i)^(AND|OR)\\s+", "");
            // The whole remaining text goes into the left part with an empty operator and right,
            // so Condition.toString gives it back trimmed.
            conditions.add(new QueryTokens.Condition(append, condition, "", ""));
        }
        return conditions;
    }

    /**
     * Replaces what the builder shows with this model.
     */
    public void load(final QueryBuilder builder)
    {
        // Clearing first makes the loaded model replace the current content instead of merging
        // with it.
        builder.clearContent();
        for (int i = 0; i < this.tables.size(); i++)
            builder.add((QueryTokens.Table) this.tables.get(i), false);
        for (int i = 0; i < this.joins.size(); i++)
        {
            final QueryTokens.Join join = (QueryTokens.Join) this.joins.get(i);
            // A join end that is missing from the diagram is added before the join is stored,
            // which covers models whose tables list omits that table.
            if (builder.diagram.getEntity(join.getPrimary().getTable()) == null)
                builder.add(join.getPrimary().getTable(), false);
            if (builder.diagram.getEntity(join.getForeign().getTable()) == null)
                builder.add(join.getForeign().getTable(), false);
            builder.diagram.joins.add(join);
        }
        // Each area is written in the one-item-a-line form that save parses, with ORDER lines
        // ending in " DESC" where descending.
        builder.selectText.setText(text(this.expressions, false));
        builder.whereText.setText(text(this.where, true));
        builder.groupText.setText(text(this.group, false));
        builder.havingText.setText(text(this.having, true));
        builder.orderText.setText(text(this.order, false));
        builder.syntax.setDistinct(this.distinct);
    }

    /**
     * Joins items with newlines and no commas; for condition lists, each line after the first is
     * prefixed with its append, e.g. a = 1 and OR b = 2 give "a = 1\nOR b = 2".
     */
    private static String text(final ArrayList items, final boolean conditions)
    {
        final StringBuffer text = new StringBuffer();
        for (int i = 0; i < items.size(); i++)
        {
            if (i > 0)
                text.append("\n");
            if (conditions && i > 0)
                text.append(((QueryTokens.Condition) items.get(i)).getAppend()).append(" ");
            text.append(items.get(i));
        }
        return text.toString();
    }

    /**
     * New lists holding the same token and branch objects: changing a list of the copy leaves this
     * model's lists alone, but the tokens themselves are shared.
     */
    QueryModel copy()
    {
        final QueryModel model = new QueryModel();
        model.tables.addAll(this.tables);
        model.expressions.addAll(this.expressions);
        model.joins.addAll(this.joins);
        model.where.addAll(this.where);
        model.group.addAll(this.group);
        model.having.addAll(this.having);
        model.order.addAll(this.order);
        model.distinct = this.distinct;
        model.unions.addAll(this.unions);
        return model;
    }

    /**
     * The SELECT statement: one clause keyword a line, each item on its own line after a tab.
     */
    public String getSyntax()
    {
        final StringBuffer sql = new StringBuffer(this.getSelectSyntax());
        for (int i = 0; i < this.unions.size(); i++)
            sql.append("\nUNION\n").append(((QueryModel) this.unions.get(i)).getSelectSyntax());
        if (this.order.size() > 0)
            sql.append("\nORDER BY").append(list(this.order, false));
        return sql.toString();
    }

    private String getSelectSyntax()
    {
        final StringBuffer sql = new StringBuffer("SELECT");
        if (this.distinct)
            sql.append(" DISTINCT");
        // An empty select list is printed as "*".
        sql.append(this.expressions.size() > 0 ? list(this.expressions, false) : "\n\t*");
        sql.append("\nFROM").append(this.getFromSyntax());
        if (this.where.size() > 0)
            sql.append("\nWHERE").append(list(this.where, true));
        if (this.group.size() > 0)
            sql.append("\nGROUP BY").append(list(this.group, false));
        if (this.having.size() > 0)
            sql.append("\nHAVING").append(list(this.having, true));
        return sql.toString();
    }

    /**
     * Puts each item on its own "\n\t" line. Plain items are separated by commas with none after
     * the last, e.g. [a, b] gives "\n\ta,\n\tb". Conditions carry their append instead, e.g.
     * "\n\tx = 1\n\tOR y = 2".
     */
    private static String list(final ArrayList items, final boolean conditions)
    {
        final StringBuffer text = new StringBuffer();
        for (int i = 0; i < items.size(); i++)
        {
            text.append("\n\t");
            if (conditions && i > 0)
                text.append(((QueryTokens.Condition) items.get(i)).getAppend()).append(" ");
            text.append(items.get(i));
            if (!conditions && i < items.size() - 1)
                text.append(",");
        }
        return text.toString();
    }

    /**
     * Matches by sameAs, so tables with the same reference, ignoring case, count as one; returns
     * the element already in the list, not the argument.
     */
    private static QueryTokens.Table find(final ArrayList tables, final QueryTokens.Table table)
    {
        for (int i = 0; i < tables.size(); i++)
            if (((QueryTokens.Table) tables.get(i)).sameAs(table))
                return (QueryTokens.Table) tables.get(i);
        return null;
    }

    /**
     * The tables, chained by their joins: T1 INNER JOIN T2 ON T1.A = T2.B; tables with no join
     * between them are parted by commas.
     */
    private String getFromSyntax()
    {
        // Tables reachable only through joins are added so that every join end gets placed.
        final ArrayList all = new ArrayList(this.tables);
        for (int i = 0; i < this.joins.size(); i++)
        {
            final QueryTokens.Join join = (QueryTokens.Join) this.joins.get(i);
            if (find(all, join.getPrimary().getTable()) == null)
                all.add(join.getPrimary().getTable());
            if (find(all, join.getForeign().getTable()) == null)
                all.add(join.getForeign().getTable());
        }
        // placed lists the tables already written and used lists the joins already written, so
        // each join is written at most once.
        final ArrayList placed = new ArrayList();
        final ArrayList used = new ArrayList();
        final StringBuffer from = new StringBuffer();
        // Each table not yet placed starts a new comma-separated group, which the join loop below
        // then extends.
        for (int t = 0; t < all.size(); t++)
        {
            if (find(placed, (QueryTokens.Table) all.get(t)) != null)
                continue;
            from.append(from.length() > 0 ? ",\n\t" : "\n\t").append(all.get(t));
            placed.add(all.get(t));
            for (int j = 0; j < this.joins.size(); j++)
            {
                final QueryTokens.Join join = (QueryTokens.Join) this.joins.get(j);
                final boolean primaryIn = find(placed, join.getPrimary().getTable()) != null;
                // A join is taken only when exactly one of its ends is placed; when neither end is
                // placed, it is left for a later pass.
                if (used.contains(join) || primaryIn == (find(placed, join.getForeign().getTable()) != null))
                    continue;
                // next is the unplaced end, looked up in all so that the instance from the tables
                // list, with its alias, is printed.
                final QueryTokens.Table next = find(all, primaryIn ? join.getForeign().getTable() : join.getPrimary().getTable());
                String type = join.getType();
                // When the placed table is the foreign end, the join is written from the other
                // side, so LEFT and RIGHT swap. The "R_" placeholder keeps the second replace from
                // undoing the first: "LEFT JOIN" becomes "RIGHT JOIN", "RIGHT JOIN" becomes "LEFT
                // JOIN", and INNER stays as it is.
                if (!primaryIn)
                    type = type.replaceFirst("LEFT", "R_").replaceFirst("RIGHT", "LEFT").replaceFirst("R_", "RIGHT");
                from.append("\n\t").append(type).append(" ").append(next).append(" ON ").append(on(join));
                used.add(join);
                // the other joins between the new table and those before it go in the same ON
                for (int k = 0; k < this.joins.size(); k++)
                {
                    final QueryTokens.Join other = (QueryTokens.Join) this.joins.get(k);
                    // beside is the other end of the join; with A and B placed and C next, joins
                    // A–C and B–C give "INNER JOIN C ON A.x = C.y AND B.z = C.w".
                    final boolean nextPrimary = next.sameAs(other.getPrimary().getTable());
                    final QueryTokens.Table beside = nextPrimary ? other.getForeign().getTable() : other.getPrimary().getTable();
                    if (!used.contains(other) && (nextPrimary || next.sameAs(other.getForeign().getTable())) && find(placed, beside) != null)
                    {
                        from.append(" AND ").append(on(other));
                        used.add(other);
                    }
                }
                // Placing next only after the inner loop keeps that loop to joins that reach
                // tables written earlier.
                placed.add(next);
                // Restarting the scan at the first join picks up joins skipped earlier whose
                // placed end was just added; the loop ends after a full pass that takes no join.
                j = -1;
            }
        }
        return from.toString();
    }

    /**
     * Renders primary, operator and foreign through the columns' toString, e.g. "a.id = b.a_id".
     */
    private static String on(final QueryTokens.Join join)
    {
        return join.getPrimary() + " " + join.getOperator() + " " + join.getForeign();
    }
}
