package jet.webreport.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Types;
import java.util.Locale;

import jet.webreport.FileAccessService;

import org.junit.Test;

/**
 * The channel service's jobs that need no report: server files by handle, and values formatted
 * as the viewer shows them.
 */
public class ChannelServiceTest {

    @Test
    public void aFileIsWrittenAndReadByHandle() throws Exception {
        File f = File.createTempFile("channel", ".txt");
        FileAccessService files = FileAccessServiceImpl.getInstance();
        try {
            int id = files.open(f.getPath(), "rw");
            files.write(id, "hello channel".getBytes(StandardCharsets.UTF_8));
            assertEquals(13, files.length(id));
            files.seek(id, 6);
            assertArrayEquals("channel".getBytes(StandardCharsets.UTF_8), files.read(id, 100));
            files.close(id);
            assertEquals("hello channel", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            try {
                files.read(id, 1);
                fail("a closed handle was read");
            } catch (FileNotFoundException e) {
                assertEquals(String.valueOf(id), e.getMessage());
            }
            try {
                files.open(new File(f, "none").getPath(), "r");
                fail("a missing file was opened");
            } catch (FileNotFoundException e) {
            }
        } finally {
            files.destroy();
            f.delete();
        }
    }

    @Test
    public void valuesAreFormattedByTypeAndPattern() {
        assertEquals("1,234.50", DataKit.formatValue(Types.DOUBLE, 10, 2, "1234.5", "#,##0.00", Locale.US, null));
        assertEquals("42", DataKit.formatValue(Types.INTEGER, 10, 0, "42", null, Locale.US, null));
        assertEquals("15 Feb 2024", DataKit.formatValue(Types.DATE, 0, 0, "2024-02-15", "dd MMM yyyy", Locale.US, null));
        assertEquals("2024-02-15", DataKit.formatValue(Types.DATE, 0, 0, "2024-02-15", null, Locale.US, null));
        assertEquals("abc", DataKit.formatValue(Types.VARCHAR, 10, 0, "abc", null, Locale.US, null));
    }
}
