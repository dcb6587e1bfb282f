/*
 * Callback that takes over one client connection passed to it.
 */
package app.server;

public interface ClientHandler {

    void handle(ClientConnection clientConnection);
}
