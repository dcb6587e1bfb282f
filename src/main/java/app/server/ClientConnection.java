/*
 * Wraps one accepted client socket, so handlers receive it as a single object.
 */
package app.server;

import java.net.Socket;

public final class ClientConnection {
    public final Socket socket;

    public ClientConnection(Socket socket) {
        this.socket = socket;
    }
}
