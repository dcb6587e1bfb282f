package app.dialog;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.ConnectionItemBinding;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;

import app.update.AppUpdater;
import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

/**
 * Diálogo que exibe uma atualização disponível para o aplicativo.
 */
public final class AppUpdateDialog extends BaseDialog {
    // Atualizador de aplicativos
    public final AppUpdater updater;
    // View model do aplicativo
    public final StringsViewModel viewModel;
    // Binding do layout do diálogo
    public ConnectionItemBinding binding;

    /**
     * Cria um novo diálogo de atualização de aplicativo.
     *
     * @param activity MainActivity do contexto em que o aplicativo está sendo executado
     * @param connectionModel ConnectionViewModel vinculado ao layout
     * @param stringsModel StringsViewModel com labels traduzidas do aplicativo
     * @param appUpdater AppUpdater usado para baixar a atualização
     */
    public AppUpdateDialog(MainActivity activity, ConnectionViewModel connectionModel, StringsViewModel stringsModel, AppUpdater appUpdater) {
        // The models must be assigned before the layout is bound, because the binding reads them.
        super(activity, 5);
        viewModel = stringsModel;
        updater = appUpdater;
        // The layout is inflated without a parent view, so the dialog supplies its own window for
        // it.
        if (binding == null) {
            // Infla o layout com o binding de dados
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_app_update, null, false);
        }
        // Vincula o ViewModel ao  layout
        binding.setConnectionModel(connectionModel);
        // Vincula as labels traduzidas
        binding.setLabelModel(stringsModel);
        // Atualiza binding
        binding.executePendingBindings();
    }
}
