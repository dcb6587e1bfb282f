package app.dialog;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.ClearDataBaseBinding;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;

import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

/**
 * Diálogo de limpeza dos dados do aplicativo.
 */
public final class CleanAppDialog extends BaseDialog {
    // Binding do resource de layout
    public ClearDataBaseBinding binding;

    /**
     * Cria um novo diálogo de limpeza dos dados do aplicativo.
     *
     * Esse método inicializa o diálogo com o layout e os modelos
     * a serem exibidos na tela.
     *
     * @param activity MainActivity do contexto em que o diálogo está sendo executado.
     * @param model ConnectionViewModel com o modelo de conexão atual do usuário.
     * @param dialogState StringsViewModel com labels traduzidas.
     */
    public CleanAppDialog(MainActivity activity, ConnectionViewModel model, StringsViewModel dialogState) {
        // Call the superclass constructor
        super(activity, 5);

        // If the binding is null, initialize it
        if (binding == null) {
            // Inflate the layout and bind it to the view
            binding = DataBindingUtil.inflate(LayoutInflater.from(super.context), R.layout.dialog_clean_app, null, false);
        }

        // Set the app info and dialog state on the binding
        binding.setAppInfo(model);
        // Both models must be set before the refresh below, or the first frame shows unbound
        // values.
        binding.setDialogState(dialogState);

        // Refresh the binding
        binding.executePendingBindings();
    }
}
