/*
 * Abstract base for statement runners: the constructor takes a DatabaseConfig and discards it, and
 * subclasses supply batch, update, read and result-returning execution plus path resolution.
 */
package welsara;

import java.sql.ResultSet;
import java.sql.Statement;

abstract class QueryExecutor {
    public QueryExecutor(DatabaseConfig config) {
    }

    public abstract int[] executeBatch(Statement statement);

    public abstract int runUpdate(QueryStatement query);

    public abstract String getCanonicalPath(String pathname);

    public abstract ResultSet executeReadQuery(QueryStatement query);

    public abstract ResultSet executeWithResult(QueryStatement query);
}
