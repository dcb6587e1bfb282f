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
import viewmodel.ConfigViewModel;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    @Override
    public void onClick(View newState) {
        switch (kind) {
        case 0: {
            ConfigFragment fragment = (ConfigFragment) target;
            TextView field = fragment.binding.passwordEdit;
            //Toggles between hidden and visible password input.
            field.setInputType(field.getInputType() == 129 ? 145 : 129);
            EditText editText = fragment.binding.passwordEdit;
            editText.setSelection(editText.getText().length());
            VpnBinding binding = fragment.binding;
            // The icon follows the new input type: the eye while hidden (129), the slashed eye
            // while visible (145).
            binding.dividerImage.setImageResource(
                    binding.passwordEdit.getInputType() == 129 ? R.drawable.ic_eye : R.drawable.ic_eye_slash);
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
            ((Dialog) ((CheckUserDialog) target).dialog).dismiss();
            return;
        case 4:
            ((Dialog) ((CleanAppDialog) target).dialog).dismiss();
            return;
        case 5: {
            ConfigImportDialog.ConfigImportCallback listener = ((ConfigImportDialog) target).listener;
            if (listener != null) {
                UiStateObserver callback = (UiStateObserver) listener;
                MainActivity activity = (MainActivity) callback.target;
                String link = (String) callback.data;
                // replace removes every occurrence of the prefix, not only the leading one. The
                // rest must be standard Base64 of a JSON config, decoded here with the default
                // flags.
                String encoded = link.replace("vpn://", "");
                ConfigViewModel model = activity.importModel;
                boolean imported = false;
                try {
                    byte[] bytes = Base64.decode(encoded, 0);
                    // The parsed entity becomes the model's current config before it is stored. If
                    // save or a later step throws, the model still holds it, while imported stays
                    // false.
                    ConfigEntity entity = model.config = ConfigResponseModel.fromJson(new String(bytes)).toEntity();
                    model.ioPool.store.save(entity);
                    model.fillAuth(model.config);
                    ConfigEntity config = model.config;
                    if (config == null) {
                        model.configState.setValue(null);
                    } else {
                        model.configState.setValue(ItemModel.fromEntity(config));
                    }
                    model.loadUser(model.user);
                    // Posting saveResult notifies ConfigFragment's ButtonStateObserver. imported
                    // is set only after every step above has completed.
                    model.saveResult.setValue(new Event<>(null));
                    imported = true;
                } catch (Exception e) {
                    // Any failure, from bad Base64 or JSON to the store, is reported once through
                    // messageResult and leaves the link on the clipboard.
                    model.messageResult.setValue(new Event<>("N\u00e3o foi poss\u00edvel importar a configura\u00e7\u00e3o"));
                }
                if (imported) {
                    //Clears the imported link from the clipboard.
                    ((ClipboardManager) activity.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("", ""));
                }
                // The dialog is dismissed and the activity's reference cleared whether or not the
                // import succeeded.
                activity.importDialog.dismiss();
                activity.importDialog = null;
            }
            return;
        }
        case 6:
            ((Dialog) ((InfoDialog) target).dialog).dismiss();
            return;
        default:
            ((Dialog) ((OptionsDialog) target).dialog).dismiss();
            return;
        }
    }

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
