/*
 * Reads ASCII text from a file one line at a time, dropping the LF and a CR right before it.
 * readLine scans the buffered bytes first; if no LF is there it copies them into a growable byte
 * stream and refills the buffer until one arrives. close and readLine lock the same stream, and
 * after close readLine fails with an IOException.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/*
* This class provides a means of reading lines from files. A set buffer is maintained which is written
* into until enough buffered bytes are available to make up an entire, newline-terminated line.
* */

public final class LineReader implements Closeable
{
    /**
     * pos is the next unread byte and end is one past the last valid one; pos >= end means nothing
     * is buffered, which also holds for the initial 0 and 0.
     */
    public int pos, end;
    public final InputStream stream;
    public final Charset charset;
    public byte[] buffer;

    public LineReader(FileInputStream stream, Charset charset)
    {
        if (charset == null) throw new NullPointerException();

        // With US-ASCII only, each byte is one character, so an LF byte always ends a line.
        if (!charset.equals(StandardCharsets.US_ASCII))
        {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.stream = stream;

        this.charset = charset;

        this.buffer = new byte[8192];
    }

    @Override
    public void close() throws IOException {
        synchronized (this.stream) {
            // A null buffer marks the reader closed, so a second close does nothing.
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.stream) {
            if (buffer == null)
                throw new IOException("LineReader is closed");

            // Read more data if the buffer is empty
            if (this.pos >= end) {
                int read = this.stream.read(buffer, 0, buffer.length);

                if (read == -1) {
                    throw new EOFException();
                }

                this.pos = 0;

                this.end = read;
            }

            /* Search for new-line-ending closure */
            for (int i = this.pos; i != this.end; ++i) {
                if (this.buffer[i] == 10) {
                    int startPos = this.pos;

                    // A CR is dropped only if it sits inside this segment: for "ab\r\n" at pos 0
                    // the LF is at 3 and byte 2 is 13, so the line is "ab" and pos becomes 4.
                    int endPos = (i == startPos || this.buffer[i - 1] != 13) ? i : i - 1;
                    String line = new String(this.buffer, startPos, endPos - startPos, this.charset.name());
                    this.pos = i + 1;
                    return line;
                }
            }
            /* Read into temp buffer if no new-line within limit */
            ByteArrayOutputStream out = new ByteArrayOutputStream(80 + (this.end - this.pos)) {
                @Override public String toString() {
                    // A CR before the LF may have come in an earlier fill, so it is trimmed from
                    // the joined bytes rather than from one segment.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;

                    try {return new String(buf, 0, length, charset.name());}
                    catch (UnsupportedEncodingException e) {throw new AssertionError(e);}
                }
            };
            while (true) {
                out.write(this.buffer, this.pos, this.end - this.pos);

                // Read more data capable of breaking the loop
                this.end = -1;
                // With end set to -1 just before this read, the copied bytes count as consumed, so
                // if the read throws or hits end of input the next readLine refills instead of
                // returning them again; end of input here also discards the partial line gathered
                // so far.
                int read = this.stream.read(this.buffer, 0, this.buffer.length);
                if (read == -1) {
                    throw new EOFException();
                }
                this.pos = 0;
                this.end = read;
                for (int i = this.pos; i != end; ++i) {
                    if (buffer[i] == 10) {
                        if (i != pos) {
                            out.write(buffer, pos, i - pos);
                        }

                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }
}
