/*
 * Defines the small objects that a QueryModel is built from, each producing its own SQL text
 * through toString. Table supplies the reference that its Columns print before the column name,
 * and sameAs compares tables by that reference. A Join pairs two Columns, while Condition and
 * Order hold the clause text that save parses from the builder. Identifiers are wrapped in double
 * quotes only while QueryBuilder.useIdentifierQuote is set, and that flag is read at each
 * toString, so output follows its value at the time of printing.
 */
package nicky.querybuilder;

/**
 * The pieces of a query: tables, select items, joins, conditions and sort keys. Join types,
 * operators and appends are their SQL text ("INNER JOIN", "=", "AND").
 */
public class QueryTokens
{
    /**
     * Wraps the identifier as it stands, e.g. orders becomes "orders" when the flag is set.
     */
    static String quote(final String identifier)
    {
        return QueryBuilder.useIdentifierQuote ? "\"" + identifier + "\"" : identifier;
    }

    public static class Table
    {
        private final String schema;
        private final String name;
        /**
         * The only mutable field; setting it changes getReference, so sameAs and every Column of
         * this table print differently afterwards.
         */
        private String alias;

        public Table(final String schema, final String name)
        {
            this.schema = schema;
            this.name = name;
        }

        public void setAlias(final String alias)
        {
            this.alias = alias;
        }

        public String getSchema()
        {
            return this.schema;
        }

        public String getName()
        {
            return this.name;
        }

        public String getAlias()
        {
            return this.alias;
        }

        public boolean isAliasSet()
        {
            // An empty alias counts as unset, so setAlias("") returns to [schema.]name.
            return this.alias != null && this.alias.length() > 0;
        }

        /**
         * How the columns refer to the table: its alias, or [schema.]name.
         */
        public String getReference()
        {
            if (this.isAliasSet())
                return this.alias;
            // A null schema leaves out the prefix; with quoting, schema s and name t give "s"."t".
            return (this.schema == null ? "" : quote(this.schema) + ".") + quote(this.name);
        }

        /**
         * The table in a FROM clause: [schema.]name[ alias].
         */
        public String toString()
        {
            // The alias follows after a space and is never quoted, e.g. s.t x.
            return (this.schema == null ? "" : quote(this.schema) + ".") + quote(this.name) + (this.isAliasSet() ? " " + this.alias : "");
        }

        boolean sameAs(final Table t)
        {
            // References are compared ignoring case, so aliases X and x match, while an aliased
            // table and its unaliased copy compare different references.
            return t != null && this.getReference().equalsIgnoreCase(t.getReference());
        }
    }

    public static class Column
    {
        private final Table table;
        private final String name;

        public Column(final Table table, final String name)
        {
            this.table = table;
            this.name = name;
        }

        public Table getTable()
        {
            return this.table;
        }

        public String getName()
        {
            return this.name;
        }

        public String toString()
        {
            // The table's reference joined to the quoted column name, e.g. x.col, or "orders"."id"
            // with quoting.
            return this.table.getReference() + "." + quote(this.name);
        }
    }

    public static class Expression
    {
        private final String value;

        public Expression(final String value)
        {
            this.value = value;
        }

        public String toString()
        {
            // The text is returned exactly as typed, with no quoting.
            return this.value;
        }
    }

    public static class Join
    {
        /**
         * Printed before the joined table in FROM; getFromSyntax may swap LEFT and RIGHT in it.
         */
        private final String type;
        private final Column primary;
        private final String operator;
        private final Column foreign;

        public Join(final String type, final Column primary, final String operator, final Column foreign)
        {
            this.type = type;
            this.primary = primary;
            this.operator = operator;
            this.foreign = foreign;
        }

        public String getType()
        {
            return this.type;
        }

        public Column getPrimary()
        {
            return this.primary;
        }

        public String getOperator()
        {
            return this.operator;
        }

        public Column getForeign()
        {
            return this.foreign;
        }
    }

    public static class Condition
    {
        private final String append;
        private final String left;
        private final String operator;
        private final String right;

        public Condition(final String append, final String left, final String operator, final String right)
        {
            this.append = append;
            this.left = left;
            this.operator = operator;
            this.right = right;
        }

        public String getAppend()
        {
            // A null or blank append reads as AND; QueryModel prints it only before the second and
            // later conditions.
            return this.append == null || this.append.trim().length() == 0 ? "AND" : this.append.trim();
        }

        /**
         * left operator right, without the empty parts.
         */
        public String toString()
        {
            // ("a", "=", "1") gives "a = 1", and ("a = 1", "", "") gives "a = 1".
            String s = "";
            final String[] parts = {this.left, this.operator, this.right};
            for (int i = 0; i < parts.length; i++)
                if (parts[i] != null && parts[i].trim().length() > 0)
                    s += (s.length() > 0 ? " " : "") + parts[i].trim();
            return s;
        }
    }

    public static class Order
    {
        private final String expression;
        private final boolean ascending;

        public Order(final String expression, final boolean ascending)
        {
            this.expression = expression;
            this.ascending = ascending;
        }

        public String toString()
        {
            // Ascending prints bare, relying on SQL's ascending default; descending adds " DESC",
            // the suffix that save recognises.
            return this.expression + (this.ascending ? "" : " DESC");
        }
    }
}
