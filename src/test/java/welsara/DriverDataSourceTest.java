/*
 * Checks DriverDataSource against a real SQLite file in a JUnit temporary folder. Data written
 * through one connection must be visible through a later one, the login timeout must land in
 * DriverManager's global setting, and log-writer and unwrap requests must be refused with
 * SQLFeatureNotSupportedException.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.PrintWriter;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverDataSourceTest {
    @TempDir
    Path folder;

    private DriverDataSource dataSource() throws SQLException {
        // Each test gets its own temporary folder, so test.db starts absent and the CREATE TABLE
        // below cannot clash with an earlier run.
        String url = "jdbc:sqlite:" + folder.resolve("test.db");
        return new DriverDataSource(url, DriverManager.getDriver(url), new Properties());
    }

    @Test
    void connectionsRunSql() throws SQLException {
        DriverDataSource dataSource = dataSource();
        try (Connection connection = dataSource.getConnection()) {
            connection.createStatement().execute("CREATE TABLE t (n INTEGER)");
            connection.createStatement().execute("INSERT INTO t VALUES (5)");
        }
        // A second, separate connection proves the row reached the file, and the user-and-password
        // overload must open the same database.
        try (Connection connection = dataSource.getConnection("user", "password")) {
            ResultSet rows = connection.createStatement().executeQuery("SELECT n FROM t");
            rows.next();
            assertEquals(5, rows.getInt(1));
        }
    }

    @Test
    void loginTimeoutReachesDriverManager() throws SQLException {
        DriverDataSource dataSource = dataSource();
        try {
            dataSource.setLoginTimeout(7);
            assertEquals(7, DriverManager.getLoginTimeout());
            assertEquals(7, dataSource.getLoginTimeout());
        } finally {
            // The timeout is DriverManager's process-wide state, so finally resets it to 0 even
            // when an assertion fails, keeping other tests unaffected.
            dataSource.setLoginTimeout(0);
        }
    }

    @Test
    void refusesLogWriterAndUnwrap() throws SQLException {
        DriverDataSource dataSource = dataSource();
        assertThrows(SQLFeatureNotSupportedException.class, dataSource::getLogWriter);
        assertThrows(SQLFeatureNotSupportedException.class, () -> dataSource.setLogWriter(new PrintWriter(System.out)));
        assertThrows(SQLFeatureNotSupportedException.class, () -> dataSource.unwrap(Connection.class));
        // isWrapperFor answers false instead of throwing, consistent with unwrap being refused.
        assertFalse(dataSource.isWrapperFor(Connection.class));
    }
}
