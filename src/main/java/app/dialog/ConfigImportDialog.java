package app.dialog;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.ImportConfigBase;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;

import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

/**
 * Binds the import layout to the connection model and the translated strings.
 */
public final class ConfigImportDialog extends BaseDialog {
    // Interface para o callback de ações do usuário
    public ConfigImportCallback listener;
    // Binding do layout de importação de configuração
    public ImportConfigBase binding;

    /**
     * Has no methods yet. Callers can implement it only as a marker.
     */
    public interface ConfigImportCallback {
    }

    public ConfigImportDialog(MainActivity activity, ConnectionViewModel model, StringsViewModel dialogState) {
        super(activity, 5);
        // The layout is inflated without a parent view for later attachment to a dialog window.
        if (this.binding == null) {
            // Infla o layout com o binding de importação de configuração
            this.binding = DataBindingUtil.inflate(LayoutInflater.from(super.context), R.layout.dialog_config_import, null, false);
        }

        this.binding.setTheme(model);
        this.binding.setStrings(dialogState);
        // Both the theme and strings must be set before this refresh so the first render is bound.
        this.binding.executePendingBindings();
    }
}
