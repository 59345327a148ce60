/*
 * Stand-in for the outside SQL parser library that no registry serves: only the members
 * DataReport calls, written from its callers. The pieces of a parsed query; join types, operators
 * and appends are their SQL text, as in nicky.querybuilder.QueryTokens.
 */
package nickyb.sqleonardo.querybuilder.syntax;

public class QueryTokens
{
    /** An item of a select list, or an operand: its toString is its SQL text. */
    public interface _Expression
    {
    }

    /** An item of a FROM clause. */
    public interface _TableReference
    {
    }

    public static class Table implements _TableReference
    {
        private final String name;
        private final String alias;

        public Table(final String name, final String alias)
        {
            this.name = name;
            this.alias = alias;
        }

        /** The table name, without its schema. */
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
            return this.alias != null;
        }
    }

    public static class Column implements _Expression
    {
        private final Table table;
        private final String name;
        private final String text;

        public Column(final Table table, final String name, final String text)
        {
            this.table = table;
            this.name = name;
            this.text = text;
        }

        /** The FROM table of the column, never null. */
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
            return this.text;
        }
    }

    public static class DefaultExpression implements _Expression
    {
        private final String value;
        private final String alias;

        public DefaultExpression(final String value, final String alias)
        {
            this.value = value;
            this.alias = alias;
        }

        /** The expression without its alias. */
        public String getValue()
        {
            return this.value;
        }

        public String getAlias()
        {
            return this.alias;
        }

        public boolean isAliasSet()
        {
            return this.alias != null;
        }

        public String toString()
        {
            return this.value;
        }
    }

    public static class Condition
    {
        private final String append;
        private final _Expression left;
        private final String operator;
        private final _Expression right;

        public Condition(final String append, final _Expression left, final String operator, final _Expression right)
        {
            this.append = append;
            this.left = left;
            this.operator = operator;
            this.right = right;
        }

        public String getAppend()
        {
            return this.append;
        }

        public _Expression getLeft()
        {
            return this.left;
        }

        public String getOperator()
        {
            return this.operator;
        }

        public _Expression getRight()
        {
            return this.right;
        }
    }

    /** A join: the column of a table before it (primary) compared with one of the table it joins (foreign). */
    public static class Join implements _TableReference
    {
        private final String type;
        private final Condition condition;

        public Join(final String type, final Condition condition)
        {
            this.type = type;
            this.condition = condition;
        }

        public String getType()
        {
            return this.type;
        }

        public Condition getCondition()
        {
            return this.condition;
        }

        public Column getPrimary()
        {
            return (Column) this.condition.getLeft();
        }

        public Column getForeign()
        {
            return (Column) this.condition.getRight();
        }
    }

    public static class Group
    {
        private final _Expression expression;

        public Group(final _Expression expression)
        {
            this.expression = expression;
        }

        public _Expression getExpression()
        {
            return this.expression;
        }
    }

    public static class Sort
    {
        private final _Expression expression;
        private final boolean ascending;

        public Sort(final _Expression expression, final boolean ascending)
        {
            this.expression = expression;
            this.ascending = ascending;
        }

        public _Expression getExpression()
        {
            return this.expression;
        }

        public boolean isAscending()
        {
            return this.ascending;
        }
    }
}
