/*
 * Runs one UI or view-model action, chosen by kind. Kind 0 fills the check-user template from an
 * AccountData and shows it. Kind 1 replaces the activity's dialog with a MessageDialog and decides
 * by message type whether to show it. Kind 2 restores a scroll position, and kind 3 stores a new
 * app config. Kind 4 saves changed texts, and any other kind parses a config string and queues
 * follow-up tasks on uiPool. The constructor only stores its arguments, so a target or payload
 * that does not match kind fails with ClassCastException inside run.
 */
package app.account;

import android.app.Dialog;
import android.os.Build;
import android.text.Html;

import app.util.SimpleAlert;
import base.BaseDialog;

import com.google.gson.Gson;

import app.color.ConnectTask;
import app.dialog.CheckUserDialog;
import app.dialog.MessageDialog;
import app.dialog.ScrollPositionDialog;
import app.ui.ActionClickListener;
import app.ui.binding.HomeScreenBaseBinding;
import ui.binding.Event;

import com.quatanix.domain.entities.AppConfigEntity;
import com.quatanix.domain.entities.AppTextEntity;
import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.skynerd.R;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.model.ColorItem;
import app.model.DetailsState;

import viewmodel.ShowErrorTask;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

public final class DispatchTask implements Runnable {
    /**
     * Selects the work done by {@link #run()}; the types of target and payload depend on it.
     */
    public final int kind;
    /**
     * Receiver of the action, cast per kind to TaskHost, MainActivity, ScrollPositionDialog,
     * ConnectionViewModel, StringsViewModel or ConfigViewModel.
     */
    public final Object target;
    /**
     * Data for the action, cast per kind to AccountData, ColorItem, HomeScreenBaseBinding,
     * AppConfigEntity, a List of AppTextEntity or a String.
     */
    public final Object payload;

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                TaskHost host = (TaskHost) target;
                AccountData s = (AccountData) payload;
                // The template is looked up under LBL_CHECK_USER_MESSAGE, with the bundled
                // check_user_message resource string passed as the second argument.
                String prettyText = host.textProvider.getString("LBL_CHECK_USER_MESSAGE", host.context.getString(R.string.check_user_message));
                CheckUserDialog messenger = host.messenger;
                // Dereferences the payload, so a null AccountData fails here with
                // NullPointerException before any text is built.
                s.getClass();

                Map<String, String> data = new HashMap<>();
                {
                    data.put("{username}", s.username);
                    // %02d with Locale.ENGLISH pads to at least two ASCII digits: 3 becomes 03,
                    // while 120 stays 120.
                    data.put("{count_connections}", String.format(Locale.ENGLISH, "%02d", s.countConnections));
                    data.put("{limit_connections}", String.format(Locale.ENGLISH, "%02d", s.limitConnections));
                    data.put("{expiration_date}", s.expirationDate);
                    data.put("{expiration_days}", String.format(Locale.ENGLISH, "%02d", s.expirationDays));
                }

                // Every occurrence of each placeholder is replaced. With username a, 3 connections
                // and a limit of 10, "{username} {count_connections}/{limit_connections}" becomes
                // "a 03/10". A null username or date becomes an empty string rather than the text
                // null.
                for (String key : data.keySet()) {
                    String value = data.get(key);
                    if (value == null) {
                        value = "";
                    }

                    prettyText = prettyText.replace(key, value);
                }

                messenger.showMessage(prettyText);
            }
            case 1 -> {
                MainActivity u = (MainActivity) target;
                ColorItem s = (ColorItem) payload;
                {
                    // Any dialog the activity already holds is dismissed first, so the old one
                    // does not stay open behind the new one.
                    BaseDialog dialog = u.currentDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The new dialog becomes currentDialog even when the type rules below decide
                    // not to show it.
                    u.currentDialog = new MessageDialog(u, s, u.getStrings());
                    MessageDialog messageDialog = (MessageDialog) u.currentDialog;
                    String type = messageDialog.model.appMessageType;
                    String message = messageDialog.model.appMessage;
                    boolean showDialog = false;
                    // A null, empty or NONE type never shows, ALERT shows every time, and any
                    // other unknown type falls through without showing.
                    if (type != null && !type.isEmpty() && !type.equals("NONE")) {
                        if (type.equals("ALERT")) {
                            showDialog = true;
                        } else {
                            MMKV kv = MMKV.defaultMMKV();
                            // WELCOME shows only while the first-time flag holds, and the flag is cleared
                            // straight after so it is not shown again.
                            if (type.equals("WELCOME") && kv.decodeBool("KEY_FIRST_TIME", true)) {
                                showDialog = true;
                                kv.encode("KEY_FIRST_TIME", false);
                            } else {
                                String lastMessage = kv.decodeString("KEY_LAST_MESSAGE");
                                // INFO shows only when the stored message differs; with nothing
                                // stored the first one shows. The new text is then saved.
                                if (type.equals("INFO") && !Objects.equals(lastMessage, message)) {
                                    showDialog = true;
                                    kv.encode("KEY_LAST_MESSAGE", message);
                                }
                            }
                        }
                    }

                    if (showDialog) {
                        // The icon click is wired to ActionClickListener kind 5 on this dialog
                        // only when the dialog is shown.
                        messageDialog.binding.iconView.setOnClickListener(new ActionClickListener(5, messageDialog));
                        // Each type that can set showDialog maps to its own label key, read with
                        // an empty-string default.
                        String title = null;
                        if (type != null && !type.isEmpty() && !type.equals("NONE")) {
                            if (type.equals("WELCOME")) {
                                title = messageDialog.config.getString("LBL_WELCOME", "");
                            } else if (type.equals("INFO")) {
                                title = messageDialog.config.getString("LBL_INFO", "");
                            } else if (type.equals("ALERT")) {
                                title = messageDialog.config.getString("LBL_ALERT", "");
                            }
                        }

                        String body = messageDialog.model.appMessage;

                        MessageDialog.MessageContent content = new MessageDialog.MessageContent(title, body);
                        messageDialog.binding.setDetails(content);
                        // Both the binding-based show and the underlying Dialog show run inside
                        // the try, so a failure in either leads to the fallback.
                        try {
                            messageDialog.show(messageDialog.binding);
                            ((Dialog) messageDialog.dialog).show();
                        } catch (Exception ignored) {
                            // Falls back to a plain alert with the HTML rendered as text
                            String contentTitle = content.title;
                            String contentBody = content.body;
                            // String.valueOf turns a null title or body into the text null.
                            // Otherwise Html.fromHtml uses FROM_HTML_MODE_LEGACY on API 24 and
                            // later, and the one-argument form below that.
                            SimpleAlert.show(messageDialog.context,
                                    String.valueOf(contentTitle == null ? null
                                            : Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(contentTitle, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(contentTitle)),
                                    String.valueOf(contentBody != null
                                            ? Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(contentBody, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(contentBody)
                                            : null));
                        }
                    }
                }
            }
            case 2 -> {
                ScrollPositionDialog a = (ScrollPositionDialog) target;
                HomeScreenBaseBinding b = (HomeScreenBaseBinding) payload;
                // Dereferences the dialog, so a null target fails before the binding is touched.
                a.getClass();
                // Applies the x and y offsets held on the dialog to the binding's scroll
                // container.
                b.scrollContainer.scrollTo(a.scrollX, a.scrollY);
            }
            case 3 -> {
                ConnectionViewModel viewModel = (ConnectionViewModel) target;
                AppConfigEntity config = (AppConfigEntity) payload;
                // Dereferences the view model, so a null target fails before the repository is
                // read.
                viewModel.getClass();

                // Both configs are serialised with Gson, so the comparison
                // is by content, not by reference.
                String userActiveConfig = new Gson().toJson(viewModel.repository.loadInfo());
                String config2 = new Gson().toJson(config);

                // initResult receives a fresh Event only when the content differs. The config is
                // saved and colorItem is updated in either case.
                if (!userActiveConfig.equals(config2)) {
                    viewModel.initResult.setValue(new Event<>(null));
                }

                // Saving comes after the comparison, so the comparison uses what loadInfo returned
                // before this config was stored.
                viewModel.appConfigStore.saveAppConfig(config);
                viewModel.colorItem.setValue(ColorItem.fromEntity(config));
            }
            case 4 -> {
                StringsViewModel stringsViewModel = (StringsViewModel) target;
                List<AppTextEntity> list = (List<AppTextEntity>) payload;
                {
                    List<AppTextEntity> stringEntities = stringsViewModel.useCase.getTexts();

                    // Texts count as changed when the list sizes differ or any position holds
                    // different text, so order matters. For example, [a,b] against [a,c] differs
                    // at index 1. [a,b] against [a,b] is unchanged and nothing is saved.
                    boolean isStringsChanged = true;
                    if (list.size() == stringEntities.size()) {
                        isStringsChanged = false;
                        for (int i = 0; i < list.size(); i++) {
                            AppTextEntity newItem = list.get(i);
                            AppTextEntity existing = stringEntities.get(i);

                            if (!newItem.getText().equals(existing.getText())) {
                                isStringsChanged = true;
                                break;
                            }
                        }
                    }

                    // Only on a change are the texts saved, DetailsState republished and
                    // loadingResult fired, so an identical list causes no UI refresh.
                    if (isStringsChanged) {
                        stringsViewModel.settings.saveTexts(list);
                        stringsViewModel.detailsState.setValue(DetailsState.fromList(list));
                        stringsViewModel.loadingResult.setValue(new Event<>(null));
                    }
                }
            }
            default -> {
                // Covers every kind other than 0 to 4, so an unexpected kind also lands here and
                // casts its target to ConfigViewModel.
                ConfigViewModel m = (ConfigViewModel) target;
                String val = (String) payload;
                m.getClass();

                try {
                    List<com.quatanix.domain.entities.ConfigEntity> serverConfigs = m.useCase.parse(val);

                    // Hands the parsed server configs to ConnectTask kind 6 on uiPool.
                    m.uiPool.execute(new ConnectTask(6, m, serverConfigs));
                } catch (Exception e) {
                    // On a parse Exception the success path and state 0 are skipped; only the loading-reset
                    // task is queued.
                    m.uiPool.execute(new ShowErrorTask(m, 0));
                    return;
                } catch (Throwable t) {
                    // Any other Throwable, such as an Error, queues ShowErrorTask with state 1 and
                    // is rethrown to whoever runs this task.
                    m.uiPool.execute(new ShowErrorTask(m, 1));
                    throw t;
                }
                // After a successful parse, ShowErrorTask with state 0 is submitted to uiPool
                // after the ConnectTask.
                m.uiPool.execute(new ShowErrorTask(m, 0));
            }
        }
    }

    /**
     * Only stores the arguments. Nothing is checked until run casts target and payload for the
     * given kind.
     */
    public DispatchTask(int syntheticKind, Object syntheticTarget, Object syntheticPayload) {
        kind = syntheticKind;
        target = syntheticTarget;
        payload = syntheticPayload;
    }
}
