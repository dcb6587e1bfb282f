package app.vpn;

import app.proxy.ProxyConnector;
import app.server.ClientConnection;
import app.tunnel.TunnelPair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.blinkt.openvpn.core.OpenVPNService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The local end the OpenVPN core connects to: each client it accepts is carried to the
 * configured server by VpnManagementClient.
 */
public final class TunnelService {

    /**
     * Settings copied out of the config JSON; route bundles the proxy host and port with the
     * payload's SNI.
     */
    public static final class Config {
        public String protocol;
        public int port;
        public String payload;
        public ProxyConnector.Route route;
    }

    public ProxyConnector connection;
    public final Config config;
    public final String host;
    public final OpenVPNService vpnService;
    public TunnelPair tunnel;
    private ServerSocket serverSocket;

    public TunnelService(OpenVPNService vpnService, String host, Config config) {
        this.vpnService = vpnService;
        this.host = host;
        this.config = config;
    }

    /** Reads the config JSON the launcher passed (the same keys VpnServiceController reads). */
    public static TunnelService fromJson(OpenVPNService vpnService, String json) {
        // A missing mode, server, proxy or configPayload object, or a missing server host or port,
        // ends in an exception; the proxy keys, payload and SNI fall back to null or 0.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonObject server = root.getAsJsonObject("server");
        JsonObject proxy = root.getAsJsonObject("proxy");
        JsonObject payload = root.getAsJsonObject("configPayload");
        Config config = new Config();
        config.protocol = root.get("mode").getAsString();
        config.port = server.get("port").getAsInt();
        config.payload = payload.has("payload") ? payload.get("payload").getAsString() : null;
        // Example: an empty proxy object and a payload holding only payload give a route with a
        // null host, port 0 and a null SNI.
        config.route = new ProxyConnector.Route(proxy.has("host") ? proxy.get("host").getAsString() : null,
                proxy.has("port") ? proxy.get("port").getAsInt() : 0, payload.has("sni") ? payload.get("sni").getAsString() : null);
        return new TunnelService(vpnService, server.get("host").getAsString(), config);
    }

    /** Listens on a free loopback port and returns it. */
    public int start() throws IOException {
        // Port 0 asks the system for a free port, with a backlog of 50, on loopback only, so
        // connections come only from this device.
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The thread uses this local copy and not the field, so its loop keeps watching the socket
        // it was started with even if start runs again.
        final ServerSocket listening = serverSocket;
        Thread acceptor = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    final Socket socket = listening.accept();
                    Thread client = new Thread(() -> {
                        try {
                            // Each client gets a fresh VpnManagementClient; the finally closes the
                            // socket whatever handle does or throws.
                            new VpnManagementClient(this).handle(new ClientConnection(socket));
                        } finally {
                            try {
                                socket.close();
                            } catch (IOException ignored) {
                            }
                        }
                    });
                    client.setDaemon(true);
                    client.start();
                } catch (IOException e) {
                    // accept throws once stop closes the socket, which ends this thread; any other
                    // accept failure ends it as well.
                    return;
                }
            }
        });
        // Daemon threads do not keep the process alive.
        acceptor.setDaemon(true);
        acceptor.start();
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            // A stop before start finds no socket and only shuts down the tunnel, if there is one.
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
        if (tunnel != null) {
            tunnel.shutdown();
        }
    }
}
