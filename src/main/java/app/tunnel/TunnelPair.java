package app.tunnel;

import java.io.IOException;
import java.net.Socket;

/**
 * A local client and its upstream connection, with the two pipes between them.
 */
public final class TunnelPair {
    public final Socket client;
    public final Socket server;
    /**
     * The constructor does not set these; they stay null until the caller assigns them.
     */
    public StreamPipe inbound;
    public StreamPipe outbound;

    public TunnelPair(Socket client, Socket server) {
        this.client = client;
        this.server = server;
    }

    /**
     * Closes both sockets, each even if closing the other fails, which makes reads blocked on them
     * fail.
     */
    public void shutdown() {
        try {
            client.close();
        } catch (IOException ignored) {
        }
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }
}
