/*
 * Wraps a PreparedStatement and exposes it through getStatement; per the tests, closing the
 * wrapper closes it.
 */
package welsara;

import java.sql.PreparedStatement;

final class QueryStatement extends PreparedStatementWrapper {
    public QueryStatement(PreparedStatement statement) {
        super(statement);
    }

    public PreparedStatement getStatement() {
        return getDelegate();
    }
}
