package app.dialog;

import androidx.lifecycle.Observer;

import java.io.IOException;

import app.model.DetailsState;
import app.alert.AlertDialogs;

/**
 * Observador que mostra um alerta com o erro ocorrido no download.
 */
public final class DownloadErrorObserver implements Observer {
    public final AppUpdateDialog dialog;
    /**
     * Stored as Exception, but the constructor only accepts an IOException.
     */
    public final Exception error;

    @Override
    public void onChanged(Object obj) {
        // Fires once with the current labels, then unregisters.
        DetailsState labels = (DetailsState) obj;
        // The label must contain one %s, which is filled with the exception's toString. Extra
        // placeholders throw a format exception.
        AlertDialogs.create(dialog.context, String.format(labels.getString("LBL_ERROR", "ERROR: %s"), error)).show();
        dialog.viewModel.detailsState.removeObserver(this);
    }

    /**
     * Cria um observador que mostra um alerta de erro quando o download
     * falha.
     *
     * @param dialog O diálogo de atualização.
     * @param error O erro que ocorreu durante o download.
     */
    public DownloadErrorObserver(AppUpdateDialog dialog, IOException error) {
        this.dialog = dialog;
        this.error = error;
    }
}
