/*
 * Stand-in for the outside SQL parser library that no registry serves: only the members
 * DataReport calls, written from its callers. It parses
 * SELECT [DISTINCT|ALL] ... FROM ... [JOIN ... ON ...] [WHERE] [GROUP BY] [HAVING] [ORDER BY];
 * of a UNION only the first SELECT and the final ORDER BY are read.
 */
package nickyb.sqleonardo.querybuilder.syntax;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nickyb.sqleonardo.querybuilder.QueryExpression;
import nickyb.sqleonardo.querybuilder.QueryModel;
import nickyb.sqleonardo.querybuilder.QuerySpecification;

public class SQLParser
{
    private static final String IDENTIFIER = "(?:\"[^\"]+\"|\\w+)";
    private static final Pattern COLUMN = Pattern.compile("(?:(?:" + IDENTIFIER + "\\.)?(" + IDENTIFIER + ")\\.)?(" + IDENTIFIER + ")");
    private static final Pattern TABLE = Pattern.compile("(?:(?:" + IDENTIFIER + ")\\.)?(" + IDENTIFIER + ")(?:\\s+(?:(?i:AS)\\s+)?(" + IDENTIFIER + "))?");
    private static final Pattern JOIN = Pattern.compile("(?i)\\b(?:(INNER|CROSS|LEFT|RIGHT|FULL)(?:\\s+OUTER)?\\s+)?JOIN\\b");
    private static final String[] OPERATORS = {"NOT BETWEEN", "BETWEEN", "NOT LIKE", "LIKE", "NOT IN", "IN", "IS NOT", "IS", "<>", "!=", "<=", ">=", "=", "<", ">"};

    public static QueryModel toQueryModel(final String sql) throws IOException
    {
        final String s = sql.trim().replaceFirst(";$", "").trim();
        if (depthAt(s, s.length()) != 0)
            throw new IOException("Unbalanced parentheses or quotes");
        final int[] select = find(s, "SELECT", 0);
        if (select == null || select[0] != 0)
            throw new IOException("Not a SELECT statement");
        int[] order = null;
        for (int[] o = find(s, "ORDER BY", 0); o != null; o = find(s, "ORDER BY", o[1]))
            order = o;
        final int[] union = find(s, "UNION", 0);
        final String spec = s.substring(select[1], union != null ? union[0] : order != null ? order[0] : s.length());
        final int[] from = find(spec, "FROM", 0);
        if (from == null)
            throw new IOException("FROM is missing");
        final int[] where = find(spec, "WHERE", from[1]);
        final int[] group = find(spec, "GROUP BY", from[1]);
        final int[] having = find(spec, "HAVING", from[1]);

        String list = spec.substring(0, from[0]).trim();
        short quantifier = 0;
        final int[] distinct = find(list, "DISTINCT", 0);
        final int[] all = find(list, "ALL", 0);
        if (distinct != null && distinct[0] == 0)
        {
            quantifier = QuerySpecification.DISTINCT;
            list = list.substring(distinct[1]);
        }
        else if (all != null && all[0] == 0)
        {
            quantifier = 1;
            list = list.substring(all[1]);
        }

        final ArrayList tables = new ArrayList();
        final ArrayList references = new ArrayList();
        final ArrayList joins = new ArrayList();
        readFrom(clause(spec, from, where, group, having), tables, references, joins);
        references.addAll(joins);

        final ArrayList items = new ArrayList();
        final String[] select_ = split(list);
        for (int i = 0; i < select_.length; i++)
            items.add(selectItem(select_[i], tables));

        final String[] groupBy = split(clause(spec, group, where, having));
        final QueryTokens.Group[] groups = new QueryTokens.Group[groupBy.length];
        for (int i = 0; i < groupBy.length; i++)
            groups[i] = new QueryTokens.Group(new QueryTokens.DefaultExpression(groupBy[i], null));

        final String[] orderBy = order == null ? new String[0] : split(s.substring(order[1]));
        final QueryTokens.Sort[] sorts = new QueryTokens.Sort[orderBy.length];
        for (int i = 0; i < orderBy.length; i++)
        {
            final boolean desc = orderBy[i].toUpperCase().endsWith(" DESC");
            final String expression = orderBy[i].replaceFirst("(?i)\\s+(ASC|DESC)$", "");
            sorts[i] = new QueryTokens.Sort(new QueryTokens.DefaultExpression(expression, null), !desc);
        }

        final QuerySpecification specification = new QuerySpecification(quantifier,
            (QueryTokens._Expression[]) items.toArray(new QueryTokens._Expression[items.size()]),
            (QueryTokens._TableReference[]) references.toArray(new QueryTokens._TableReference[references.size()]),
            conditions(clause(spec, where, group, having)), groups, conditions(clause(spec, having, where, group)));
        return new QueryModel(new QueryExpression(specification), sorts);
    }

    /**
     * The text of a clause of the SELECT, from its keyword to the next of the others, or "".
     */
    private static String clause(final String spec, final int[] keyword, final int[]... others)
    {
        if (keyword == null)
            return "";
        int end = spec.length();
        for (int i = 0; i < others.length; i++)
            if (others[i] != null && others[i][0] > keyword[0])
                end = Math.min(end, others[i][0]);
        return spec.substring(keyword[1], end).trim();
    }

    /**
     * The parenthesis depth at position end, or -1 inside quotes.
     */
    private static int depthAt(final String s, final int end)
    {
        int depth = 0;
        char quote = 0;
        for (int i = 0; i < end; i++)
        {
            final char c = s.charAt(i);
            if (quote != 0)
                quote = c == quote ? 0 : quote;
            else if (c == '\'' || c == '"')
                quote = c;
            else
                depth += c == '(' ? 1 : c == ')' ? -1 : 0;
        }
        return quote != 0 ? -1 : depth;
    }

    private static boolean isWordChar(final char c)
    {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /**
     * The first keyword from position from, at depth 0, outside quotes, as a whole word; its words
     * may be parted by any blanks. {start, end} or null.
     */
    private static int[] find(final String s, final String keyword, final int from)
    {
        final String[] words = keyword.split(" ");
        int depth = 0;
        char quote = 0;
        for (int i = 0; i < s.length(); i++)
        {
            final char c = s.charAt(i);
            if (quote != 0 || c == '\'' || c == '"')
            {
                quote = quote == 0 ? c : c == quote ? 0 : quote;
                continue;
            }
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (i < from || depth != 0 || (i > 0 && isWordChar(s.charAt(i - 1))))
                continue;
            int end = i;
            for (int w = 0; w < words.length && end >= 0; w++)
            {
                int j = end;
                while (w > 0 && j < s.length() && Character.isWhitespace(s.charAt(j)))
                    j++;
                end = (w == 0 || j > end) && s.regionMatches(true, j, words[w], 0, words[w].length()) ? j + words[w].length() : -1;
            }
            if (end >= 0 && (end == s.length() || !isWordChar(s.charAt(end))))
                return new int[] {i, end};
        }
        return null;
    }

    /**
     * The items of a list parted by commas at depth 0.
     */
    private static String[] split(final String list)
    {
        final ArrayList items = new ArrayList();
        int start = 0;
        for (int i = 0; i <= list.length(); i++)
        {
            if (i == list.length() || (list.charAt(i) == ',' && depthAt(list, i) == 0))
            {
                final String item = collapse(list.substring(start, i));
                if (item.length() > 0)
                    items.add(item);
                start = i + 1;
            }
        }
        return (String[]) items.toArray(new String[items.size()]);
    }

    /**
     * The text trimmed, runs of blanks outside quotes made one.
     */
    private static String collapse(final String text)
    {
        final StringBuffer s = new StringBuffer();
        char quote = 0;
        final String t = text.trim();
        for (int i = 0; i < t.length(); i++)
        {
            final char c = t.charAt(i);
            if (quote == 0 && Character.isWhitespace(c))
            {
                if (s.charAt(s.length() - 1) != ' ')
                    s.append(' ');
                continue;
            }
            if (quote != 0)
                quote = c == quote ? 0 : quote;
            else if (c == '\'' || c == '"')
                quote = c;
            s.append(c);
        }
        return s.toString();
    }

    private static QueryTokens.Table table(final String text) throws IOException
    {
        final Matcher m = TABLE.matcher(collapse(text));
        if (!m.matches())
            throw new IOException("Table not understood: " + text);
        return new QueryTokens.Table(m.group(1), m.group(2));
    }

    /**
     * The tables of the FROM clause, and a join for each column equality of an ON between a table
     * before the JOIN and the table it joins.
     */
    private static void readFrom(final String from, final ArrayList tables, final ArrayList references, final ArrayList joins) throws IOException
    {
        final ArrayList pending = new ArrayList();
        final String[] items = split(from);
        for (int i = 0; i < items.length; i++)
        {
            final ArrayList starts = new ArrayList();
            final Matcher m = JOIN.matcher(items[i]);
            while (m.find())
                if (depthAt(items[i], m.start()) == 0)
                    starts.add(new int[] {m.start(), m.end()});
            final int firstEnd = starts.isEmpty() ? items[i].length() : ((int[]) starts.get(0))[0];
            tables.add(table(items[i].substring(0, firstEnd)));
            for (int k = 0; k < starts.size(); k++)
            {
                final int[] join = (int[]) starts.get(k);
                final String segment = items[i].substring(join[1], k + 1 < starts.size() ? ((int[]) starts.get(k + 1))[0] : items[i].length());
                final int[] on = find(segment, "ON", 0);
                final QueryTokens.Table joined = table(on == null ? segment : segment.substring(0, on[0]));
                final String word = items[i].substring(join[0], join[1]).trim().split("\\s+")[0].toUpperCase();
                final String type = word.equals("JOIN") || word.equals("INNER") ? "INNER JOIN" : word + " OUTER JOIN";
                if (on != null && !word.equals("CROSS"))
                    pending.add(new Object[] {type, segment.substring(on[1]), new ArrayList(tables), joined});
                tables.add(joined);
            }
        }
        references.addAll(tables);
        for (int p = 0; p < pending.size(); p++)
        {
            final Object[] join = (Object[]) pending.get(p);
            final ArrayList before = (ArrayList) join[2];
            final QueryTokens.Condition[] terms = conditions((String) join[1]);
            for (int t = 0; t < terms.length; t++)
            {
                final QueryTokens.Column left = column(terms[t].getLeft().toString(), tables, false);
                final QueryTokens.Column right = column(terms[t].getRight().toString(), tables, false);
                if (left == null || right == null || terms[t].getOperator().length() == 0)
                    continue;
                if (right.getTable() == join[3] && before.contains(left.getTable()))
                    joins.add(new QueryTokens.Join((String) join[0], new QueryTokens.Condition("AND", left, terms[t].getOperator(), right)));
                else if (left.getTable() == join[3] && before.contains(right.getTable()))
                    joins.add(new QueryTokens.Join((String) join[0], new QueryTokens.Condition("AND", right, mirror(terms[t].getOperator()), left)));
            }
        }
    }

    private static String mirror(final String operator)
    {
        return operator.startsWith("<") && !operator.equals("<>") ? operator.replace('<', '>') : operator.startsWith(">") ? operator.replace('>', '<') : operator;
    }

    /**
     * A column reference resolved against the FROM tables, alias first; an unqualified one only when
     * the FROM has a single table. Null when the text is no column.
     */
    private static QueryTokens.Column column(final String text, final ArrayList tables, final boolean unqualified)
    {
        final Matcher m = COLUMN.matcher(text);
        if (!m.matches() || m.group(2).matches("\\d+"))
            return null;
        final String qualifier = m.group(1);
        if (qualifier == null)
            return unqualified && tables.size() == 1 ? new QueryTokens.Column((QueryTokens.Table) tables.get(0), m.group(2), text) : null;
        for (int pass = 0; pass < 2; pass++)
        {
            for (int i = 0; i < tables.size(); i++)
            {
                final QueryTokens.Table t = (QueryTokens.Table) tables.get(i);
                if (qualifier.equalsIgnoreCase(pass == 0 ? t.getAlias() : t.getName()))
                    return new QueryTokens.Column(t, m.group(2), text);
            }
        }
        return new QueryTokens.Column(new QueryTokens.Table(qualifier, null), m.group(2), text);
    }

    private static QueryTokens._Expression selectItem(final String item, final ArrayList tables)
    {
        String value = item;
        String alias = null;
        final int space = item.lastIndexOf(' ');
        if (space > 0 && depthAt(item, space) == 0 && item.substring(space + 1).matches(IDENTIFIER) && !item.substring(space + 1).matches("(?i)END|NULL"))
        {
            final String head = item.substring(0, space).trim();
            final int[] as = find(head, "AS", Math.max(head.length() - 2, 0));
            if (as != null || head.matches(".*[\\w\")']"))
            {
                value = as != null ? head.substring(0, as[0]).trim() : head;
                alias = item.substring(space + 1);
            }
        }
        if (value.equals("*") || value.endsWith(".*"))
            return new QueryTokens.DefaultExpression(value, alias);
        final QueryTokens.Column column = column(value, tables, true);
        return column != null ? (QueryTokens._Expression) column : new QueryTokens.DefaultExpression(value, alias);
    }

    /**
     * The conditions parted by AND and OR at depth 0, the AND of a BETWEEN aside; each one split at
     * its first operator. A term without an operator is all left.
     */
    private static QueryTokens.Condition[] conditions(final String text)
    {
        final ArrayList result = new ArrayList();
        String append = "AND";
        int start = 0;
        boolean between = false;
        for (int i = 0; i <= text.length(); i++)
        {
            int[] word = null;
            String found = null;
            if (i < text.length())
            {
                final String[] words = {"BETWEEN", "AND", "OR"};
                for (int w = 0; w < words.length && word == null; w++)
                {
                    word = find(text, words[w], i);
                    found = words[w];
                    word = word != null && word[0] == i ? word : null;
                }
                if (word == null)
                    continue;
                if (found.equals("BETWEEN") || (found.equals("AND") && between))
                {
                    between = found.equals("BETWEEN");
                    continue;
                }
            }
            final String term = collapse(text.substring(start, i));
            if (term.length() > 0)
                result.add(condition(append, term));
            if (word == null)
                break;
            append = found;
            start = word[1];
            i = word[1] - 1;
        }
        return (QueryTokens.Condition[]) result.toArray(new QueryTokens.Condition[result.size()]);
    }

    private static QueryTokens.Condition condition(final String append, final String term)
    {
        int[] best = null;
        String operator = "";
        for (int o = 0; o < OPERATORS.length; o++)
        {
            int[] at = null;
            if (isWordChar(OPERATORS[o].charAt(0)))
                at = find(term, OPERATORS[o], 0);
            else
                for (int i = term.indexOf(OPERATORS[o]); i >= 0 && at == null; i = term.indexOf(OPERATORS[o], i + 1))
                    at = depthAt(term, i) == 0 ? new int[] {i, i + OPERATORS[o].length()} : null;
            if (at != null && (best == null || at[0] < best[0]))
            {
                best = at;
                operator = OPERATORS[o];
            }
        }
        if (best == null)
            return new QueryTokens.Condition(append, new QueryTokens.DefaultExpression(term, null), "", new QueryTokens.DefaultExpression("", null));
        return new QueryTokens.Condition(append, new QueryTokens.DefaultExpression(term.substring(0, best[0]).trim(), null), operator,
            new QueryTokens.DefaultExpression(term.substring(best[1]).trim(), null));
    }
}
