/*
 * Dispatches a view click to one of six actions chosen by kind, and each branch casts target to
 * the type that kind expects, so a mismatched pair fails with ClassCastException on click. Kind 0
 * toggles the visibility of a ConfigFragment's uuid field, 1 opens the main menu, and 2 launches
 * the package installer for an AppUpdater's uri. Kind 3 dismisses a dialog, and 4 dismisses the
 * import dialog only while it is showing. Any kind outside 0 to 4 falls through to the
 * MessageDialog branch.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;

import app.ui.binding.VpnBinding;
import app.dialog.AppUpdateDialog;
import app.dialog.CleanAppDialog;
import app.dialog.ConfigImportDialog;
import app.dialog.MessageDialog;
import app.update.AppUpdater;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    @Override
    public void onClick(View newState) {
        switch (kind) {
        case 0: {
            ConfigFragment fragment = (ConfigFragment) target;
            TextView field = fragment.binding.uuidEdit;
            //Toggles between hidden and visible password input.
            field.setInputType(field.getInputType() == 129 ? 145 : 129);
            EditText editText = fragment.binding.uuidEdit;
            editText.setSelection(editText.getText().length());
            VpnBinding binding = fragment.binding;
            // The input type is read after the toggle. At 129 (hidden text) the eye icon offers to
            // reveal the text, and the slashed eye shows while it is visible.
            binding.closeIcon.setImageResource(
                    binding.uuidEdit.getInputType() == 129 ? R.drawable.ic_eye : R.drawable.ic_eye_slash);
            return;
        }
        case 1:
            ((MainActivity) target).menu.show();
            return;
        case 2: {
            AppUpdater updater = ((AppUpdateDialog) target).updater;
            Intent intent;
            // On API 29 and above, INSTALL_PACKAGE is used with flag 1, which grants the installer
            // read access to the uri. Older versions open the file through VIEW with the APK mime
            // type.
            if (Build.VERSION.SDK_INT >= 29) {
                intent = new Intent("android.intent.action.INSTALL_PACKAGE");
                intent.setData(updater.uri);
                intent.setFlags(1);
            } else {
                intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(updater.uri, "application/vnd.android.package-archive");
            }
            updater.context.startActivity(intent);
            return;
        }
        case 3:
            ((Dialog) ((CleanAppDialog) target).dialog).dismiss();
            return;
        case 4: {
            BaseDialog dialog = (ConfigImportDialog) target;
            Dialog shown = (Dialog) dialog.dialog;
            if (shown != null && shown.isShowing()) {
                ((Dialog) dialog.dialog).dismiss();
            }
            return;
        }
        default:
            ((Dialog) ((MessageDialog) target).dialog).dismiss();
            return;
        }
    }

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
