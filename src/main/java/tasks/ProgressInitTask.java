package tasks;

import app.dialog.AppUpdateAction;
import app.update.AppUpdater;

/**
 * Resets the update dialog's progress when a download starts; an unknown size leaves the bar
 * indeterminate.
 */
public final class ProgressInitTask implements Runnable {
    public final int size;
    public final int kind;
    public final AppUpdater owner;

    public ProgressInitTask(int size, int kind, AppUpdater owner) {
        this.size = size;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        android.widget.ProgressBar progressBar = ((AppUpdateAction) owner.progressListener).dialog.binding.progressBar;
        // A size of 0 or less means the length is unknown, so the bar shows no fraction.
        progressBar.setIndeterminate(size <= 0);
        progressBar.setProgress(0);
    }
}
