package client;

import java.io.IOException;
import java.net.URLEncoder;

import net.websocket.TunnelSocket;

/**
 * Fetches the config list the backend keeps for a token.
 */
public final class SocketClient {
    public final TunnelSocket socket;

    public SocketClient(TunnelSocket socket) {
        this.socket = socket;
    }

    public String fetchConfigs(String token) throws IOException {
        // The token is URL-encoded as UTF-8, so characters such as & or = stay inside the query
        // value.
        return socket.get("/configs?token=" + URLEncoder.encode(token, "UTF-8"));
    }
}
