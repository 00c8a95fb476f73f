/*
 * Command-line entry point that opens an SQLite file named by the first argument over a single
 * connection. Parent folders are made before the executor resolves the canonical path, and the
 * jdbc:sqlite URL then picks its driver from DriverManager. The connection is closed when main
 * leaves the try block.
 */
package welsara;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Properties;

import javax.sql.DataSource;

/** Stores the names given after the database file path, then prints every name the file holds. */
public final class Example {
    public static void main(String[] args) throws Exception {
        // Folders must exist before the file is created under them; with no arguments args[0]
        // throws ArrayIndexOutOfBoundsException.
        SafeFiles.createParentDirectory(new File(args[0]));
        LockedQueryExecutor executor = new LockedQueryExecutor(new DatabaseConfig());
        String url = "jdbc:sqlite:" + executor.getCanonicalPath(args[0]);
        DataSource dataSource = new DriverDataSource(url, DriverManager.getDriver(url), new Properties());

        try (Connection connection = dataSource.getConnection()) {
            executor.executeWithResult(new QueryStatement(
                    connection.prepareStatement("CREATE TABLE IF NOT EXISTS names (name TEXT NOT NULL)")));

            QueryStatement insert = new QueryStatement(connection.prepareStatement("INSERT INTO names (name) VALUES (?)"));
            // Starts at 1 because args[0] is the database path, so with only a path nothing is
            // added to the batch.
            for (int i = 1; i < args.length; i++) {
                insert.setString(1, args[i]);
                insert.addBatch();
            }
            executor.executeBatch(insert);

            // The rows are read inside the try, while the connection that produced them is still
            // open.
            ResultSet names = executor.executeReadQuery(new QueryStatement(connection.prepareStatement("SELECT name FROM names")));
            while (names.next()) {
                System.out.println(names.getString(1));
            }
        }
    }
}
