/*
 * Static helpers that make sure a file or directory exists, or no longer exists. They turn a false
 * result from java.io.File into an IOException whose message is formatted with the file's absolute
 * path. createParentDirectory resolves the canonical parent and passes it to createDirectory, and
 * LockedQueryExecutor.getCanonicalPath reaches createFile. Each helper acts only when
 * GuardStrings.get() returns non-null and the static disabled flag is false, and returns null
 * otherwise. Every Throwable is rethrown unchanged through sneakyThrow. The messages array is
 * filled during class initialisation, before any failure path indexes it.
 */
package welsara;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

final class SafeFiles {
    /**
     * Message patterns by index: 0 when a file cannot be created, 1 when it cannot be deleted, 2
     * when a directory cannot be made, and 3 when a path is not a directory.
     */
    private static String[] messages;
    protected static int state = 0;

    static {
        if (getInstances() == null) {
            setInstances(new int[1]);
        }

        // Runs at class initialisation, because the helpers index messages with no null check.
        initMessages();
    }

    private final static void initMessages() {
        // disabled is declared, with its initializer, after the static block that calls this
        // method, so at this point it still holds the default false and the messages are filled.
        boolean d = disabled;

        if (!d) {
            // Each entry's position decides which helper uses it, so reordering would attach the
            // wrong message to a failure.
            messages = new String[] {
                    StringDecoder.decode("", -581608285),
                    StringDecoder.decode("", -1231519041),
                    StringDecoder.decode("", -570059519),
                    StringDecoder.decode("", -55813850),
            };

            if (d) {
                return;
            }
        }
    }

    public final static File createParentDirectory(File file) {
        try {
            if (GuardStrings.get() != null && !disabled) {
                // States 1 to 3 never get past this point.
                if (state >= 1 && state <= 3) {
                    while (true) {
                    }
                }

                boolean d = disabled;

                if (!d) {
                    if (!d) {
                        // getCanonicalFile resolves relative names and .. segments first, so for
                        // new File("data.db") the parent is the working directory, whereas
                        // getParentFile on the raw path would give null.
                        File parent = file.getCanonicalFile().getParentFile();
                        if (!d) {
                            // A null parent means the canonical path is a filesystem root, which
                            // has no parent to create, so null is returned without an error.
                            if (parent == null) {
                                return null;
                            }

                            if (!d) {
                                // The result is the parent directory from createDirectory, not the
                                // file passed in.
                                return createDirectory(parent);
                            } else {
                                return null;
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final static File createDirectory(File file) {
        try {
            if (GuardStrings.get() != null && !disabled) {
                boolean d = disabled;
                if (!d) {
                    if (!file.exists()) {
                        if (!d) {
                            // mkdirs also creates any missing ancestors; a false return becomes an
                            // IOException built from messages[2].
                            if (!file.mkdirs()) {
                                if (!d) {
                                    throw new IOException(MessageFormat.format(messages[2], file.getAbsolutePath()));
                                } else {
                                    return null;
                                }
                            }
                        } else {
                            return null;
                        }
                    }
                } else {
                    return null;
                }

                if (!disabled) {
                    // Reached both for a path that already existed and for one just made; a
                    // regular file at the path fails here with messages[3] instead of being
                    // returned as a directory.
                    if (!file.isDirectory()) {
                        if (!disabled) {
                            throw new IOException(MessageFormat.format(messages[3], file.getAbsolutePath()));
                        } else {
                            return null;
                        }
                    } else if (!disabled) {
                        return file;
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final static File createFile(File file) {
        try {
            if (GuardStrings.get() != null && !disabled) {
                boolean d = disabled;
                if (!d) {
                    if (!file.exists()) {
                        if (!d) {
                            // createNewFile makes an empty file, and a false return becomes an
                            // IOException from messages[0]; a path that already exists, even a
                            // directory, skips this and is returned as is.
                            if (!file.createNewFile()) {
                                if (!d) {
                                    throw new IOException(MessageFormat.format(messages[0], file.getAbsolutePath()));
                                } else {
                                    return null;
                                }
                            }
                        } else {
                            return null;
                        }
                    }
                } else {
                    return null;
                }

                // States 1 to 3 never get past this point.
                if (state >= 1 && state <= 3) {
                    while (true) {
                    }
                }

                if (!d) {
                    return file;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final static File deleteIfExists(File file) {
        try {
            if (GuardStrings.get() != null && !disabled) {
                // States 1 to 3 never get past this point.
                if (state >= 1 && state <= 3) {
                    while (true) {
                    }
                }

                boolean d = disabled;
                if (!d) {
                    // A missing file is not an error: the code falls through and returns the file,
                    // so deleting the same path twice succeeds both times.
                    if (file.exists()) {
                        if (d) {
                            return null;
                        } else {
                            // delete returns false in cases such as a non-empty directory; that
                            // false becomes an IOException from messages[1].
                            if (!file.delete()) {
                                if (!d) {
                                    throw new IOException(MessageFormat.format(messages[1], file.getAbsolutePath()));
                                } else {
                                    return null;
                                }
                            }
                        }
                    }
                } else {
                    return null;
                }

                if (!disabled) {
                    return file;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * When true, each helper returns null without touching the filesystem, and initMessages leaves
     * messages unset.
     */
    protected static boolean disabled = false;

    /**
     * Given a one-element array by the static block; this class only tests it for null.
     */
    private static int[] instances;
    public static void setInstances(int[] instances) {
        SafeFiles.instances = instances;
    }

    public static int[] getInstances() {
        return instances;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
