package tunnel;

import android.content.Context;
import android.content.Intent;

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
        // Either link may be null once the service has gone. Events then have no context and are
        // dropped.
        ServiceProvider provider = controller.serviceRef == null ? null : controller.serviceRef.get();
        return provider == null ? null : provider.getService();
    }

    public void onStateChanged(int code) {
        Context context = context();
        if (context == null) {
            return;
        }
        // The screen gets the raw code; the controller gets the key from mapCode.
        ProxyEvents.broadcastActivityEvent(code, context);
        // Handled on this thread, not broadcast, so the controller's icon change comes before
        // the later states' own.
        controller.commandReceiver.onReceive(context, new Intent("DT_ACTION_SERVICE").putExtra("key", ProxyEvents.mapCode(code)));
    }

    public void onLog(String text, Object... args) {
        Context context = context();
        if (context == null) {
            return;
        }
        // Log lines go out as event code 16, with args passed along with the text.
        ProxyEvents.broadcastActivityEventWithArgs(16, context, text, args);
    }
}
