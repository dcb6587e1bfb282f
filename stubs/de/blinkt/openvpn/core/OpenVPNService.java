// Stand-in for the OpenVPN core's VpnService. In place of the native core it opens the
// connection the core would open (to the app's local TunnelService, which carries it to the
// configured server through the app's connectors) and reports the tunnel up once that server has
// been reached; the OpenVPN protocol itself is not spoken and no tun device is built.
package de.blinkt.openvpn.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.os.Build;

import app.proxy.ProxyEvents;
import app.vpn.ConfigPaths;
import app.vpn.NetworkChangeReceiver;
import app.vpn.NetworkListener;
import app.vpn.TunnelService;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class OpenVPNService extends VpnService implements NetworkListener {
    private TunnelService tunnelService;
    private int port;
    private volatile Socket coreSocket;
    // 4 stopped, 5 connecting, 3 running: the answers to a register request
    private volatile int state = 4;
    private boolean paused;
    private NetworkEvent networkEvent;
    private NetworkChangeReceiver networkReceiver;

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int key = intent.getIntExtra("key", 0);
            if (key == 1) {
                ProxyEvents.broadcastActivityEvent(state, OpenVPNService.this);
            } else if (key == 11) {
                stopAll();
            } else if (key == 14) {
                relink();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String json = intent.getStringExtra("config");
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            if (root.has("configOpenvpn")) {
                try (FileWriter writer = new FileWriter(ConfigPaths.getConfigFilePath(this))) {
                    writer.write(root.get("configOpenvpn").getAsString());
                }
            }
            tunnelService = TunnelService.fromJson(this, json);
            port = tunnelService.start();
        } catch (Exception e) {
            ProxyEvents.broadcastActivityEventWithArgs(16, this, "%s", e.toString());
            stopSelf();
            return START_NOT_STICKY;
        }
        networkReceiver = new NetworkChangeReceiver(this);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(commandReceiver, new IntentFilter("DT_ACTION_SERVICE"), Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(commandReceiver, new IntentFilter("DT_ACTION_SERVICE"));
            registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        link();
        return START_NOT_STICKY;
    }

    /** Connects as the core would and waits until the server is reached or the attempt fails. */
    private void link() {
        state = 5;
        new Thread(() -> {
            ProxyEvents.broadcastActivityEvent(5, this);
            try {
                tunnelService.tunnel = null;
                Socket core = new Socket("127.0.0.1", port);
                coreSocket = core;
                core.setSoTimeout(50);
                InputStream in = core.getInputStream();
                long deadline = System.currentTimeMillis() + 15000;
                while (tunnelService.tunnel == null) {
                    if (System.currentTimeMillis() > deadline) {
                        throw new IOException("timeout");
                    }
                    try {
                        if (in.read() == -1) {
                            throw new IOException("upstream failed");
                        }
                    } catch (SocketTimeoutException ignored) {
                    }
                }
                state = 3;
                ProxyEvents.broadcastActivityEvent(6, this);
            } catch (IOException e) {
                if (state == 5) {
                    ProxyEvents.broadcastActivityEventWithArgs(16, this, "%s", e.getMessage());
                    stopAll();
                }
            }
        }).start();
    }

    private void relink() {
        closeCore();
        link();
    }

    private void closeCore() {
        try {
            if (coreSocket != null) {
                coreSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    private synchronized void stopAll() {
        if (state == 4) {
            return;
        }
        state = 4;
        ProxyEvents.broadcastActivityEvent(12, this);
        try {
            unregisterReceiver(commandReceiver);
            unregisterReceiver(networkReceiver);
        } catch (Exception ignored) {
        }
        closeCore();
        tunnelService.stop();
        ProxyEvents.broadcastActivityEvent(13, this);
        stopSelf();
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
        ProxyEvents.broadcastActivityEventWithArgs(16, this, "%s", paused ? "pause" : "resume");
    }

    @Override
    public void onDisconnect() {
        relink();
    }

    @Override
    public void onReconnect() {
        relink();
    }

    @Override
    public void onNetworkEvent(NetworkEvent netEvent) {
        this.networkEvent = netEvent;
    }
}
