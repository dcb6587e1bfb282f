/*
 * Controls the lifetime of a VPN tunnel service. startService parses a JSON config into a
 * TunnelConfig, picks a UDP port and starts the service with that config as an extra. startTunnel
 * parses a config string, builds the foreground notification and its channel, starts a
 * TunnelThread wired with two ServiceStateTask callbacks, and registers the command and
 * connectivity receivers. shutdown reverses this and clears the singleton. startTunnel,
 * updateNotification and shutdown all reach the Service through serviceRef, and startTunnel does
 * nothing while serviceRef is unset. The state field is written by startTunnel and
 * ServiceStateTask and read by commandReceiver.
 */
package app.vpn;

import androidx.core.content.ContextCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.proxy.ProxyEvents;
import app.proxy.TextHelpers;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.quatanix.skynerd.R;
import com.sshlib.service.DtVpnService;

import config.TunnelConfig;
import storage.ConfigDao;
import provider.ServiceProvider;
import network.ConnectivityReceiver;
import tunnel.TunnelListener;
import tunnel.TunnelThread;

import java.lang.ref.SoftReference;

public class VpnServiceController {

    /**
     * Built once in startTunnel and reused by updateNotification. shutdown nulls it so the next
     * start builds it again.
     */
    public Notification.Builder notificationBuilder;
    /**
     * Fetched from the service's system services wherever it is still null, and cleared by
     * shutdown.
     */
    public NotificationManager notificationManager;

    public final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    public TunnelThread tunnelThread;
    /**
     * Held softly, so once the garbage collector clears it, getInstance creates a new controller
     * with state 2 and no tunnel thread.
     */
    public static SoftReference<VpnServiceController> instance;

    public SoftReference<ServiceProvider> serviceRef;
    public TunnelConfig config;
    // 2 before start and after stop, 3 while starting, 1 once the tunnel reports it is up
    public int state = 2;

    /**
     * The JSON needs name, configPayload, proxy, server, auth and dnsServer objects, a mode string
     * and a udpPorts array, along with auth username/password and dns1/dns2. If any of these is
     * absent, Gson's get returns null and the chained call throws. Keys inside configPayload,
     * proxy and server are optional.
     */
    public static void startService(Context context, String configJson) {
        Intent intent = new Intent(context, DtVpnService.class);
        intent.setAction("android.intent.action.MAIN");
        JsonObject root = new Gson().fromJson(configJson, JsonObject.class);
        TunnelConfig tunnelConfig = new TunnelConfig();
        tunnelConfig.name = root.get("name").getAsString();
        JsonObject payloadConfig = root.get("configPayload").getAsJsonObject();
        if (payloadConfig.get("payload") != null) {
            tunnelConfig.payload = payloadConfig.get("payload").getAsString();
        }
        if (payloadConfig.get("sni") != null) {
            tunnelConfig.sni = payloadConfig.get("sni").getAsString();
        }
        JsonObject proxy = root.get("proxy").getAsJsonObject();
        if (proxy.get("host") != null) {
            tunnelConfig.proxyHost = proxy.get("host").getAsString();
        }
        if (proxy.get("port") != null) {
            tunnelConfig.proxyPort = proxy.get("port").getAsInt();
        }
        JsonObject server = root.get("server").getAsJsonObject();
        if (server.get("host") != null) {
            tunnelConfig.serverHost = server.get("host").getAsString();
        }
        if (server.get("port") != null) {
            tunnelConfig.serverPort = server.get("port").getAsInt();
        }
        JsonObject auth = root.get("auth").getAsJsonObject();
        tunnelConfig.username = auth.get("username").getAsString();
        tunnelConfig.password = auth.get("password").getAsString();
        tunnelConfig.mode = root.get("mode").getAsString();
        JsonObject dnsServer = root.get("dnsServer").getAsJsonObject();
        tunnelConfig.dns1 = dnsServer.get("dns1").getAsString();
        tunnelConfig.dns2 = dnsServer.get("dns2").getAsString();
        // Pick one of the configured UDP ports at random
        JsonArray udpPorts = root.get("udpPorts").getAsJsonArray();
        // Math.random() is in [0, 1), so the index is in 0..size−1. With 3 ports and 0.7 the
        // product is 2.1, giving index 2. An empty array makes get throw.
        int portIndex = (int) (Math.random() * udpPorts.size());
        tunnelConfig.udpPort = udpPorts.get(portIndex).getAsInt();
        intent.putExtra("config", new Gson().toJson(tunnelConfig));
        // On API 26+ a service started this way must call startForeground soon after; startTunnel
        // makes that call.
        if (Build.VERSION.SDK_INT >= 26) {
            ContextCompat.startForegroundService(context, intent);
        } else {
            context.startService(intent);
        }
    }

    public final void startTunnel(String configJson) {
        Notification.Builder builder;
        SoftReference<ServiceProvider> softReference = this.serviceRef;
        if (softReference == null || softReference.get() == null) {
            return;
        }
        this.config = new Gson().fromJson(configJson, TunnelConfig.class);
        Service service = this.serviceRef.get().getService();
        // Only the first startTunnel after creation or shutdown sets the title and actions. Later
        // calls keep them.
        if (this.notificationBuilder == null) {
            Notification.Builder newBuilder = new Notification.Builder(service).setContentTitle(this.config.name).setOnlyAlertOnce(true).setOngoing(true);
            this.notificationBuilder = newBuilder;
            Context context = this.serviceRef.get().getService();
            // Both broadcast intents share one action and differ only in extras, which
            // PendingIntent matching ignores. The distinct request codes 0 and 1 stop
            // FLAG_CANCEL_CURRENT from cancelling one with the other.
            int broadcastFlags = Build.VERSION.SDK_INT >= 23
                    ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
            Intent reconnectIntent = new Intent("DT_ACTION_SERVICE");
            // commandReceiver reads this key back through ProxyEvents.findConstantByValue.
            reconnectIntent.putExtra("key", 14);
            PendingIntent reconnectBroadcast = PendingIntent.getBroadcast(context, 0, reconnectIntent, broadcastFlags);
            newBuilder.addAction(R.drawable.ic_autorenew, context.getString(R.string.vpn_reconnect), reconnectBroadcast);
            Intent stopIntent = new Intent("DT_ACTION_SERVICE");
            stopIntent.putExtra("key", 11);
            PendingIntent stopBroadcast = PendingIntent.getBroadcast(context, 1, stopIntent, broadcastFlags);
            newBuilder.addAction(R.drawable.ic_stop, context.getString(R.string.vpn_stop), stopBroadcast);
            this.notificationBuilder.setPriority(2);
            this.notificationBuilder.setUsesChronometer(true);
        }
        // Up to API 22 the content intent gets FLAG_CANCEL_CURRENT instead of FLAG_IMMUTABLE.
        int activityFlags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT;
        Intent mainIntent = new Intent();
        mainIntent.setClassName(service, "com.quatanix.presenter.ui.MainActivity");
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.notificationBuilder.setSmallIcon(R.drawable.ic_rocket_off);
        this.notificationBuilder.setContentIntent(PendingIntent.getActivity(service, 0, mainIntent, activityFlags));
        if (Build.VERSION.SDK_INT >= 26) {
            builder = this.notificationBuilder;
            // The channel id and name are built from the config's name and mode by
            // TextHelpers.appendString.
            String channelId = TextHelpers.appendString(new StringBuilder().append(this.config.name).append("_"), this.config.mode, "_ID");
            String channelName = TextHelpers.appendString(new StringBuilder().append(this.config.name).append("_"), this.config.mode, "_NAME");
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLightColor(-16776961);
            notificationChannel.setLockscreenVisibility(0);
            NotificationManager manager = (NotificationManager) this.serviceRef.get().getService().getSystemService("notification");
            this.notificationManager = manager;
            if (manager == null) {
                this.notificationManager = (NotificationManager) this.serviceRef.get().getService().getSystemService("notification");
            }
            this.notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        }
        // Notification id 100 is the one updateNotification replaces and shutdown cancels.
        service.startForeground(100, this.notificationBuilder.build());
        TunnelConfig tunnelConfig = this.config;
        DtVpnService vpnService = this.serviceRef.get().getService();
        ConfigDao configDao = new ConfigDao(9, this.serviceRef.get().getService());
        // The mode 0 task stops the service and sets state 2; the mode 1 task broadcasts, shows
        // the active icon and sets state 1. When each one runs is decided by TunnelThread.
        ServiceStateTask startTask = new ServiceStateTask(this, 0);
        TunnelListener tunnelListener = new TunnelListener(this);
        ServiceStateTask stopTask = new ServiceStateTask(this, 1);
        TunnelThread tunnelThread = new TunnelThread(vpnService, tunnelConfig);
        tunnelThread.startCallback = startTask;
        tunnelThread.listener = tunnelListener;
        tunnelThread.stopCallback = stopTask;
        tunnelThread.configDao = configDao;
        this.tunnelThread = tunnelThread;
        // Starting is set before the thread runs, so a fast connect's state 1 is not overwritten.
        this.state = 3;
        tunnelThread.start();
        // The connectivity receiver gets the same thread object that was just started.
        this.connectivityReceiver.tunnelThread = this.tunnelThread;
        // Registration errors are swallowed, so the tunnel keeps running even if the receiver
        // never gets commands.
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                this.serviceRef.get().getService().registerReceiver(this.commandReceiver, new IntentFilter("DT_ACTION_SERVICE"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.serviceRef.get().getService().registerReceiver(this.commandReceiver, new IntentFilter("DT_ACTION_SERVICE"));
            }
        } catch (Exception ignored) {
        }
        // A separate try keeps a failure here from affecting the command receiver registered
        // above.
        try {
            this.serviceRef.get().getService().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates a controller when none exists or the soft reference was cleared; otherwise it
     * returns the existing one.
     */
    public static VpnServiceController getInstance() {
        SoftReference<VpnServiceController> softReference = instance;
        if (softReference == null || softReference.get() == null) {
            instance = new SoftReference<>(new VpnServiceController());
        }
        return (VpnServiceController) instance.get();
    }

    /**
     * Maps the key extra through ProxyEvents.findConstantByValue minus one. Case 0 broadcasts
     * event 3, 5 or 4 for state 1, state 3 or anything else. Cases 4 and 14 show the inactive
     * icon. Case 10 disconnects and interrupts the thread, while case 13 shows the inactive icon
     * and disconnects without interrupting. Other results do nothing.
     */
    public final BroadcastReceiver commandReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing key reads as 0.
            int key = intent.getIntExtra("key", 0);
            switch (ProxyEvents.findConstantByValue(key) - 1) {
                case 0:
                    VpnServiceController vpnServiceController = VpnServiceController.this;
                    if (vpnServiceController.state == 1) {
                        ProxyEvents.broadcastActivityEvent(3, context);
                    } else if (vpnServiceController.state == 3) {
                        ProxyEvents.broadcastActivityEvent(5, context);
                    } else {
                        ProxyEvents.broadcastActivityEvent(4, context);
                    }
                    break;
                case 4: 
                case 14:
                    VpnServiceController.this.updateNotification(false);
                    break;
                case 10: 
                    VpnServiceController.this.tunnelThread.disconnect();
                    VpnServiceController.this.tunnelThread.interrupt();
                    break;
                case 13:
                    VpnServiceController.this.updateNotification(false);
                    VpnServiceController.this.tunnelThread.disconnect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reposts under id 100, replacing the foreground notification with the chosen icon. It does
     * nothing without a builder, but serviceRef must still be set because the context is read
     * first.
     */
    public final void updateNotification(boolean active) {
        Context context = serviceRef.get().getService();
        Notification.Builder builder = this.notificationBuilder;
        if (builder != null) {
            builder.setSmallIcon(active ? R.drawable.ic_rocket_on : R.drawable.ic_rocket_off);
            Notification notification = this.notificationBuilder.build();
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) context.getSystemService("notification");
            }
            this.notificationManager.notify(100, notification);
        }
    }

    /**
     * Runs in this order: event 12 and receiver removal, then thread interrupt, notification
     * removal, field clearing, event 13 and finally the singleton reset. Errors during receiver
     * removal are ignored.
     */
    public final void shutdown() {
        try {
            Context context = serviceRef.get().getService();
            if (context != null) {
                ProxyEvents.broadcastActivityEvent(12, context);
                context.unregisterReceiver(commandReceiver);
                context.unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception ignored) {
        }
        // Only interrupts the thread; it does not call disconnect as command case 10 does.
        Thread thread = tunnelThread;
        if (thread != null) {
            thread.interrupt();
            tunnelThread = null;
        }
        // Cancels id 100 and then calls stopForeground(true), which removes the notification along
        // with foreground status.
        SoftReference<ServiceProvider> softReference = serviceRef;
        if (softReference != null && softReference.get() != null) {
            DtVpnService dtVpnService = serviceRef.get().getService();
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) dtVpnService.getSystemService("notification");
            }
            this.notificationManager.cancel(100);
            dtVpnService.stopForeground(true);
        }
        // Clearing the builder makes the next startTunnel rebuild the notification with that
        // config's title.
        notificationBuilder = null;
        notificationManager = null;
        config = null;
        // Like the block above, the stop is broadcast only while the service reference is set.
        if (softReference != null && softReference.get() != null) {
            ProxyEvents.broadcastActivityEvent(13, serviceRef.get().getService());
        }
        // Later getInstance calls build a new controller; this object keeps its current state
        // value.
        instance = null;
    }
}
