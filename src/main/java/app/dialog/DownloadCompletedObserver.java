package app.dialog;

import androidx.lifecycle.Observer;

import app.model.DetailsState;

/**
 * Observador que mostra o rótulo de download concluído no diálogo de atualização.
 */
public final class DownloadCompletedObserver implements Observer {
    public final AppUpdateDialog dialog;

    /**
     * Atualiza o texto da interface do usuário para indicar que o download foi concluído.
     *
     * @param obj Os rótulos traduzidos atuais.
     */
    @Override
    public void onChanged(Object obj) {
        // The labels source is expected to emit DetailsState; any other type fails this cast.
        DetailsState labels = (DetailsState) obj;
        // The Portuguese text is the fallback when the label key has no translation.
        dialog.binding.countView.setText(labels.getString("LBL_APP_UPDATE_DOWNLOAD_COMPLETED", "DOWNLOAD COMPLETO"));
        // Removing itself makes this a one-shot update, so later label changes never overwrite the
        // text.
        dialog.viewModel.detailsState.removeObserver(this);
    }

    public DownloadCompletedObserver(AppUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
