/*
 * Launches the SSH tunnel by passing the config JSON and the context to
 * VpnServiceController.startService.
 */
package vpn.launcher;

import android.content.Context;

import app.model.DetailsState;
import app.vpn.VpnServiceController;

public final class SshStarter implements ServiceLauncher {
    public final Context context;
    public final DetailsState settings;

    public SshStarter(Context context, DetailsState settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public void start(String data) {
        // No intent is built here; the controller's static method does the start.
        VpnServiceController.startService(context, data);
    }
}
