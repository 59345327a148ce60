/*
 * Stand-in for the outside SQL parser library that no registry serves: only the members
 * DataReport calls, written from its callers. The query of a statement, reduced to its first
 * SELECT.
 */
package nickyb.sqleonardo.querybuilder;

public class QueryExpression
{
    private final QuerySpecification specification;

    public QueryExpression(final QuerySpecification specification)
    {
        this.specification = specification;
    }

    public QuerySpecification getQuerySpecification()
    {
        return this.specification;
    }
}
