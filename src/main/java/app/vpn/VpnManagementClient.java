/*
 * Serves each local client connection by opening an upstream connection chosen from the service's
 * config, then copying bytes both ways until the copying ends. It writes the new connection and
 * tunnel into shared TunnelService fields, so those point at the latest client. onEvent forwards
 * connection events as activity broadcasts.
 */
package app.vpn;

import app.connection.ConnectionEventListener;
import app.net.tls.ConnectionType;
import app.proxy.ProxyConnector;
import app.proxy.ProxyEvents;
import app.server.ClientConnection;
import app.server.ClientHandler;
import app.socket.SocketProtector;
import app.tunnel.PayloadTemplate;
import app.tunnel.StreamPipe;
import app.tunnel.TunnelPair;

import java.io.IOException;
import java.net.Socket;

public final class VpnManagementClient implements ClientHandler, ConnectionEventListener {
    public final TunnelService service;

    @Override
    public final void handle(final ClientConnection clientConnection) {
        // The protocol picks the type: OVPN_SSL gives SSL_DIRECT, OVPN_PROXY gives PROXY,
        // OVPN_SSL_PROXY gives SSL_PROXY, and anything else gives DIRECT. A null protocol throws
        // here.
        service.connection = ProxyConnector.getConnection(this.service.config.protocol.equals("OVPN_SSL") ? ConnectionType.SSL_DIRECT
                : this.service.config.protocol.equals("OVPN_PROXY") ? ConnectionType.PROXY
                : this.service.config.protocol.equals("OVPN_SSL_PROXY") ? ConnectionType.SSL_PROXY : ConnectionType.DIRECT,
                this.service.host, this.service.config.port, new PayloadTemplate(this.service.host,
                this.service.config.port, this.service.config.payload), this.service.config.route);
        // Events from this connection reach onEvent through a fresh listener bound to the same
        // service.
        this.service.connection.listener = new VpnManagementClient(this.service);

        try {
            final Socket clientSocket = clientConnection.socket;
            // The upstream socket is opened through a SocketProtector over the VPN service. If
            // this throws, no tunnel is created and nothing is shut down.
            Socket serverSocket = this.service.connection.connect(new SocketProtector(this.service.vpnService));
            this.service.tunnel = new TunnelPair(clientSocket, serverSocket);
            TunnelPair ct = this.service.tunnel;
            // inbound copies client to server and outbound copies server to client. Both threads
            // are daemons, so they never keep the process alive.
            ct.inbound = new StreamPipe(null, clientSocket, clientSocket.getInputStream(), serverSocket.getOutputStream());
            ct.outbound = new StreamPipe(ct.inbound, serverSocket, serverSocket.getInputStream(), clientSocket.getOutputStream());
            ct.inbound.setDaemon(true);
            ct.outbound.setDaemon(true);
            ct.inbound.start();
            ct.outbound.start();

            // Blocks this handler thread until both pipes finish. Only then is this client's own
            // tunnel shut down; service.tunnel may hold a newer client's by then.
            ct.inbound.join();
            ct.outbound.join();
            ct.shutdown();
        } catch (IOException | InterruptedException e) {
            // Either exception sets this thread's interrupt flag before the stack trace is
            // printed.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    public VpnManagementClient(TunnelService service) {
        this.service = service;
    }

    @Override
    public final void onEvent(String message, Object[] args) {
        // Forwards the event under code 16 with the VPN service as the context.
        ProxyEvents.broadcastActivityEventWithArgs(16, this.service.vpnService, message, args);
    }
}
