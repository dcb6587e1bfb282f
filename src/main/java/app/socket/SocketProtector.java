package app.socket;

import android.net.VpnService;

import java.net.Socket;

/**
 * Keeps a tunnel's own connection out of the tunnel.
 */
public final class SocketProtector {
    public final VpnService service;

    public SocketProtector(VpnService service) {
        this.service = service;
    }

    public boolean protect(Socket socket) {
        // Returns protect's result, which is false when the socket could not be excluded from the
        // VPN.
        return service.protect(socket);
    }
}
