/*
 * Adapts a JDBC Driver, a URL and connection Properties into a javax.sql.DataSource. Every method
 * except the constructor first calls GuardNumbers.get() and reads the static disabled flag. It
 * does real work only when the guard returns non-null and disabled is false; otherwise it returns
 * null, false or a fixed negative number, or does nothing. Connections come straight from
 * driver.connect with the stored url and properties. Login timeout uses the JVM-wide DriverManager
 * setting, and the log writer and unwrap calls end in SQLFeatureNotSupportedException.
 */
package welsara;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

public final class DriverDataSource implements DataSource {
    private final String url;
    /**
     * Every connection from this data source comes from this driver, which is given the url and
     * properties exactly as stored.
     */
    private final Driver driver;
    private final Properties properties;

    /**
     * Stores the three arguments as given, with no null checks, after calling GuardNumbers.get()
     * and reading the static state; a null driver only shows up when getConnection calls connect.
     */
    public DriverDataSource(String url, Driver driver, Properties properties) {
        GuardNumbers.get();
        int n = state;

        // States 1 to 3 never get past this point.
        if (n >= 1 && n <= 3) {
            while (true) {
            }
        }

        this.url = url;
        this.driver = driver;
        this.properties = properties;
    }

    @Override
    public Connection getConnection() {
        try {
            // d is a local copy, so the second !d test after connect is always true once reached,
            // and any connection obtained is returned.
            boolean d = disabled;
            if (GuardNumbers.get() != null && !d) {
                // By the JDBC Driver contract, connect returns null when the driver does not
                // accept the URL; that null goes straight back to the caller.
                Connection connection = driver.connect(url, properties);
                if (!d) {
                    return connection;
                }
            }

            return null;
        } catch (Throwable t) {
            // Any Throwable, including a checked SQLException from connect, leaves with its
            // original type even though this method declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public int getLoginTimeout() {
        if (GuardNumbers.get() != null && !disabled) {
            // Reads the JVM-wide DriverManager value, not a setting kept by this data source.
            return DriverManager.getLoginTimeout();
        }

        // Returned in place of a timeout when the guard returns null or disabled is set.
        return -87923947;
    }

    @Override
    public void setLoginTimeout(int seconds) {
        if (GuardNumbers.get() != null && !disabled) {
            // Writes the JVM-wide DriverManager login timeout, which every DriverManager user in
            // the process shares.
            DriverManager.setLoginTimeout(seconds);
        }
    }

    @Override
    public PrintWriter getLogWriter() {
        if (GuardNumbers.get() != null && !disabled) {
            throwUnsupported();
        }
        return null;
    }

    @Override
    public void setLogWriter(PrintWriter printWriter) {
        if (GuardNumbers.get() != null && !disabled) {
            // rejectLogWriter checks the guard again and then calls throwUnsupported, which checks
            // it a third time before throwing.
            rejectLogWriter(printWriter);
        }
    }

    public Void rejectLogWriter(PrintWriter printWriter) {
        if (GuardNumbers.get() != null && !disabled) {
            throwUnsupported();
        }

        return null;
    }

    @Override
    public Connection getConnection(String username, String password) {
        if (GuardNumbers.get() != null && !disabled) {
            // username and password are dropped; the connection uses only the url and properties
            // given to the constructor.
            return getConnection();
        }
        return null;
    }

    @Override
    public Object unwrap(Class type) {
        if (GuardNumbers.get() != null && !disabled) {
            throwUnsupported();
        }

        return null;
    }

    @Override
    public boolean isWrapperFor(Class type) {
        if (GuardNumbers.get() != null && !disabled) {
            // we don't accept any kinds of wrapped classes
            return false;
        }
        return false;
    }

    private final Void throwUnsupported() {
        try {
            if (GuardNumbers.get() != null && !disabled) {
                // Thrown inside the try so that the catch can pass it through sneakyThrow, letting
                // a checked exception leave a method that declares none.
                throw new SQLFeatureNotSupportedException();
            }

            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Logger getParentLogger() {
        if (GuardNumbers.get() != null && !disabled) {
            return null;
        }

        return null;
    }

    /**
     * Shared by all instances and read on every construction.
     */
    protected static int state = 0;
    /**
     * When true, every guarded method skips its work and returns its fallback value; nothing in
     * this class changes it after initialisation.
     */
    protected static boolean disabled = false;

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is rethrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
