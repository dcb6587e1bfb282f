/*
 * Turns an already connected socket into another socket, reporting progress to the listener.
 */
package app.net.tls;

import app.connection.ConnectionEventListener;

import java.io.IOException;
import java.net.Socket;

public interface SocketConnector {

    Socket connect(Socket socket, ConnectionEventListener listener) throws IOException;
}
