package app.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatanix.data.repository.config.models.ConfigResponseModel;
import com.quatanix.domain.entities.ConfigEntity;
import com.quatanix.presenter.ui.LoggerActivity;
import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.presenter.ui.WebView;
import com.quatanix.skynerd.R;

import app.ui.binding.VpnBinding;
import app.dialog.ConfigImportDialog;
import app.dialog.InfoDialog;
import app.dialog.OptionsDialog;
import app.dialog.CleanAppDialog;
import app.dialog.CheckUserDialog;
import ui.binding.Event;
import app.model.ItemModel;
import app.viewmodel.ConfigViewModel;

/**
 * The kind value selects which target type is cast and what the click does.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    @Override
    public void onClick(View newState) {
        switch (kind) {
        case 0: {
            ConfigFragment fragment = (ConfigFragment) target;
            TextView field = fragment.binding.editFirst;
            //Toggles between hidden and visible password input.
            field.setInputType(field.getInputType() == 129 ? 145 : 129);
            EditText editText = fragment.binding.editFirst;
            // Changing the input type resets the cursor, so it is moved back to the end.
            editText.setSelection(editText.getText().length());
            VpnBinding binding = fragment.binding;
            binding.dividerImage.setImageResource(
                    binding.editFirst.getInputType() == 129 ? R.drawable.ic_eye : R.drawable.ic_eye_slash);
            return;
        }
        case 1: {
            LoggerActivity activity = (LoggerActivity) target;
            activity.finish();
            return;
        }
        case 2: {
            WebView activity = (WebView) target;
            activity.finish();
            return;
        }
        case 3:
            ((Dialog) ((CheckUserDialog) target).second).dismiss();
            return;
        case 4:
            ((Dialog) ((CleanAppDialog) target).second).dismiss();
            return;
        case 5: {
            ConfigImportDialog.Listener listener = ((ConfigImportDialog) target).listener;
            if (listener != null) {
                ActionCallback callback = (ActionCallback) listener;
                MainActivity activity = (MainActivity) callback.target;
                String link = (String) callback.argument;
                // Only the prefix is stripped; the rest must be Base64 encoded JSON.
                String encoded = link.replace("vpn://", "");
                ConfigViewModel model = activity.importModel;
                boolean imported = false;
                try {
                    byte[] bytes = Base64.decode(encoded, 0);
                    // Decoding, parsing or saving failures all land in the catch and report an
                    // import error.
                    ConfigEntity entity = model.config = ConfigResponseModel.fromJson(new String(bytes)).toEntity();
                    model.repository.store.save(entity);
                    model.setConfig(model.config);
                    ConfigEntity config = model.config;
                    if (config == null) {
                        model.configItem.j(null);
                    } else {
                        model.configItem.j(ItemModel.from(config));
                    }
                    model.refresh(model.selection);
                    model.importSuccess.j(new Event<>(null));
                    // Set last, so the clipboard is cleared only after every step succeeded.
                    imported = true;
                } catch (Exception e) {
                    model.importError.j(new Event<>("N\u00e3o foi poss\u00edvel importar a configura\u00e7\u00e3o"));
                }
                if (imported) {
                    //Clears the imported link from the clipboard.
                    ((ClipboardManager) activity.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("", ""));
                }
                // The dialog closes and its reference is dropped whether or not the import worked.
                activity.importDialog.close();
                activity.importDialog = null;
            }
            return;
        }
        case 6:
            ((Dialog) ((InfoDialog) target).second).dismiss();
            return;
        default:
            ((Dialog) ((OptionsDialog) target).second).dismiss();
            return;
        }
    }

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
