// Stand-in for the SSH library's tunnel thread (SSH protocol, tun2socks, udpgw). It reaches the
// configured server through the app's own connectors (direct, HTTP proxy with the payload, TLS
// with the SNI) and takes the server's SSH identification line as the sign that the tunnel is
// up; no SSH session, no authentication, no packet forwarding.
package tunnel;

import app.net.tls.ConnectionType;
import app.proxy.ProxyConnector;
import app.socket.SocketProtector;
import app.tunnel.PayloadTemplate;
import app.vpn.ServiceStateTask;

import com.sshlib.service.DtVpnService;

import config.TunnelConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import storage.ConfigDao;

public final class TunnelThread extends Thread {
    public final DtVpnService service;
    public final TunnelConfig config;
    // stopCallback marks the tunnel up, startCallback stops the service
    public ServiceStateTask startCallback;
    public ServiceStateTask stopCallback;
    public TunnelListener listener;
    public ConfigDao configDao;
    private volatile Socket socket;

    public TunnelThread(DtVpnService service, TunnelConfig config) {
        this.service = service;
        this.config = config;
    }

    private void report(int code) {
        listener.onStateChanged(code);
    }

    private static ConnectionType type(String mode) {
        switch (mode) {
            case "SSH_PROXY":
                return ConnectionType.PROXY;
            case "SSL_DIRECT":
                return ConnectionType.SSL_DIRECT;
            case "SSL_PROXY":
                return ConnectionType.SSL_PROXY;
            default:
                return ConnectionType.DIRECT;
        }
    }

    @Override
    public void run() {
        // Once the tunnel has been up, a failed reconnect waits and tries again until it is stopped
        boolean wasUp = false;
        try {
            while (!isInterrupted()) {
                report(5);
                ProxyConnector connection = ProxyConnector.getConnection(type(config.mode), config.serverHost, config.serverPort,
                        new PayloadTemplate(config.serverHost, config.serverPort, config.payload),
                        new ProxyConnector.Route(config.proxyHost, config.proxyPort, config.sni));
                connection.listener = listener::onLog;
                Socket s;
                try {
                    s = connection.connect(new SocketProtector(service));
                } catch (IOException e) {
                    listener.onLog("%s", e.toString());
                    report(7);
                    if (!wasUp) {
                        break;
                    }
                    Thread.sleep(1000);
                    continue;
                }
                socket = s;
                report(8);
                String line = readLine(s);
                if (line == null || !line.startsWith("SSH-")) {
                    report(10);
                    break;
                }
                listener.onLog("%s", line);
                stopCallback.applyMode();
                wasUp = true;
                // Up until the server drops the connection or disconnect() closes it.
                try {
                    s.setSoTimeout(0);
                    InputStream in = s.getInputStream();
                    byte[] buffer = new byte[8192];
                    while (in.read(buffer) != -1) {
                    }
                } catch (IOException ignored) {
                }
                disconnect();
                Thread.sleep(500);
            }
        } catch (InterruptedException ignored) {
        } finally {
            disconnect();
            startCallback.applyMode();
        }
    }

    /** The server's first line, or null when it sends none within 10 s. */
    private static String readLine(Socket s) {
        try {
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1 && b != '\n' && line.size() < 255) {
                line.write(b);
            }
            return b == -1 && line.size() == 0 ? null : line.toString("ISO-8859-1").trim();
        } catch (IOException e) {
            return null;
        }
    }

    public void disconnect() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
