/*
 * Opens a socket to host:port in one of four ways, chosen by the connection type. These are plain
 * TCP; TCP to the proxy followed by an HTTP request exchange; TLS straight to the target; or TLS
 * to the proxy, followed by the exchange when a payload is set. Each raw socket is handed to the
 * SocketProtector before it connects. The exchange writes the filled payload, then reads the reply
 * head one byte at a time. Unless the status line is HTTP with a 1xx or 2xx code, it closes the
 * socket and throws.
 */
package app.proxy;

import app.connection.ConnectionEventListener;
import app.net.tls.ConnectionType;
import app.net.tls.TlsSocketConnector;
import app.socket.SocketProtector;
import app.tunnel.PayloadTemplate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One way to reach host:port: directly, through an HTTP proxy that gets the payload, or either of
 * them under TLS with the config's SNI.
 */
public final class ProxyConnector {

    /** The proxy hop and the SNI of a config. */
    public static final class Route {
        public final String proxyHost;
        public final int proxyPort;
        public final String sni;

        public Route(String proxyHost, int proxyPort, String sni) {
            this.proxyHost = proxyHost;
            this.proxyPort = proxyPort;
            this.sni = sni;
        }
    }

    public final ConnectionType type;
    public final String host;
    public final int port;
    public final PayloadTemplate payload;
    public final Route route;
    /**
     * Set after construction and may stay null; exchange then reports nothing, and the TLS
     * connector receives the null as it is.
     */
    public ConnectionEventListener listener;

    public ProxyConnector(ConnectionType type, String host, int port, PayloadTemplate payload, Route route) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.payload = payload;
        this.route = route;
    }

    public static ProxyConnector getConnection(ConnectionType type, String host, int port, PayloadTemplate payload, Route route) {
        return new ProxyConnector(type, host, port, payload, route);
    }

    public Socket connect(SocketProtector protector) throws IOException {
        switch (type) {
            case PROXY: {
                // In PROXY mode the exchange always runs, and falls back to a plain CONNECT for
                // host:port when the payload is empty.
                Socket socket = tcp(protector, route.proxyHost, route.proxyPort);
                exchange(socket);
                return socket;
            }
            case SSL_DIRECT:
                // The handshake goes to the target itself and names the config's SNI, or host when
                // the SNI is null or empty.
                return new TlsSocketConnector(host, port, sniOr(host)).connect(tcp(protector, host, port), listener);
            case SSL_PROXY: {
                Socket socket = new TlsSocketConnector(route.proxyHost, route.proxyPort, sniOr(route.proxyHost))
                        .connect(tcp(protector, route.proxyHost, route.proxyPort), listener);
                // Unlike PROXY, an empty payload here sends nothing, so the TLS socket comes back
                // without any HTTP exchange.
                if (!payload.build().isEmpty()) {
                    exchange(socket);
                }
                return socket;
            }
            default:
                // Any other connection type gets a plain TCP socket to host:port.
                return tcp(protector, host, port);
        }
    }

    private static Socket tcp(SocketProtector protector, String host, int port) throws IOException {
        Socket socket = new Socket();
        protector.protect(socket);
        try {
            // Ten-second connect timeout; on failure the socket is closed before the exception
            // passes on.
            socket.connect(new InetSocketAddress(host, port), 10000);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
        return socket;
    }

    private String sniOr(String fallback) {
        return route.sni != null && !route.sni.isEmpty() ? route.sni : fallback;
    }

    /** Sends the payload (a plain CONNECT when there is none) and accepts only a 1xx or 2xx reply. */
    private void exchange(Socket socket) throws IOException {
        String request = payload.build();
        if (request.isEmpty()) {
            // The fallback is "CONNECT host:port HTTP/1.1" followed by a blank line, built from
            // this connector's host and port.
            request = new PayloadTemplate(host, port, "CONNECT [host_port] [protocol][crlf][crlf]").build();
        }
        OutputStream out = socket.getOutputStream();
        // ISO-8859-1 maps each char below 256 to a single byte, so the payload goes out byte for
        // byte as written.
        out.write(request.getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        // Byte by byte, so nothing the server sends after the reply head is taken from the tunnel.
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        // The head is capped at 8192 bytes; a longer head, or a stream that ends early, is judged
        // by whatever was read.
        while (head.size() < 8192 && (b = in.read()) != -1) {
            head.write(b);
            if (head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                break;
            }
        }
        // Only the first line, e.g. "HTTP/1.1 200 Connection established", is checked.
        String status = head.toString("ISO-8859-1").split("\r\n", 2)[0];
        if (listener != null) {
            listener.onEvent("LBL_PROXY_RESPONSE", status);
        }
        String[] parts = status.split(" ");
        // E.g. "HTTP/1.0 200 OK" passes. "HTTP/1.1 403 Forbidden" closes the socket and throws,
        // and so does an empty read, which yields an empty status line.
        if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !(parts[1].startsWith("1") || parts[1].startsWith("2"))) {
            socket.close();
            throw new IOException(status.isEmpty() ? "proxy closed the connection" : status);
        }
    }
}
