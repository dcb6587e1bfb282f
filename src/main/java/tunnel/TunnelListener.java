package tunnel;

import android.content.Context;

import app.proxy.ProxyEvents;
import app.vpn.VpnServiceController;

import provider.ServiceProvider;

/**
 * The tunnel thread's way back to the controller: states go to the screen and to the
 * controller's command receiver, log lines to the screen.
 */
public final class TunnelListener {
    public final VpnServiceController controller;

    public TunnelListener(VpnServiceController controller) {
        this.controller = controller;
    }

    private Context context() {
        ServiceProvider provider = controller.serviceRef == null ? null : controller.serviceRef.get();
        return provider == null ? null : provider.getService();
    }

    public void onStateChanged(int code) {
        Context context = context();
        if (context == null) {
            return;
        }
        ProxyEvents.broadcastActivityEvent(code, context);
        ProxyEvents.broadcastServiceEvent(code, context);
    }

    public void onLog(String text, Object... args) {
        Context context = context();
        if (context == null) {
            return;
        }
        ProxyEvents.broadcastActivityEventWithArgs(16, context, text, args);
    }
}
