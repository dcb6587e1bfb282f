// Stand-in for the V2Ray core's VpnService. It reaches the configured server through the app's
// connectors (direct, HTTP proxy with the payload, TLS with the SNI) and reports the tunnel up
// once that server has been reached; no V2Ray protocol is spoken and no tun device is built.
package com.v2ray.ang.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;
import android.util.Base64;

import app.net.tls.ConnectionType;
import app.proxy.ProxyConnector;
import app.proxy.ProxyEvents;
import app.socket.SocketProtector;
import app.tunnel.PayloadTemplate;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

import vpn.control.VpnController;

public class V2RayVpnService extends VpnService implements VpnController {
    private String json;
    private volatile Socket socket;
    // 4 stopped, 5 connecting, 3 running: the answers to a register request
    private volatile int state = 4;

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int key = intent.getIntExtra("key", 0);
            if (key == 1) {
                ProxyEvents.broadcastActivityEvent(state, V2RayVpnService.this);
            } else if (key == 11) {
                stop();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        json = intent.getStringExtra("config");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(commandReceiver, new IntentFilter("DT_ACTION_SERVICE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, new IntentFilter("DT_ACTION_SERVICE"));
        }
        start();
        return START_NOT_STICKY;
    }

    @Override
    public void start() {
        state = 5;
        new Thread(() -> {
            ProxyEvents.broadcastActivityEvent(5, this);
            try {
                JsonObject root = JsonParser.parseString(json).getAsJsonObject();
                JsonObject server = root.getAsJsonObject("server");
                JsonObject proxy = root.getAsJsonObject("proxy");
                JsonObject payload = root.getAsJsonObject("configPayload");
                String host;
                int port;
                if (server != null && server.has("host")) {
                    host = server.get("host").getAsString();
                    port = server.get("port").getAsInt();
                } else {
                    // The link in configV2ray (scheme://id@host:port...) names the server.
                    URI link = URI.create(new String(Base64.decode(root.get("configV2ray").getAsString(), Base64.DEFAULT)).trim());
                    host = link.getHost();
                    port = link.getPort();
                }
                String mode = root.get("mode").getAsString();
                ConnectionType type = mode.equals("V2RAY_PROXY") ? ConnectionType.PROXY
                        : mode.equals("V2RAY_SSL_PROXY") ? ConnectionType.SSL_PROXY : ConnectionType.DIRECT;
                ProxyConnector connection = ProxyConnector.getConnection(type, host, port,
                        new PayloadTemplate(host, port, payload.has("payload") ? payload.get("payload").getAsString() : null),
                        new ProxyConnector.Route(proxy.has("host") ? proxy.get("host").getAsString() : null,
                                proxy.has("port") ? proxy.get("port").getAsInt() : 0, payload.has("sni") ? payload.get("sni").getAsString() : null));
                connection.listener = (message, args) -> ProxyEvents.broadcastActivityEventWithArgs(16, this, message, args);
                socket = connection.connect(new SocketProtector(this));
                state = 3;
                ProxyEvents.broadcastActivityEvent(6, this);
            } catch (Exception e) {
                ProxyEvents.broadcastActivityEventWithArgs(16, this, "%s", e.toString());
                stop();
            }
        }).start();
    }

    @Override
    public synchronized void stop() {
        if (state == 4) {
            return;
        }
        state = 4;
        ProxyEvents.broadcastActivityEvent(12, this);
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        try {
            unregisterReceiver(commandReceiver);
        } catch (Exception ignored) {
        }
        ProxyEvents.broadcastActivityEvent(13, this);
        stopSelf();
    }

    @Override
    public boolean protectSocket(int fd) {
        return protect(fd);
    }

    @Override
    public V2RayVpnService getService() {
        return this;
    }
}
