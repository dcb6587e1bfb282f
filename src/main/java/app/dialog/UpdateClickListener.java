package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.update.UpdateTask;

/**
 * Um ouvinte de clique para o {@link Dialog} de atualização de aplicativo.
 */
public final class UpdateClickListener implements View.OnClickListener {
    /**
     * Only 0 starts the download; any other value dismisses the dialog.
     */
    public final int action;
    public final AppUpdateDialog dialog;

    /**
     * A ação 0 inicia o download da atualização; as demais fecham o diálogo.
     *
     * @param view A view que foi clicada.
     */
    @Override
    public void onClick(View view) {
        // The observer is registered before the thread starts, so the downloading label is already
        // bound when progress begins.
        switch (action) {
            case 0:
                // observeForever has no lifecycle owner, so the observer removes itself after its
                // first value.
                dialog.viewModel.detailsState.observeForever(new DownloadingObserver(dialog));
                dialog.binding.iconView.setVisibility(View.GONE);
                dialog.binding.headerLayout.setVisibility(View.GONE);
                dialog.binding.detailLayout.setVisibility(View.VISIBLE);
                // The update runs on its own thread to keep the download off the UI thread.
                new Thread(new UpdateTask(dialog.updater, 0)).start();
                return;
            default:
                dialog.dialog.dismiss();
        }
    }

    public UpdateClickListener(AppUpdateDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }
}
