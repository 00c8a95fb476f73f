/*
 * Exercises LockedQueryExecutor against a fresh SQLite database per test: each test opens a
 * connection, creates a names table and wraps prepared statements in QueryStatement. The tests
 * check update counts, batch counts, read results, the empty result for statements without rows,
 * and that a statement failing inside the executor leaves later calls unblocked. Under JUnit's
 * default per-method lifecycle each test also gets its own executor.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LockedQueryExecutorTest {
    @TempDir
    Path folder;

    private final LockedQueryExecutor executor = new LockedQueryExecutor(new DatabaseConfig());
    private Connection connection;

    @BeforeEach
    void open() throws SQLException {
        String url = "jdbc:sqlite:" + folder.resolve("test.db");
        // The data source is used for this one connection only; close in AfterEach releases it
        // after every test.
        connection = new DriverDataSource(url, DriverManager.getDriver(url), new Properties()).getConnection();
        connection.createStatement().execute("CREATE TABLE names (id INTEGER, name TEXT)");
    }

    @AfterEach
    void close() throws SQLException {
        connection.close();
    }

    private QueryStatement query(String sql) throws SQLException {
        return new QueryStatement(connection.prepareStatement(sql));
    }

    @Test
    void boundParametersReachTheDriversStatement() throws SQLException {
        // Runs the wrapper directly, bypassing the executor, to show bound values are forwarded:
        // 41 bound into ? + 1 reads back as 42.
        QueryStatement select = query("SELECT ? + 1, ?");
        select.setInt(1, 41);
        select.setString(2, "x");
        ResultSet rows = select.executeQuery();
        assertTrue(rows.next());
        assertEquals(42, rows.getInt(1));
        assertEquals("x", rows.getString(2));
        select.close();
        assertTrue(select.getStatement().isClosed());
    }

    @Test
    void runUpdateGivesTheUpdateCount() throws SQLException {
        QueryStatement insert = query("INSERT INTO names VALUES (?, ?)");
        insert.setInt(1, 1);
        insert.setString(2, "Ada");
        assertEquals(1, executor.runUpdate(insert));
    }

    @Test
    void executeBatchGivesTheBatchCounts() throws SQLException {
        QueryStatement insert = query("INSERT INTO names VALUES (?, ?)");
        for (int id = 1; id <= 2; id++) {
            insert.setInt(1, id);
            insert.setString(2, "name" + id);
            insert.addBatch();
        }
        // Two addBatch calls of one row each give one count per entry, so {1, 1}.
        assertArrayEquals(new int[] {1, 1}, executor.executeBatch(insert));
    }

    @Test
    void executeReadQueryGivesTheRows() throws SQLException {
        connection.createStatement().execute("INSERT INTO names VALUES (1, 'Ada'), (2, 'Grace')");
        QueryStatement select = query("SELECT name FROM names WHERE id = ?");
        select.setInt(1, 2);
        ResultSet rows = executor.executeReadQuery(select);
        assertTrue(rows.next());
        assertEquals("Grace", rows.getString(1));
        assertFalse(rows.next());
    }

    @Test
    void executeWithResultGivesRowsOrAnEmptyResult() throws SQLException {
        ResultSet created = executor.executeWithResult(query("CREATE TABLE other (n INTEGER)"));
        // CREATE TABLE yields no rows, yet executeWithResult still returns a result set, empty, so
        // next() is false.
        assertFalse(created.next());
        connection.createStatement().execute("INSERT INTO other VALUES (3)");
        ResultSet rows = executor.executeWithResult(query("SELECT n FROM other"));
        assertTrue(rows.next());
        assertEquals(3, rows.getInt(1));
    }

    @Test
    void failedStatementsReleaseTheLock() throws SQLException {
        QueryStatement failing = query("INSERT INTO names VALUES (abs(?), 'x')");
        // abs of Long.MIN_VALUE overflows a 64-bit integer, so SQLite raises an integer overflow
        // error while runUpdate runs.
        failing.setLong(1, Long.MIN_VALUE);
        assertThrows(SQLException.class, () -> executor.runUpdate(failing));
        QueryStatement overflow = query("SELECT abs(?)");
        overflow.setLong(1, Long.MIN_VALUE);
        assertThrows(SQLException.class, () -> executor.executeReadQuery(overflow));
        QueryStatement insert = query("INSERT INTO names VALUES (1, 'Ada')");
        // Had either failure kept the executor's lock, this call would block; the five-second
        // preemptive timeout turns that hang into a test failure.
        assertEquals(1, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> executor.runUpdate(insert)));
    }

    @Test
    void getCanonicalPathCreatesTheFile() throws IOException {
        File file = folder.resolve("made.db").toFile();
        // The file does not exist yet; the call must return the same string as
        // File.getCanonicalPath and leave a regular file behind.
        assertEquals(file.getCanonicalPath(), executor.getCanonicalPath(file.getPath()));
        assertTrue(file.isFile());
    }
}
