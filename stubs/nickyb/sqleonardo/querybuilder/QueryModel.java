/*
 * Stand-in for the outside SQL parser library that no registry serves: only the members
 * DataReport calls, written from its callers. A parsed query: its first SELECT and the ORDER BY
 * of the whole statement.
 */
package nickyb.sqleonardo.querybuilder;

import nickyb.sqleonardo.querybuilder.syntax.QueryTokens;

public class QueryModel
{
    private final QueryExpression expression;
    private final QueryTokens.Sort[] orderBy;

    public QueryModel(final QueryExpression expression, final QueryTokens.Sort[] orderBy)
    {
        this.expression = expression;
        this.orderBy = orderBy;
    }

    public QueryExpression getQueryExpression()
    {
        return this.expression;
    }

    public QueryTokens.Sort[] getOrderByClause()
    {
        return this.orderBy;
    }
}
