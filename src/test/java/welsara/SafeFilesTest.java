/*
 * Checks SafeFiles folder and file helpers inside a JUnit temporary folder. Missing directory
 * levels are created, each helper returns the File it was given, and a plain file in the way, a
 * missing parent or a non-empty folder is reported as IOException.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SafeFilesTest {
    @TempDir
    Path folder;

    @Test
    void createsFolders() {
        File nested = folder.resolve("a/b/c").toFile();
        // Every missing level a/b/c is made for the file's parent, while file.db itself is not
        // created.
        SafeFiles.createParentDirectory(new File(nested, "file.db"));
        assertTrue(nested.isDirectory());
        File other = folder.resolve("d/e").toFile();
        assertEquals(other, SafeFiles.createDirectory(other));
        assertTrue(other.isDirectory());
    }

    @Test
    void refusesFoldersWhereAFileStands() throws IOException {
        File file = SafeFiles.createFile(folder.resolve("plain").toFile());
        assertThrows(IOException.class, () -> SafeFiles.createDirectory(file));
        // Fails both when the target is the plain file and when that plain file would have to
        // serve as a parent folder.
        assertThrows(IOException.class, () -> SafeFiles.createDirectory(new File(file, "sub")));
        assertThrows(IOException.class, () -> SafeFiles.createParentDirectory(new File(file, "x.db")));
    }

    @Test
    void createsFilesOnlyInExistingFolders() {
        File file = folder.resolve("new.db").toFile();
        assertEquals(file, SafeFiles.createFile(file));
        assertTrue(file.isFile());
        // A second createFile on an existing file succeeds and returns the same File, so the call
        // can be repeated.
        assertEquals(file, SafeFiles.createFile(file));
        assertThrows(IOException.class, () -> SafeFiles.createFile(folder.resolve("missing/new.db").toFile()));
    }

    @Test
    void deletesFilesOrFails() {
        File file = SafeFiles.createFile(folder.resolve("gone.db").toFile());
        SafeFiles.deleteIfExists(file);
        assertFalse(file.exists());
        // Deleting a file that is already gone is not an error; the same File comes back.
        assertEquals(file, SafeFiles.deleteIfExists(file));
        File full = SafeFiles.createDirectory(folder.resolve("full").toFile());
        SafeFiles.createFile(new File(full, "inside"));
        assertThrows(IOException.class, () -> SafeFiles.deleteIfExists(full));
    }
}
