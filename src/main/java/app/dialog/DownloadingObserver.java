package app.dialog;

import androidx.lifecycle.Observer;

import app.model.DetailsState;

/**
 * Observador que mostra o rótulo de download em andamento.
 */
public final class DownloadingObserver implements Observer {
    public final AppUpdateDialog dialog;

    /**
     * Atualiza o texto exibido para indicar que o download está em andamento.
     *
     * @param obj Os rótulos traduzidos atuais.
     */
    @Override
    public void onChanged(Object obj) {
        // Shows the in-progress label once, then unregisters. A later observer can replace the
        // text.
        DetailsState labels = (DetailsState) obj;
        // The Portuguese text is the fallback when the key has no translation.
        dialog.binding.countView.setText(labels.getString("LBL_APP_UPDATE_DOWNLOADING", "BAIXANDO ATUALIZAÇÃO"));
        dialog.viewModel.detailsState.removeObserver(this);
    }

    public DownloadingObserver(AppUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
