/*
 * Applies one download percentage to the update dialog on the Handler's thread, setting the bar
 * and a label such as "42%"; owner.progressListener must already be an AppUpdateAction, or the
 * cast fails.
 */
package app.update;

import app.dialog.AppUpdateAction;
import app.dialog.AppUpdateDialog;

public final class ProgressTask implements Runnable
{
    public final AppUpdater owner;
    public final int progress;

    public ProgressTask(AppUpdater owner, int progress)
    {
        this.owner = owner;
        this.progress = progress;
    }

    @Override public void run() {
        AppUpdater owner = this.owner;
        int progress = this.progress;

        AppUpdateDialog dialog = ((AppUpdateAction) owner.progressListener).dialog;

        dialog.binding.progressBar.setProgress(progress);
        dialog.binding.titleView.setText(progress + "%");
    }
}
