/*
 * Exercises LineReader over temporary files. Both CRLF and LF terminators are stripped, and a
 * 10,000-character line comes back whole. An unterminated tail ends in EOFException, and reading
 * after close fails with a message. The constructor refuses any charset but US-ASCII.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LineReaderTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes text as US-ASCII into a fresh file in the rule's folder, which is removed after the
     * test, and opens that file for reading; the caller closes the stream.
     */
    FileInputStream file(String text) throws IOException {
        File f = folder.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return new FileInputStream(f);
    }

    @Test
    public void readsTerminatedLinesAcrossBuffers() throws IOException {
        String longLine = "x".repeat(10000);
        LineReader reader = new LineReader(file("abc\r\ndef\n" + longLine + "\r\ntail"), StandardCharsets.US_ASCII);
        assertEquals("abc", reader.readLine());
        assertEquals("def", reader.readLine());
        assertEquals(longLine, reader.readLine());
        // The trailing "tail" has no line terminator, so it is never returned as a line.
        assertThrows(EOFException.class, reader::readLine);
        reader.close();
        assertEquals("LineReader is closed", assertThrows(IOException.class, reader::readLine).getMessage());
    }

    @Test
    public void acceptsOnlyUsAscii() throws IOException {
        FileInputStream in = file("");
        assertEquals("Unsupported encoding",
                assertThrows(IllegalArgumentException.class, () -> new LineReader(in, StandardCharsets.UTF_8)).getMessage());
        // A null charset is rejected with NullPointerException rather than with the encoding
        // message.
        assertThrows(NullPointerException.class, () -> new LineReader(in, null));
        in.close();
    }
}
