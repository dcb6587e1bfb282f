/*
 * Adapts an AppUpdateDialog to the updater's progress and completion listener interfaces, keeping
 * the dialog it was built for.
 */
package app.dialog;

import app.update.AppUpdater;

public final class AppUpdateAction implements AppUpdater.ProgressListener, AppUpdater.CompleteListener {
    public final AppUpdateDialog dialog;

    public AppUpdateAction(AppUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
