/*
 * Runs one of two update steps chosen by kind: 0 performs the download, and any other value shows
 * the finished state in the update dialog, which AppUpdater requests with kind 1 once the body is
 * fully read.
 */
package app.update;

import android.view.View;

import java.io.IOException;

import app.color.ConnectTask;
import app.dialog.AppUpdateCallback;
import app.dialog.AppUpdateDialog;
import app.dialog.DownloadCompletedObserver;

public final class UpdateTask implements Runnable
{
    public final int kind;
    public final AppUpdater owner;

    public UpdateTask(AppUpdater owner, int kind)
    {
        this.kind = kind;
        this.owner = owner;
    }

    @Override public void run() {
        switch (this.kind) {
            case 0:
                AppUpdater updater = this.owner;
                // download blocks the thread running this task; an IOException is posted back
                // through the handler as a ConnectTask instead of being thrown.
                try {updater.download();
                } catch (IOException e) {updater.handler.post(new ConnectTask(1, updater, e));}
                break;

            default:
                AppUpdateDialog dialog = ((AppUpdateCallback) this.owner.callback).dialog;
                // owner.callback must be an AppUpdateCallback; observeForever is not tied to a
                // lifecycle, so this observer stays registered until it is removed.
                dialog.viewModel.detailsState.observeForever(new DownloadCompletedObserver(dialog));
                dialog.binding.progressBar.setProgress(100);
                dialog.binding.titleView.setText("100%");
                dialog.binding.installButton.setVisibility(View.VISIBLE);
                dialog.binding.iconView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
