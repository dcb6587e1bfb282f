/*
 * Bundles what the check-user path of DispatchTask kind 0 reads, namely the messenger dialog, the
 * text provider and the activity as Context. It also holds account storage, a main-thread Handler
 * and a cached thread pool.
 */
package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.dialog.CheckUserDialog;
import app.model.DetailsState;
import app.storage.AccountStorage;

import com.quatanix.presenter.ui.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskHost {
    public final AccountStorage storage;
    public final Context context;
    public final CheckUserDialog messenger;
    public final DetailsState textProvider;
    public final Handler mainHandler;
    /**
     * A cached pool creates threads on demand and reuses idle ones.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public TaskHost(AccountStorage storage, MainActivity activity, CheckUserDialog dialog, DetailsState m) {
        this.storage = storage;
        this.context = activity;
        messenger = dialog;
        textProvider = m;
        // Bound to the main Looper, so posted work runs on the UI thread whichever thread builds
        // this host.
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
