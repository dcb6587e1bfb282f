/*
 * Adapts an AppUpdateDialog to the updater's callback and update-state listener interfaces,
 * keeping the dialog it was built for.
 */
package app.dialog;

import app.update.AppUpdater;

public final class AppUpdateCallback implements AppUpdater.UpdateCallback, AppUpdater.UpdateStateListener {
    public final AppUpdateDialog dialog;

    public AppUpdateCallback(AppUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
