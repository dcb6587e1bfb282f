/*
 * Listens for Android connectivity broadcasts and turns them into calls on a NetworkListener, plus
 * a status string sent through ProxyEvents. A broadcast with no active network starts a 100 ms
 * wait. If no connected broadcast arrives first, the retry runnable calls onReconnect. A connected
 * broadcast compares the network with the last connected one and calls setPaused or onDisconnect.
 * state, the handler and the retry runnable are shared between onReceive and the delayed run.
 */
package app.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import app.proxy.ProxyEvents;

public final class NetworkChangeReceiver extends BroadcastReceiver implements NetworkListener.NetworkEvent {
    public final NetworkListener listener;
    public final Handler handler;
    // 1 = connected, 2 = network lost and waiting, 3 = initial or after the wait ran out
    public int state = 3;
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            // Stale or repeated posts return here, because the first run or a later connect has
            // already moved state away from 2.
            if (state != 2)
                return;
            state = 3;
            listener.onReconnect();
        }
    };

    public NetworkInfo lastNetworkInfo;
    public String lastStatus = null;

    public NetworkChangeReceiver(NetworkListener listener) {
        this.listener = listener;
        listener.onNetworkEvent(this);
        // The no-argument Handler binds to the constructing thread's Looper, and the delayed retry
        // runs there.
        handler = new Handler();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            String access = null;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo!=null) {
                String str = networkInfo.getSubtypeName();
                if (str == null)
                    str = "";
                String str2 = networkInfo.getExtraInfo();
                if (str2 == null)
                    str2 = "";

                // Example: subtype LTE, type MOBILE, extra info 'internet' and state CONNECTED
                // give 'CONNECTED LTE - MOBILE internet'.
                access = String.format("%2$s %4$s - %1$s %3$s", networkInfo.getTypeName(), networkInfo.getDetailedState(), str2, str);
            } else {
                access = "No Available";
            }

            if (networkInfo!=null && networkInfo.getState()== NetworkInfo.State.CONNECTED) {
                boolean reconnecting = (state == 2);
                state = 1;
                // Same network means equal type and equal extra info when compared with the last
                // connected network.
                boolean sameNetwork = lastNetworkInfo != null &&
                        lastNetworkInfo.getType() == networkInfo.getType() &&
                        java.util.Objects.equals(lastNetworkInfo.getExtraInfo(), networkInfo.getExtraInfo());

                // Back on the same network within the wait: the retry is cancelled, and the new
                // status is still broadcast below.
                if (reconnecting && sameNetwork) {
                    handler.removeCallbacks(retryRunnable);
                    listener.setPaused(true);
                } else if (state == 1) {
                    handler.removeCallbacks(retryRunnable);
                    if (!reconnecting && sameNetwork)
                        listener.onDisconnect();
                    else {
                        listener.setPaused(false);
                    }
                }
                lastNetworkInfo = networkInfo;
            } else if (networkInfo==null) {
                state = 2;
                // Each loss posts another retry, and only the first one to run finds state still
                // at 2.
                handler.postDelayed(retryRunnable, 100);
            }

            // lastStatus starts as null, so the first status is always broadcast, and repeats of
            // the same text are dropped.
            if(!access.equals(lastStatus)) {
                ProxyEvents.broadcastActivityEventWithArgs(16, context, "LBL_NETWORK_STATUS", access);
            }
            lastStatus = access;
        }
    }
}
