/*
 * Passing null to setUnderlyingNetworks lets the VPN follow the system's default network.
 */
package app.vpn;

import android.net.VpnService;

public final class VpnBuilderHelper {
    public static void clearUnderlyingNetworks(VpnService.Builder builder) {
        builder.setUnderlyingNetworks(null);
    }
}
