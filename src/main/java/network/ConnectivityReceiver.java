package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.proxy.ProxyEvents;
import tunnel.TunnelThread;

/**
 * Reports a lost network once, and has the tunnel thread reconnect when a network is back.
 */
public final class ConnectivityReceiver extends BroadcastReceiver {
    public TunnelThread tunnelThread;
    /**
     * Set on loss so the lost events are sent once per outage, not on each broadcast.
     */
    private boolean lost;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions reaching this receiver are ignored.
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network counts as lost.
        if (info == null || !info.isConnected()) {
            if (!lost) {
                lost = true;
                ProxyEvents.broadcastActivityEvent(15, context);
                ProxyEvents.broadcastServiceEvent(15, context);
            }
        } else if (lost) {
            lost = false;
            // Dropping the connection makes the thread connect again over the new network.
            if (tunnelThread != null) {
                tunnelThread.disconnect();
            }
        }
    }
}
