package app.color;

import app.account.AccountData;
import app.account.DispatchTask;
import app.account.TaskHost;
import app.dialog.AppUpdateCallback;
import app.dialog.AppUpdateDialog;
import app.dialog.DownloadErrorObserver;
import app.update.AppUpdater;

import com.quatanix.domain.entities.ConfigEntity;

import java.io.IOException;
import java.util.List;

import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.ShowErrorTask;
import viewmodel.ShowLoadingTask;
import viewmodel.ShowStatusTask;
import viewmodel.StringsViewModel;

/**
 * The app's merged Runnable; kind selects the work, and the types of target and payload depend
 * on it. Fetches run on a worker thread and hand their results to the view model's main-thread
 * executor; a failed fetch only makes loading possible again.
 */
public final class ConnectTask implements Runnable {
    /**
     * kind picks the branch in run, and an unknown kind throws IllegalStateException.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ConnectTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1 -> {
                // The update download failed: its error is shown once the texts are there, and the
                // dialog, which cannot be cancelled, closes
                AppUpdateDialog dialog = ((AppUpdateCallback) ((AppUpdater) target).callback).dialog;
                // observeForever takes no lifecycle owner, so the observer stays registered after
                // the dialog is dismissed.
                dialog.viewModel.detailsState.observeForever(new DownloadErrorObserver(dialog, (IOException) payload));
                dialog.dismiss();
            }
            case 5 -> {
                ConfigViewModel m = (ConfigViewModel) target;
                String json;
                try {
                    // Runs on the calling thread. On IOException only the error task is queued and
                    // the dispatch below is skipped.
                    json = m.useCase.fetch((String) payload);
                } catch (IOException e) {
                    m.uiPool.execute(new ShowErrorTask(m, 0));
                    return;
                }
                // Run in place, not posted, on the same thread as the fetch.
                new DispatchTask(5, m, json).run();
            }
            case 6 -> {
                ConfigViewModel m = (ConfigViewModel) target;
                // Replaces every stored config with the payload list, then reloads so the list
                // shows them.
                m.ioPool.store.replaceAll((List<ConfigEntity>) payload);
                m.loadData();
            }
            case 7 -> {
                ConnectionViewModel vm = (ConnectionViewModel) target;
                try {
                    // Every Exception is caught, so a failed fetch queues only the loading task.
                    vm.uiPool.execute(new DispatchTask(3, vm, vm.settings.fetchAppConfig((String) payload)));
                } catch (Exception e) {
                    // The stored app config stays
                }
                // Queued whether or not the fetch succeeded, and after the result when there is
                // one.
                vm.uiPool.execute(new ShowLoadingTask(vm, 0));
            }
            case 8 -> {
                StringsViewModel vm = (StringsViewModel) target;
                try {
                    vm.mainPool.execute(new DispatchTask(4, vm, vm.stringsClient.getTexts((String) payload)));
                } catch (Exception e) {
                    // The stored texts stay
                }
                // Queued whether or not the texts arrived, and after them when they did.
                vm.mainPool.execute(new ShowStatusTask(vm, 0));
            }
            case 9 -> {
                TaskHost host = (TaskHost) target;
                try {
                    AccountData account = host.storage.getFetcher();
                    // getFetcher can throw unchecked exceptions, for example AccountStorage's
                    // UncheckedIOException, so any failure goes to kind 10 on the main handler.
                    host.mainHandler.post(new DispatchTask(0, host, account));
                } catch (Exception e) {
                    host.mainHandler.post(new ConnectTask(10, host, e));
                }
            }
            case 10 -> {
                TaskHost host = (TaskHost) target;
                // The payload, the exception from kind 9, fills the text's single %s.
                host.messenger.showMessage(String.format(host.textProvider.getString("LBL_ERROR", "ERROR: %s"), payload));
            }
            default -> throw new IllegalStateException("ConnectTask kind " + kind);
        }
    }
}
