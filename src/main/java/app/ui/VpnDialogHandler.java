/*
 * Reacts to MainActivity events as a LiveData observer, with kind choosing the branch. Info and
 * alert events are forwarded to the activity, and an authentication failure shows an error dialog.
 * A Boolean event either starts the VPN or re-emits the current config, another event shows a
 * clean-app dialog, and another opens system settings. Branches that build UI read the activity's
 * shared view models and fields; errorDialog is replaced by each new error dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.VpnService;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import app.dialog.CleanAppDialog;
import app.dialog.InfoDialog;

import app.ui.binding.AlertBase;

import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;

import ui.binding.Event;

import app.update.JsBridge;
import app.util.SimpleAlert;

import app.model.DetailsState;
import app.model.ItemModel;

import viewmodel.ConnectionViewModel;
import viewmodel.ConfigViewModel;

public final class VpnDialogHandler implements Observer, JsBridge.CheckUserCallback {
    /**
     * Kinds 0 and 5 forward to handleInfoEvent, and kinds 1 to 4 have their own branches. Any
     * other kind, such as the 7 given to the JsBridge as its check-user callback, goes to
     * handleAlertEvent.
     */
    public final int kind;
    public final MainActivity activity;

    public VpnDialogHandler(MainActivity mainActivity, int kind) { this.kind = kind; this.activity = mainActivity; }

    @Override
    public final void onChanged(Object data) {
        switch (this.kind) {
            case 0: {
                MainActivity.handleInfoEvent(this.activity, (Event) data);
                break;
            }
            case 1: {
                MainActivity mainActivity = this.activity;
                Event event = (Event) data;
                // A handled event is skipped, so the error dialog is not shown again for the same
                // failure.
                if (event.handled) {
                    break;
                }
                Object obj = event.consume();
                // The stored dialog is dismissed before the field is replaced, so no earlier error
                // dialog stays open.
                if (mainActivity.errorDialog != null) {
                    mainActivity.errorDialog.dismiss();
                }
                DetailsState strings = mainActivity.getStrings();
                mainActivity.errorDialog = new InfoDialog(mainActivity);
                ConnectionViewModel appInfo = mainActivity.connectionViewModel;
                InfoDialog errorDialog = mainActivity.errorDialog;
                if (errorDialog.binding == null) {
                    errorDialog.binding = DataBindingUtil.inflate(LayoutInflater.from(errorDialog.context), R.layout.dialog_error, null, false);
                }
                errorDialog.binding.setTheme(appInfo);
                errorDialog.binding.executePendingBindings();
                errorDialog = mainActivity.errorDialog;
                // Title and message come from the DetailsState strings when their keys exist;
                // otherwise the app's resource strings are used.
                String title = strings.getString("LBL_AUTHENTICATION_FAILED", mainActivity.getString(R.string.auth_error_title));
                String message = strings.getString("LBL_AUTHENTICATION_FAILED_TEXT", mainActivity.getString(R.string.auth_error_message));

                errorDialog.binding.iconView.setOnClickListener(new ClickHandler(6, errorDialog));
                InfoDialog.DialogText dialogText = new InfoDialog.DialogText(title, message);
                errorDialog.binding.setDetail(dialogText);
                // If showing the dialog throws, the catch shows the same title and body through
                // SimpleAlert instead.
                try {
                    errorDialog.show(errorDialog.binding);
                    ((Dialog) errorDialog.dialog).show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Fall back to a plain alert when the dialog cannot be shown
                    Context context = (Context) errorDialog.context;
                    String titleHtml = dialogText.title;
                    // The HTML is turned into display text, using the legacy-mode flag on API 24
                    // and later. A null title or body passes null to String.valueOf, which yields
                    // the text null.
                    String titleText = String.valueOf(titleHtml == null ? null
                            : Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(titleHtml, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(titleHtml));
                    String bodyHtml = dialogText.body;
                    SimpleAlert.show(context, titleText,
                            String.valueOf(bodyHtml != null
                            ? Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(bodyHtml, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(bodyHtml) : null));
                }
                break;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                Event event = (Event) data;
                // A null payload ends the branch without any action.
                Boolean fromEvent = (Boolean) event.consume();
                if (fromEvent == null) {
                    break;
                }
                if (fromEvent.booleanValue()) {
                    // VpnService.prepare returns an intent when the user has not yet granted VPN
                    // consent, so that intent is launched. A null return means consent is already
                    // held, and the VPN starts at once.
                    Intent vpnPrepareIntent = VpnService.prepare(mainActivity);
                    if (vpnPrepareIntent != null) {
                        mainActivity.vpnPermissionLauncher.launch(vpnPrepareIntent);
                    } else {
                        mainActivity.startVpn();
                    }
                } else {
                    ConfigViewModel configViewModel = mainActivity.configViewModel;
                    // For false, the current configState value is wrapped in a new Event and set
                    // on configResult, so that result's observers handle it again.
                    configViewModel.configResult.setValue(new Event<>((ItemModel) configViewModel.configState.getValue()));
                }
                break;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                Event event = (Event) data;
                // Returning here leaves onChanged just as break would.
                if (event.handled) {
                    return;
                }
                Object obj = event.consume();
                // A new CleanAppDialog is built for each event, and its window is created below
                // rather than reused.
                CleanAppDialog cleanAppDialog = new CleanAppDialog(mainActivity, mainActivity.connectionViewModel, mainActivity.stringsViewModel);
                ViewDataBinding contentBinding = cleanAppDialog.binding;
                Dialog currentDialog = (Dialog) cleanAppDialog.dialog;
                if (currentDialog != null) {
                    if (currentDialog.isShowing()) {
                        ((Dialog) cleanAppDialog.dialog).dismiss();
                    }
                }
                cleanAppDialog.dialog = new Dialog((Context) cleanAppDialog.context);
                ((Dialog) cleanAppDialog.dialog).requestWindowFeature(1);
                cleanAppDialog.dialog.setContentView(contentBinding.getRoot());
                ((Dialog) cleanAppDialog.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ((Dialog) cleanAppDialog.dialog).getWindow().setLayout(-1, -2);
                ((Dialog) cleanAppDialog.dialog).getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
                ((Dialog) cleanAppDialog.dialog).setCancelable(true);
                ((Dialog) cleanAppDialog.dialog).setCanceledOnTouchOutside(true);
                cleanAppDialog.binding.positiveButton.setOnClickListener(new ActionClickListener(3, cleanAppDialog));
                cleanAppDialog.binding.icon.setOnClickListener(new ClickHandler(4, cleanAppDialog));
                ((Dialog) cleanAppDialog.dialog).show();
                break;
            }
            case 4: {
                Context context = this.activity;
                Event event = (Event) data;
                if (event.handled) {
                    return;
                }
                Object obj = event.consume();
                // API 24 and later open the VPN settings screen directly; older versions open the
                // general settings screen.
                if (Build.VERSION.SDK_INT >= 24) {
                    obj = new Intent("android.settings.VPN_SETTINGS");
                } else {
                    obj = new Intent("android.settings.SETTINGS");
                }
                // startActivity is called on the activity itself, so the intent needs no new-task
                // flag.
                context.startActivity((Intent) obj);
                break;
            }
            case 5: {
                MainActivity.handleInfoEvent(this.activity, (Event) data);
                break;
            }
            default: {
                MainActivity.handleAlertEvent(this.activity, (Event) data);
                break;
            }
        }
    }
}
