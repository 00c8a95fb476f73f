/*
 * Forwards each PreparedStatement call to a wrapped statement, but only while a shared gate is
 * open: FlowGuard.keys() must return non-null and the static bypass flag must be false. Each
 * method tests the gate and then calls getDelegate(), which tests the same gate again before
 * handing back the wrapped statement. When the gate is closed, methods with a result return a
 * fixed fallback (null, true, false or a fixed number), and void methods return without touching
 * the wrapped statement. The constructor reads the static initState once, and that value decides
 * whether construction finishes. Both static fields are shared by every instance, so changing
 * either one affects all wrappers at once.
 */
package welsara;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Declared abstract, so only a subclass can be created; a subclass inherits each forwarding method
 * below and may override any of them.
 */
abstract class PreparedStatementWrapper implements PreparedStatement {

    /**
     * The wrapped statement, set once in the constructor and read only through getDelegate(), so
     * each forwarded call passes the gate test twice.
     */
    private final PreparedStatement delegate;

    /**
     * Stores the delegate before looking at initState, so the field is set even on paths that
     * return early; a state of 0 skips the block, and any value other than 0, 1 or 2 returns at
     * once.
     */
    public PreparedStatementWrapper(PreparedStatement delegate) {
        // Only whether keys is null matters below; its contents are not read.
        int[] keys = FlowGuard.keys();
        // initState is copied into a local once, so a later change to the static field does not
        // alter the path this constructor has already taken.
        int state = initState;
        this.delegate = delegate;
        if (state != 0) {
            int step;
            switch (state) {
                case 0:
                    step = 0;
                    break;
                case 1:
                    step = 1;
                    break;
                case 2:
                    step = 2;
                    break;
                default:
                    return;
            }
            // A state of 1 or 2 never leaves this loop.
            while (true) {
                // Trace for state 1 with keys null: step 1 goes to 2, 2 falls to default and goes
                // to 0, 0 goes to 1, and the cycle 1, 2, 0 repeats; with keys non-null, step 1
                // goes to 0, and then 0 and 2 alternate.
                switch (step) {
                    case 0:
                        step = keys == null ? 1 : 2;
                        continue;
                    case 1:
                        step = keys == null ? 2 : 0;
                        continue;
                    default:
                        step = 0;
                        continue;
                }
            }
        }
    }

    /**
     * Returns the wrapped statement while FlowGuard.keys() is non-null and bypass is false, and
     * null otherwise; each forwarding method makes the same test just before calling this.
     */
    public PreparedStatement getDelegate() {
        return FlowGuard.keys() != null && !bypass ?  this.delegate : null;
    }

    @Override
    public ResultSet executeQuery(String sql) throws SQLException {
        // With the gate open, the delegate runs the given SQL text and its ResultSet is returned
        // as is; with the gate closed, nothing reaches the delegate and the caller gets null.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeQuery(sql) : null;
    }

    @Override
    public int executeUpdate(String sql) throws SQLException {
        // A closed gate yields a fixed int here rather than a count from the delegate.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeUpdate(sql) : -326079742;
    }

    @Override
    public void close() throws SQLException {
        // Closing is forwarded only while the gate is open; with the gate closed the wrapped
        // statement stays open.
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().close();
            if (bypass) return;
        }
    }

    @Override
    public int getMaxFieldSize() throws SQLException {
        // The fallback here, like those of the other int and long getters below, is a constant
        // fixed per method, not a value read from the delegate.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getMaxFieldSize() : 1234531835;
    }

    @Override
    public void setMaxFieldSize(int max) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // Setter pattern repeated below: the value goes straight to the delegate with no check
            // here; a closed gate drops it, so once the gate is open again the delegate still
            // holds its earlier setting.
            getDelegate().setMaxFieldSize(max);
            if (bypass) return;
        }
    }

    @Override
    public int getMaxRows() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getMaxRows() : -1094204469;
    }

    @Override
    public void setMaxRows(int max) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // max is passed unchanged; under JDBC, zero means no row limit.
            getDelegate().setMaxRows(max);
            if (bypass) return;
        }
    }

    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setEscapeProcessing(enable);
            if (bypass) return;
        }
    }

    @Override
    public int getQueryTimeout() throws SQLException {
        // Closed-gate fallback is a fixed positive number rather than the delegate's timeout.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getQueryTimeout() : 1377990514;
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // seconds is passed unchanged; under JDBC, zero means no timeout.
            getDelegate().setQueryTimeout(seconds);
            if (bypass) return;
        }
    }

    @Override
    public void cancel() throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // cancel reads the same static gate as every other call, so it is skipped whenever
            // bypass is already true when it runs.
            getDelegate().cancel();
            if (bypass) return;
        }
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        // A closed gate gives null, the same value JDBC uses when a statement has no warnings.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getWarnings() : null;
    }

    @Override
    public void clearWarnings() throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().clearWarnings();
            if (bypass) return;
        }
    }

    @Override
    public void setCursorName(String name) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setCursorName(name);
            if (bypass) return;
        }
    }

    @Override
    public boolean execute(String sql) throws SQLException {
        // Returns the delegate's flag telling whether the first result is a ResultSet; a closed
        // gate gives false, which reads as an update count or no result.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().execute(sql) : false;
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getResultSet() : null;
    }

    @Override
    public int getUpdateCount() throws SQLException {
        // Under JDBC the delegate returns -1 when the current result is a ResultSet or there are
        // no more results; a closed gate gives a fixed positive number.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getUpdateCount() : 163626083;
    }

    @Override
    public boolean getMoreResults() throws SQLException {
        // The fallback on a closed gate is false, the same value JDBC uses when no further
        // ResultSet follows.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getMoreResults() : false;
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // direction is passed unchanged; under JDBC it is one of ResultSet.FETCH_FORWARD,
            // FETCH_REVERSE or FETCH_UNKNOWN.
            getDelegate().setFetchDirection(direction);
            if (bypass) return;
        }
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getFetchDirection() : -540605876;
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // rows is a hint for the delegate; under JDBC, zero lets the driver choose.
            getDelegate().setFetchSize(rows);
            if (bypass) return;
        }
    }

    @Override
    public int getFetchSize() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getFetchSize() : -1723773551;
    }

    @Override
    public int getResultSetConcurrency() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getResultSetConcurrency() : 1506549032;
    }

    @Override
    public int getResultSetType() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getResultSetType() : 54751158;
    }

    @Override
    public void addBatch(String sql) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // Adds the SQL text to the delegate's batch; with the gate closed, the text is not
            // added and a later executeBatch() has no entry for it.
            getDelegate().addBatch(sql);
            if (bypass) return;
        }
    }

    @Override
    public void clearBatch() throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().clearBatch();
            if (bypass) return;
        }
    }

    @Override
    public int[] executeBatch() throws SQLException {
        // A closed gate returns null rather than an empty array, so a caller that reads the
        // array's length must handle null.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeBatch() : null;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Returns whatever Connection the delegate reports, with no wrapping added here.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getConnection() : null;
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException {
        // Unlike getMoreResults() above, a closed gate yields true here; current is passed
        // unchanged, and under JDBC it takes Statement constants such as CLOSE_CURRENT_RESULT.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getMoreResults(current) : true;
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException {
        // The ResultSet of generated keys comes from the delegate and is returned unwrapped.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getGeneratedKeys() : null;
    }

    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeUpdate(sql, autoGeneratedKeys) : 1596558016;
    }

    @Override
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        // The columnIndexes array is passed by reference; this class keeps no copy of it.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeUpdate(sql, columnIndexes) : -676498964;
    }

    @Override
    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeUpdate(sql, columnNames) : -8846525;
    }

    @Override
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        // These three execute overloads fall back to true on a closed gate, while execute(String)
        // and execute() fall back to false.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().execute(sql, autoGeneratedKeys) : true;
    }

    @Override
    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().execute(sql, columnIndexes) : true;
    }

    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().execute(sql, columnNames) : true;
    }

    @Override
    public int getResultSetHoldability() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getResultSetHoldability() : 416038553;
    }

    @Override
    public boolean isClosed() throws SQLException {
        // With the gate closed this reports true whether or not the delegate has been closed.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().isClosed() : true;
    }

    @Override
    public void setPoolable(boolean poolable) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setPoolable(poolable);
            if (bypass) return;
        }
    }

    @Override
    public boolean isPoolable() throws SQLException {
        // A closed gate reports true whatever the delegate's poolable setting is.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().isPoolable() : true;
    }

    @Override
    public void closeOnCompletion() throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().closeOnCompletion();
            if (bypass) return;
        }
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException {
        // A closed gate reports false whatever was set through closeOnCompletion().
        return FlowGuard.keys() != null && !bypass ?  getDelegate().isCloseOnCompletion() : false;
    }

    @Override
    public long getLargeUpdateCount() throws SQLException {
        // The long fallback is a fixed constant, like the int fallbacks above.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getLargeUpdateCount() : 2635214585848963031L;
    }

    @Override
    public long executeLargeUpdate() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeLargeUpdate() : -283446230657852551L;
    }

    @Override
    public ResultSet executeQuery() throws SQLException {
        // The no-argument form runs the SQL the delegate was prepared with, using the parameters
        // bound through the setters below.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeQuery() : null;
    }

    @Override
    public int executeUpdate() throws SQLException {
        return FlowGuard.keys() != null && !bypass ?  getDelegate().executeUpdate() : -477002813;
    }

    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // parameterIndex counts from 1 under JDBC, here and in each setter below; sqlType is a
            // java.sql.Types code.
            getDelegate().setNull(parameterIndex, sqlType);
            if (bypass) return;
        }
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setBoolean(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setByte(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setShort(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setInt(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setLong(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setFloat(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setDouble(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // A null x is passed on as is; how it is bound is left to the delegate.
            getDelegate().setBigDecimal(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setString(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // The byte array is passed by reference; this class keeps no copy of it.
            getDelegate().setBytes(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // Without a Calendar, JDBC converts the date in the JVM's default time zone; the
            // overload that takes a Calendar chooses the zone instead.
            getDelegate().setDate(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setTime(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setTimestamp(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // The stream is read by the delegate, not here, and length is passed unchanged.
            getDelegate().setAsciiStream(parameterIndex, x, length);
            if (bypass) return;
        }
    }

    @Override
    @Deprecated
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // Forwarded like the other setters even though the method is deprecated.
            getDelegate().setUnicodeStream(parameterIndex, x, length);
            if (bypass) return;
        }
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setBinaryStream(parameterIndex, x, length);
            if (bypass) return;
        }
    }

    @Override
    public void clearParameters() throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // With the gate closed the call is skipped, so parameters bound earlier stay set on
            // the delegate.
            getDelegate().clearParameters();
            if (bypass) return;
        }
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // targetSqlType is a java.sql.Types code, passed unchanged.
            getDelegate().setObject(parameterIndex, x, targetSqlType);
            if (bypass) return;
        }
    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setObject(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public boolean execute() throws SQLException {
        // Runs the delegate's prepared SQL; a closed gate gives false.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().execute() : false;
    }

    @Override
    public void addBatch() throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // Adds the currently bound parameter set to the delegate's batch; with the gate
            // closed, that set is not queued and stays bound.
            getDelegate().addBatch();
            if (bypass) return;
        }
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setCharacterStream(parameterIndex, reader, length);
            if (bypass) return;
        }
    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setRef(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setBlob(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setClob(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setArray(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Column metadata comes from the delegate; a closed gate gives null.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getMetaData() : null;
    }

    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // cal supplies the time zone the delegate uses to convert the value.
            getDelegate().setDate(parameterIndex, x, cal);
            if (bypass) return;
        }
    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setTime(parameterIndex, x, cal);
            if (bypass) return;
        }
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setTimestamp(parameterIndex, x, cal);
            if (bypass) return;
        }
    }

    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // typeName is passed unchanged; under JDBC it names a user-defined or REF type.
            getDelegate().setNull(parameterIndex, sqlType, typeName);
            if (bypass) return;
        }
    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setURL(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        // Parameter metadata comes from the delegate; a closed gate gives null.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().getParameterMetaData() : null;
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setRowId(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setNString(parameterIndex, value);
            if (bypass) return;
        }
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // This overload takes a long length, unlike the int-length stream setters above.
            getDelegate().setNCharacterStream(parameterIndex, value, length);
            if (bypass) return;
        }
    }

    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setNClob(parameterIndex, value);
            if (bypass) return;
        }
    }

    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setClob(parameterIndex, reader, length);
            if (bypass) return;
        }
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setBlob(parameterIndex, inputStream, length);
            if (bypass) return;
        }
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setNClob(parameterIndex, reader, length);
            if (bypass) return;
        }
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setSQLXML(parameterIndex, xmlObject);
            if (bypass) return;
        }
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // Under JDBC, scaleOrLength is the digit count after the decimal point for DECIMAL or
            // NUMERIC, and a length for stream or reader values.
            getDelegate().setObject(parameterIndex, x, targetSqlType, scaleOrLength);
            if (bypass) return;
        }
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setAsciiStream(parameterIndex, x, length);
            if (bypass) return;
        }
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setBinaryStream(parameterIndex, x, length);
            if (bypass) return;
        }
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setCharacterStream(parameterIndex, reader, length);
            if (bypass) return;
        }
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // With no length, the delegate decides how much of the stream to read.
            getDelegate().setAsciiStream(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setBinaryStream(parameterIndex, x);
            if (bypass) return;
        }
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setCharacterStream(parameterIndex, reader);
            if (bypass) return;
        }
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setNCharacterStream(parameterIndex, value);
            if (bypass) return;
        }
    }

    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setClob(parameterIndex, reader);
            if (bypass) return;
        }
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setBlob(parameterIndex, inputStream);
            if (bypass) return;
        }
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setNClob(parameterIndex, reader);
            if (bypass) return;
        }
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Only the delegate is asked to unwrap; with the gate closed the result is null rather
        // than an exception.
        return FlowGuard.keys() != null && !bypass ?  (T) getDelegate().unwrap(iface) : null;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Only the delegate is asked; this wrapper's own type is not checked here.
        return FlowGuard.keys() != null && !bypass ?  getDelegate().isWrapperFor(iface) : false;
    }

    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            // SQLType overloads are forwarded unchanged, like their int-code counterparts above.
            getDelegate().setObject(parameterIndex, x, targetSqlType, scaleOrLength);
            if (bypass) return;
        }
    }

    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
        if (FlowGuard.keys() != null && !bypass) {
            getDelegate().setObject(parameterIndex, x, targetSqlType);
            if (bypass) return;
        }
    }

    /**
     * Read only by the constructor: 0 lets construction finish, 1 or 2 keeps the constructor in
     * its loop, and any other value returns early. It is shared by all instances and reachable
     * from subclasses and the package.
     */
    protected static int initState;
    /**
     * Read by getDelegate() and by each method's gate test; setting it to true closes the gate for
     * every instance at once, and it starts as false.
     */
    protected static boolean bypass = false;
}
