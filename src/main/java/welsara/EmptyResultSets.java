/*
 * Builds a new, empty CachedRowSet through the standard RowSetProvider factory on each call.
 */
package welsara;

import java.sql.SQLException;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

final class EmptyResultSets {
    public static CachedRowSet create() throws SQLException {
        return RowSetProvider.newFactory().createCachedRowSet();
    }
}
