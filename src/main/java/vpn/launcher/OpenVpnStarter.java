/*
 * Starts a foreground VPN service for a config and passes the config JSON as the "config" extra.
 * Kind 0 picks OpenVPN and any other kind picks V2Ray.
 */
package vpn.launcher;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.model.DetailsState;

import com.v2ray.ang.service.V2RayVpnService;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Kind 0 starts the OpenVPN service, kind 1 the V2Ray service; both get the config JSON.
 */
public final class OpenVpnStarter implements ServiceLauncher {
    public final Context context;
    public final DetailsState settings;
    public final int kind;

    public OpenVpnStarter(Context context, DetailsState settings, int kind) {
        this.context = context;
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public void start(String data) {
        // Any kind other than 0, not only 1, selects V2RayVpnService.
        Intent intent = new Intent(context, kind == 0 ? OpenVPNService.class : V2RayVpnService.class);
        intent.setAction("android.intent.action.MAIN").putExtra("config", data);
        // startForegroundService lets the start go ahead from the background on newer Android
        // versions; the started service must then call startForeground promptly.
        ContextCompat.startForegroundService(context, intent);
    }
}
