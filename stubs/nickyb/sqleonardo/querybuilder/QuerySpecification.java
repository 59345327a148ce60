/*
 * Stand-in for the outside SQL parser library that no registry serves: only the members
 * DataReport calls, written from its callers. One SELECT: its quantifier, select list, FROM,
 * WHERE, GROUP BY and HAVING; an absent clause is an empty array.
 */
package nickyb.sqleonardo.querybuilder;

import nickyb.sqleonardo.querybuilder.syntax.QueryTokens;

public class QuerySpecification
{
    public static final short DISTINCT = 2;

    private final short quantifier;
    private final QueryTokens._Expression[] selectList;
    private final QueryTokens._TableReference[] fromClause;
    private final QueryTokens.Condition[] whereClause;
    private final QueryTokens.Group[] groupByClause;
    private final QueryTokens.Condition[] havingClause;

    public QuerySpecification(final short quantifier, final QueryTokens._Expression[] selectList,
        final QueryTokens._TableReference[] fromClause, final QueryTokens.Condition[] whereClause,
        final QueryTokens.Group[] groupByClause, final QueryTokens.Condition[] havingClause)
    {
        this.quantifier = quantifier;
        this.selectList = selectList;
        this.fromClause = fromClause;
        this.whereClause = whereClause;
        this.groupByClause = groupByClause;
        this.havingClause = havingClause;
    }

    public short getQuantifier()
    {
        return this.quantifier;
    }

    public QueryTokens._Expression[] getSelectList()
    {
        return this.selectList;
    }

    public QueryTokens._TableReference[] getFromClause()
    {
        return this.fromClause;
    }

    public QueryTokens.Condition[] getWhereClause()
    {
        return this.whereClause;
    }

    public QueryTokens.Group[] getGroupByClause()
    {
        return this.groupByClause;
    }

    public QueryTokens.Condition[] getHavingClause()
    {
        return this.havingClause;
    }
}
