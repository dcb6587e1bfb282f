/*
 * Routes Android callbacks for MainActivity through one class whose int kind, fixed at
 * construction, picks the branch that onChanged runs. As an activity-result callback it reacts to
 * the result code: -1 starts the VPN, and 0 builds and shows a cancelable dialog from the
 * dialog_vpn_permission_denied layout. As a LiveData observer it handles config-list counts,
 * state, alert and info events, a full data wipe with restart, and the remote app settings (web
 * view content, a delayed message, an update check and the auto-start flag). It also dismisses the
 * config dialog after a delete. Every branch reads or writes fields of the shared MainActivity, so
 * the activity's view models, binding and handler must be set up before events arrive.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;

import app.dialog.AppUpdateAction;
import app.dialog.AppUpdateCallback;
import app.dialog.AppUpdateDialog;
import app.dialog.OptionsDialog;
import app.dialog.ScrollPositionDialog;
import app.dialog.UpdateClickListener;
import app.ui.binding.ConfigDialogBase;
import app.ui.binding.HomeScreenBaseBinding;

import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;

import storage.ConfigDao;

import app.database.DatabaseHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import source.ConfigRepository;

import app.core.AppContainer;

import app.update.AppUpdater;
import app.update.JsBridge;

import app.model.ColorItem;

import app.account.DispatchTask;

import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

import app.alert.AlertDialogs;

import ui.binding.Event;

public final class ActivityEventHandler implements ActivityResultCallback, Observer {
    /**
     * Selects the onChanged branch: values 1 to 7 have their own cases. Any other value, including
     * the 8 used for the delete-result observer, falls to the default branch that dismisses the
     * config dialog. onActivityResult ignores this field.
     */
    public final int kind;
    public final MainActivity activity;

    public ActivityEventHandler(MainActivity mainActivity, int kind) { this.kind = kind; this.activity = mainActivity; }

    @Override
    public final void onActivityResult(Object data) {
        MainActivity mainActivity = this.activity;
        // The payload is cast without a check, so this callback must only be registered where it
        // receives ActivityResult objects.
        ActivityResult result = (ActivityResult) data;
        int resultCode = result.getResultCode();
        // A result code other than -1 or 0 does nothing.
        if (resultCode == -1) {
            mainActivity.startVpn();
        } else if (resultCode == 0) {
            OptionsDialog optionsDialog = new OptionsDialog(mainActivity);
            ConnectionViewModel appInfo = mainActivity.connectionViewModel;
            StringsViewModel dialogState = mainActivity.stringsViewModel;
            // The layout is inflated lazily; a binding already set on the dialog is reused.
            if (optionsDialog.binding == null) {
                optionsDialog.binding = DataBindingUtil.inflate(LayoutInflater.from(optionsDialog.context), R.layout.dialog_vpn_permission_denied, null, false);
            }
            optionsDialog.binding.setTheme(appInfo);
            optionsDialog.binding.setStrings(dialogState);
            // executePendingBindings applies the theme and strings at once, so the view is filled
            // before the dialog takes it as content.
            optionsDialog.binding.executePendingBindings();
            optionsDialog.binding.iconView.setOnClickListener(new ClickHandler(7, optionsDialog));
            View view = optionsDialog.binding.getRoot();
            Dialog dialog = (Dialog) optionsDialog.dialog;
            // A dialog still showing from this object is dismissed before the field is replaced,
            // so its window is not left on screen.
            if (dialog != null && dialog.isShowing()) { ((Dialog) optionsDialog.dialog).dismiss(); }
            // A fresh Dialog is built around the inflated view with a transparent background and
            // the platform dialog animation; back presses and outside touches cancel it.
            optionsDialog.dialog = new Dialog((Context) optionsDialog.context);
            ((Dialog) optionsDialog.dialog).requestWindowFeature(1);
            ((Dialog) optionsDialog.dialog).setContentView(view);
            ((Dialog) optionsDialog.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ((Dialog) optionsDialog.dialog).getWindow().setLayout(-1, -2);
            ((Dialog) optionsDialog.dialog).getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            ((Dialog) optionsDialog.dialog).setCancelable(true);
            ((Dialog) optionsDialog.dialog).setCanceledOnTouchOutside(true);
            ((Dialog) optionsDialog.dialog).show();
        }
    }

    @Override
    public final void onChanged(Object data) {
        String versionName;
        switch (this.kind) {
            case 1: {
                MainActivity mainActivity = this.activity;
                Event event = (Event) data;
                // consume is called only for a non-null event, and a null result from it skips the
                // branch. The content is then read directly, so it must be an Integer count.
                if (event != null && event.consume() != null) {
                    // A count of zero or below, e.g. 0 saved configs, shows a plain alert with the
                    // LBL_CONFIG_NOT_FOUND_TEXT string or the built-in fallback text.
                    if (((Integer) event.content).intValue() <= 0) {
                        String listTitle = mainActivity.getStrings().getString("LBL_CONFIG_NOT_FOUND_TEXT", "Nenhuma configura\u00e7\u00e3o encontrada");
                        AlertDialogs.create(mainActivity, listTitle).show();
                    } else {
                        // The config dialog is built once and reused
                        if (mainActivity.configDialog == null) {
                            // The binding gets the shared view models and the activity as
                            // lifecycle owner, so its LiveData bindings follow the activity's
                            // lifecycle.
                            LayoutInflater inflater = mainActivity.getLayoutInflater();
                            ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_config, null, false);
                            HomeScreenBaseBinding binding = (HomeScreenBaseBinding) viewDataBinding;
                            binding.setAppInfo(mainActivity.connectionViewModel);
                            binding.setDialogState(mainActivity.stringsViewModel);
                            binding.setListState(mainActivity.configViewModel);
                            binding.setCardState(mainActivity.cardState);
                            binding.setLifecycleOwner(mainActivity);
                            binding.refreshIcon.setVisibility(0);
                            binding.refreshIcon.setOnClickListener(new ActionClickListener(1, mainActivity));
                            mainActivity.configDialog = new ScrollPositionDialog(mainActivity, binding);
                            // The delete-result observer is added only when the dialog is first
                            // built, so there is one observer per dialog. Its kind 8 reaches the
                            // default branch, which dismisses this dialog.
                            mainActivity.configViewModel.deleteResult.observe(mainActivity, new ActivityEventHandler(mainActivity, 8));
                        }
                        ((Dialog) mainActivity.configDialog.dialog).show();
                    }
                }
                break;
            }
            case 2: {
                MainActivity mainActivity = this.activity;
                Event event = (Event) data;
                mainActivity.handleStateEvent(event);
                break;
            }
            case 3: {
                // Kinds 3 and 6 both forward to handleAlertEvent, so two LiveData sources can
                // share this handling.
                MainActivity.handleAlertEvent(this.activity, (Event) data);
                break;
            }
            case 4: {
                Context context = this.activity;
                Event event = (Event) data;
                // The handled flag keeps the wipe from running again when the same event is
                // delivered again, as LiveData does for a newly attached observer.
                if (!event.handled) {
                    Object obj = event.consume();
                    // Wipe stored data and restart the app
                    AppContainer.instance.getStateStore().clear();
                    AppContainer.instance.getCacheStore().clear();
                    // The config tables are emptied through the database helper behind the config
                    // store's DAO. Every row of config and config_default_id is deleted, while the
                    // tables themselves remain.
                    SQLiteDatabase writableDatabase = ((DatabaseHelper) ((ConfigDao) AppContainer.instance.getConfigStore().dao).helper).getWritableDatabase();
                    writableDatabase.delete("config", null, null);
                    writableDatabase.delete("config_default_id", null, null);
                    AppContainer.instance.getSettingsStore().clear();
                    // MainActivity is started again before the process exits, so the app reopens
                    // on empty stores.
                    Object obj2 = (Object) new Intent(context, (Class) MainActivity.class);
                    ((Intent) obj2).setFlags(268435456);
                    ((Intent) obj2).addFlags(67108864);
                    context.startActivity((Intent) obj2);
                    // exit(0) ends the whole process, so nothing after this branch runs and
                    // in-memory state, including AppContainer.instance, is discarded.
                    Runtime.getRuntime().exit(0);
                }
                break;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                ColorItem index = (ColorItem) data;
                // appWebView holds HTML text. It is Base64-encoded because loadData with the
                // base64 encoding avoids the percent-escaping that plain-text data would need.
                if (index.appWebView != null) {
                    WebSettings webSettings;
                    String encoded = Base64.encodeToString(index.appWebView.getBytes(), 0);
                    webSettings = mainActivity.binding.webView.getSettings();
                    // JavaScript is enabled so the loaded page can call the bridge object
                    // registered under the name Android.
                    webSettings.setJavaScriptEnabled(true);
                    JsBridge jsBridge = new JsBridge(mainActivity, new ConfigRepository(AppContainer.instance.getConfigStore()), new ConfigDao(8, AppContainer.instance.getSettingsStore()));
                    jsBridge.checkUserCallback = new VpnDialogHandler(mainActivity, 7);
                    // Registering the interface before loadData makes it visible to the page that
                    // this call loads.
                    mainActivity.binding.webView.addJavascriptInterface(jsBridge, "Android");
                    mainActivity.binding.webView.loadData(encoded, "text/html", "base64");
                    mainActivity.binding.webView.setBackgroundColor(0);
                    mainActivity.binding.webView.setWebViewClient(new MainWebViewClient(mainActivity));
                }
                // A message runs only when both its type and its text are set. It is posted to the
                // activity's handler and runs 500 ms later.
                if (index.appMessageType != null && index.appMessage != null) {
                    DispatchTask task = new DispatchTask(1, mainActivity, index);
                    mainActivity.handler.postDelayed((Runnable) task, (long) 500L);
                }
                // The remote version is taken from the last path segment of the update URL
                versionName = null;
                if (index.appUpdateUrl != null) {
                    // Example: a URL ending in /app-2.3.4.apk has the last segment app-2.3.4.apk,
                    // and the regex keeps 2.3.4. A last segment without a three-part number yields
                    // null, and the update check is skipped.
                    String[] split = index.appUpdateUrl.split("/");
                    // With fewer than two parts, such as a URL with no slash, versionName stays
                    // null.
                    if (split.length >= 2) {
                        versionName = split[split.length - 1];
                        if (versionName != null) {
                            try {
                                Matcher matcher = Pattern.compile("(\\d+\\.\\d+\\.\\d+)").matcher((CharSequence) versionName);
                                versionName = matcher.find() ? matcher.group(1) : null;
                            } catch (Exception exception) {
                                versionName = null;
                            }
                        }
                    }
                }
                if (versionName != null) {
                    String versionName1;
                    try {
                        // The installed version comes from the package manager; if the lookup
                        // throws, the fixed string 2.0.1 is used instead.
                        versionName1 = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0).versionName;
                    } catch (Exception exception) {
                        versionName1 = "2.0.1";
                    }
                    // This is a plain string comparison, so any difference opens the update
                    // dialog, e.g. remote 2.3.4 against installed 2.3.5 or 2.3.4-beta. Only an
                    // exact match skips it.
                    if (versionName.compareTo(versionName1) != 0) {
                        AppUpdater updater = new AppUpdater(mainActivity, index.appUpdateUrl);
                        // An earlier update dialog is dismissed, so only the newest one is on
                        // screen.
                        if (mainActivity.updateDialog != null) {
                            mainActivity.updateDialog.dismiss();
                        }
                        AppUpdateDialog updateDialog = new AppUpdateDialog(mainActivity, mainActivity.connectionViewModel, mainActivity.stringsViewModel, updater);
                        mainActivity.updateDialog = updateDialog;
                        AppUpdater dialogUpdater = updateDialog.updater;
                        // The updater gets four listeners, each bound to this dialog, so its
                        // callback, progress, state and completion reports all drive the same
                        // dialog.
                        AppUpdateCallback appUpdateCallback = new AppUpdateCallback(updateDialog);
                        dialogUpdater.callback = appUpdateCallback;

                        AppUpdateAction appUpdateAction = new AppUpdateAction(updateDialog);
                        dialogUpdater.progressListener = appUpdateAction;

                        AppUpdateCallback appUpdateCallback2 = new AppUpdateCallback(updateDialog);
                        dialogUpdater.stateListener = appUpdateCallback2;

                        AppUpdateAction appUpdateAction2 = new AppUpdateAction(updateDialog);
                        dialogUpdater.completeListener = appUpdateAction2;
                        updateDialog.binding.updateButton.setOnClickListener(new UpdateClickListener(updateDialog, 0));
                        updateDialog.binding.installButton.setOnClickListener(new ActionClickListener(2, updateDialog));
                        updateDialog.binding.iconView.setOnClickListener(new UpdateClickListener(updateDialog, 1));
                        View view = updateDialog.binding.getRoot();
                        Dialog dialog = (Dialog) updateDialog.dialog;
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                ((Dialog) updateDialog.dialog).dismiss();
                            }
                        }
                        updateDialog.dialog = new Dialog((Context) updateDialog.context);
                        ((Dialog) updateDialog.dialog).requestWindowFeature(1);
                        ((Dialog) updateDialog.dialog).setContentView(view);
                        ((Dialog) updateDialog.dialog).getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        ((Dialog) updateDialog.dialog).getWindow().setLayout(-1, -2);
                        ((Dialog) updateDialog.dialog).getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
                        ((Dialog) updateDialog.dialog).setCancelable(false);
                        ((Dialog) updateDialog.dialog).setCanceledOnTouchOutside(false);
                        ((Dialog) updateDialog.dialog).show();
                    }
                }
                // The auto-start flag is saved on every settings update, whether or not the other
                // fields were set; apply writes it asynchronously.
                boolean index2 = index.appAutoStart;
                SharedPreferences.Editor edit = mainActivity.getSharedPreferences("auto_start_preference", 0).edit();
                edit.putBoolean("auto_start_preference", index2);
                edit.apply();
                break;
            }
            case 6: {
                MainActivity.handleAlertEvent(this.activity, (Event) data);
                break;
            }
            case 7: {
                MainActivity.handleInfoEvent(this.activity, (Event) data);
                break;
            }
            default: {
                // Reached by kind 8 and any other unlisted kind. configDialog must already exist,
                // which holds for kind 8 because its observer is registered right after that
                // dialog is built.
                MainActivity mainActivity = this.activity;
                Event event = (Event) data;
                if (!event.handled) {
                    Object obj = event.consume();
                    mainActivity.configDialog.dismiss();
                }
                break;
            }
        }
    }
}
