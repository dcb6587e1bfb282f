/*
 * Runs as a thread that copies bytes from one stream to another until end of stream or an I/O
 * error. It then closes its output and its socket, and interrupts its peer pipe. Two pipes with
 * opposite streams make a two-way tunnel.
 */
package app.tunnel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Copies one direction of a tunnel; when it ends it closes its side and wakes its peer.
 */
public final class StreamPipe extends Thread {
    public final StreamPipe peer;
    public final Socket socket;
    public final InputStream in;
    public final OutputStream out;

    public StreamPipe(StreamPipe peer, Socket socket, InputStream in, OutputStream out) {
        this.peer = peer;
        this.socket = socket;
        this.in = in;
        this.out = out;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                // Flushed after each chunk, so data does not wait in a buffer for more to arrive.
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (peer != null) {
                peer.interrupt();
            }
        }
    }
}
