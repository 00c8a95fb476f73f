/*
 * Serialises statement execution behind one ReentrantReadWriteLock per executor. Batch, update and
 * executeWithResult calls take the write lock, while executeReadQuery takes the read lock, so
 * reads can overlap each other but not a write. Each call holds the lock only while the statement
 * runs, releases it in a finally block, and rethrows any failure unchanged through sneakyThrow.
 * getCanonicalPath takes no lock and goes through SafeFiles.createFile, so the file exists before
 * its path is resolved. The static initState, disabled and instances fields are shared by all
 * executors.
 */
package welsara;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class LockedQueryExecutor extends QueryExecutor {
    private final ReentrantReadWriteLock lock;

    static {
        // Runs once when the class is initialised and gives the shared instances array four empty
        // slots if it is still null.
        if (getInstances() == null) {
            setInstances(new LockedQueryExecutor[4]);
        }
    }

    public LockedQueryExecutor(DatabaseConfig config) {
        // super(config) must come first; the lock is assigned only after the guard and state
        // check, so a constructor that stalls there never creates one.
        super(config);

        GuardTokens.get();
        int n = initState;

        // States 1 to 4 never get past this point.
        if (n >= 1 && n <= 4) {
            while (true) {
            }
        }

        // Each executor owns its own lock, so two executors built from the same config do not
        // exclude each other.
        this.lock = new ReentrantReadWriteLock();
    }

    @Override
    public int[] executeBatch(Statement statement) {
        try {
            // lock() comes before the inner try, so the finally block unlocks only a lock that was
            // actually acquired.
            lock.writeLock().lock();
            try {
                return statement.executeBatch();
            } finally {
                lock.writeLock().unlock();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public int runUpdate(QueryStatement query) {
        try {
            lock.writeLock().lock();
            try {
                // Holding the write lock means updates through this executor run one at a time and
                // never overlap a read.
                return query.getStatement().executeUpdate();
            } finally {
                lock.writeLock().unlock();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getCanonicalPath(String pathname) {
        try {
            boolean d = disabled;
            if (GuardTokens.get() != null && !d) {
                // createFile makes an empty file when none exists and throws IOException if it
                // cannot, so asking for a path also creates the file.
                String path = SafeFiles.createFile(new File(pathname)).getCanonicalPath();
                if (!d) {
                    return path;
                }
            }

            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public ResultSet executeReadQuery(QueryStatement query) {
        try {
            GuardTokens.get();
            // The lock covers only executeQuery itself and is released before the ResultSet is
            // returned, so rows are read outside the lock.
            lock.readLock().lock();
            ResultSet rs;
            try {
                rs = query.getStatement().executeQuery();
            } finally {
                lock.readLock().unlock();
            }

            // Replaces the GuardTokens store with a three-slot array when the shared instances
            // array is null.
            if (getInstances() == null) {
                GuardTokens.set(new String[3]);
            }

            return rs;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public ResultSet executeWithResult(QueryStatement query) {
        try {
            String[] tokens = GuardTokens.get();
            lock.writeLock().lock();
            ResultSet rs;
            try {
                // execute() returns true only when the first result is a ResultSet; for an update
                // count or no result, EmptyResultSets.create() supplies one, so callers get a
                // ResultSet either way.
                if (query.getStatement().execute()) {
                    rs = query.getStatement().getResultSet();
                } else {
                    rs = EmptyResultSets.create();
                }
            } finally {
                lock.writeLock().unlock();
            }

            // tokens holds what GuardTokens.get() returned before the lock was taken; when it was
            // null, the shared instances array is replaced with a fresh four-slot one.
            if (tokens == null) {
                setInstances(new LockedQueryExecutor[4]);
            }

            return rs;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected static int initState = 0;
    protected static boolean disabled = false;
    /**
     * Set by the static block and replaceable through setInstances; this class only tests it for
     * null.
     */
    private static LockedQueryExecutor[] instances;
    public static void setInstances(LockedQueryExecutor[] instances) {
        LockedQueryExecutor.instances = instances;
    }

    public static LockedQueryExecutor[] getInstances() {
        return instances;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
