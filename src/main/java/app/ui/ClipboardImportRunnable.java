package app.ui;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.drawable.ColorDrawable;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import base.BaseDialog;

import com.quatanix.presenter.ui.MainActivity;

import app.color.ConnectTask;
import app.dialog.ConfigImportDialog;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

public final class ClipboardImportRunnable implements Runnable {

    public final int kind;
    public final MainActivity activity;

    @Override
    public void run() {
        switch (kind) {
        case 0: {
            MainActivity current = activity;
            try {
                // Throws when there is no clip, no item or no text. The catch below swallows this,
                // so nothing is shown.
                String text = ((ClipboardManager) current.getSystemService("clipboard")).getPrimaryClip().getItemAt(0)
                        .getText().toString();
                if (text.startsWith("vpn://")) {
                    // Only one import dialog is kept on the activity, so the earlier one is
                    // dismissed before the field is overwritten.
                    BaseDialog previous = current.importDialog;
                    if (previous != null) {
                        previous.dismiss();
                    }
                    ConfigImportDialog dialog = new ConfigImportDialog(current, current.configModel, current.serverModel);
                    current.importDialog = dialog;
                    // The listener carries the activity and the full link text, which ClickHandler
                    // kind 5 reads back when the user confirms.
                    dialog.listener = new UiStateObserver(0, current, text);
                    dialog.binding.actionButton.setOnClickListener(new ClickHandler(5, dialog));
                    dialog.binding.iconView.setOnClickListener(new ActionClickListener(4, dialog));
                    ViewDataBinding layout = dialog.binding;
                    Dialog shown = (Dialog) dialog.dialog;
                    if (shown != null && shown.isShowing()) {
                        dialog.dialog.dismiss();
                    }
                    // A fresh Dialog is built each time. Feature 1 removes the title, the colour 0
                    // drawable makes the window transparent, and layout -1 by -2 spans the width
                    // and wraps the height. Back and outside touches cannot cancel it.
                    Dialog window = new Dialog(dialog.context);
                    dialog.dialog = window;
                    window.requestWindowFeature(1);
                    dialog.dialog.setContentView(layout.getRoot());
                    dialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.dialog.getWindow().setLayout(-1, -2);
                    dialog.dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
                    dialog.dialog.setCancelable(false);
                    dialog.dialog.setCanceledOnTouchOutside(false);
                    dialog.dialog.show();
                }
            } catch (Exception e) {
                //An empty or non-text clipboard is ignored.
            }
            return;
        }
        default: {
            MainActivity current = activity;
            StringsViewModel stringsModel = current.serverModel;
            // The user ids come from the first value of BaseDialog.of, and the config model's
            // token comes from the second.
            String userId = (String) BaseDialog.of(current).first;
            MutableLiveData<Boolean> loaded = stringsModel.loadingFlag;
            Boolean notLoaded = Boolean.FALSE;
            loaded.setValue(notLoaded);
            stringsModel.ioPool.execute(new ConnectTask(8, stringsModel, userId));
            ConnectionViewModel connectionModel = current.configModel;
            String connectionUserId = (String) BaseDialog.of(current).first;
            connectionModel.loading.setValue(notLoaded);
            connectionModel.workerPool.execute(new ConnectTask(7, connectionModel, connectionUserId));
            ConfigViewModel configViewModel = current.importModel;
            String token = (String) BaseDialog.of(current).second;
            configViewModel.loadingFlag.setValue(notLoaded);
            configViewModel.workerPool.execute(new ConnectTask(5, configViewModel, token));
            return;
        }
        }
    }

    public ClipboardImportRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
