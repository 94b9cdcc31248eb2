/*
 * Checks that FileDataSource.load packs a file's bytes as gzip into an entry named after its first
 * constructor argument. It also checks that load returns null when the path is missing or is a
 * directory.
 */
package cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import report.Report;

public class FileDataSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadPacksTheFileGzippedUnderItsKey() throws Exception {
        File file = folder.newFile("log.txt");
        byte[] bytes = new byte[20000];
        for (int i = 0; i < bytes.length; i++) {
            // The byte cast wraps i * 31 modulo 256, which gives 20000 bytes of varied content.
            bytes[i] = (byte) (i * 31);
        }
        Files.write(file.toPath(), bytes);
        Report.FilesPayload.FileEntry entry = new FileDataSource("logs", "tag", file).load();
        // The entry takes the key, not the file's own name log.txt.
        assertEquals("logs", entry.getFilename());
        // Inflating the contents must give back exactly the bytes that were written.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(entry.getContents()))) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void missingFileOrDirectoryGivesNull() throws Exception {
        assertNull(new FileDataSource("logs", "tag", new File(folder.getRoot(), "missing")).load());
        assertNull(new FileDataSource("logs", "tag", folder.newFolder("dir")).load());
    }
}
