/*
 * Sets up the main screen. It gets four view models from one factory-backed provider, binds
 * activity_main, adds a popup menu on the icon and a result launcher for the VPN permission, adds
 * the config fragment on first creation, and attaches observers that pass each view-model event,
 * with a case number, to a handler object. onResume asks a running tunnel for its state and later
 * checks the clipboard for an import link. The handle methods consume an Event so it acts once,
 * and getStrings supplies the label lookup.
 */
package com.quatanix.presenter.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.quatanix.skynerd.R;

import java.util.HashMap;

import app.account.TaskHost;
import app.alert.AlertDialogs;
import app.color.ConnectTask;
import app.core.AppContainer;
import app.dialog.AppUpdateDialog;
import app.dialog.CheckUserDialog;
import app.dialog.InfoDialog;
import app.dialog.ScrollPositionDialog;
import app.model.DetailsState;
import app.model.ItemModel;
import app.model.ServerEndpoint;
import app.proxy.ProxyEvents;
import app.storage.AccountStorage;
import app.ui.ActionClickListener;
import app.ui.ActivityEventHandler;
import app.ui.ClickHandler;
import app.ui.ClipboardImportRunnable;
import app.ui.ConfigFragment;
import app.ui.VpnDialogHandler;
import app.ui.binding.WebViewBinding;
import base.BaseDialog;
import ui.binding.Event;
import ui.binding.ViewModelFactory;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

/**
 * The main screen: the web content, the config fragment, and the dialogs that its events open.
 */
public class MainActivity extends AppCompatActivity {
    public WebViewBinding binding;
    public PopupMenu menu;
    public Handler handler;
    /**
     * Dismissed by handleStateEvent when a state event arrives while it is showing.
     */
    public ScrollPositionDialog configDialog;
    public BaseDialog importDialog;
    public InfoDialog errorDialog;
    public AppUpdateDialog updateDialog;
    public BaseDialog currentDialog;
    public DetailsViewModel cardState;
    public ConnectionViewModel connectionViewModel;
    public ConfigViewModel configViewModel;
    public StringsViewModel stringsViewModel;
    // The names other classes read the same view models under.
    public ConnectionViewModel configModel;
    public StringsViewModel serverModel;
    public ConfigViewModel importModel;
    public ActivityResultLauncher<Intent> vpnPermissionLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContainer container = AppContainer.from(getApplication());
        ViewModelProvider provider = new ViewModelProvider(this, new ViewModelFactory(container, getApplication()));
        connectionViewModel = provider.get(ConnectionViewModel.class);
        stringsViewModel = provider.get(StringsViewModel.class);
        configViewModel = provider.get(ConfigViewModel.class);
        cardState = provider.get(DetailsViewModel.class);
        // Once per view model, which onCleared unregisters: one kept over a recreation has it already.
        if (getLastNonConfigurationInstance() == null) {
            // Registered on the application context, so it outlives this activity; not exported,
            // so other apps cannot deliver to it.
            ContextCompat.registerReceiver(getApplication(), cardState.stateReceiver, new IntentFilter("DT_ACTION_ACTIVITY"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        // Same instances under a second name; later replacing one field does not update its alias.
        configModel = connectionViewModel;
        serverModel = stringsViewModel;
        importModel = configViewModel;

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setConnectionModel(connectionViewModel);
        binding.setLabelModel(stringsViewModel);
        binding.setLogListModel(cardState);
        binding.setStatusModel(configViewModel);
        // Set after the models so their LiveData is observed on this activity's lifecycle; the
        // binding also passes the owner to its included toolbar.
        binding.setLifecycleOwner(this);
        // Main-looper handler shared by the menu's refresh item and the delayed clipboard check in
        // onResume.
        handler = new Handler(Looper.getMainLooper());

        menu = new PopupMenu(this, binding.iconView);
        // Refresh posts the clipboard runnable with mode 1, where onResume uses 0; post returns
        // true once queued, which marks the click as handled.
        menu.getMenu().add(0, 1, 0, "Atualizar").setOnMenuItemClickListener(item -> handler.post(new ClipboardImportRunnable(this, 1)));
        menu.getMenu().add(0, 2, 1, getString(R.string.logger_title)).setOnMenuItemClickListener(item -> {
            startActivity(new Intent(this, LoggerActivity.class));
            return true;
        });
        binding.iconView.setOnClickListener(new ActionClickListener(1, this));

        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        vpnPermissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityEventHandler(this, 0));
        // On recreation the fragment manager restores the existing fragment, so a second one is
        // not added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new ConfigFragment()).commit();
        }

        // These observers follow this activity's lifecycle and are removed on destroy, so view
        // models kept across a recreation do not hold the old activity.
        configViewModel.pingResult.observe(this, new ActivityEventHandler(this, 1));
        connectionViewModel.connectResult.observe(this, new ActivityEventHandler(this, 2));
        configViewModel.messageResult.observe(this, new ActivityEventHandler(this, 7));
        connectionViewModel.deleteResult.observe(this, new ActivityEventHandler(this, 4));
        connectionViewModel.colorItem.observe(this, new ActivityEventHandler(this, 5));
        connectionViewModel.nameResult.observe(this, new VpnDialogHandler(this, 0));
        cardState.connectResult.observe(this, new VpnDialogHandler(this, 1));
        cardState.authResult.observe(this, new VpnDialogHandler(this, 2));
        cardState.stopResult.observe(this, new VpnDialogHandler(this, 3));
        connectionViewModel.disconnectResult.observe(this, new VpnDialogHandler(this, 4));
        configViewModel.saveResult.observe(this, new VpnDialogHandler(this, 5));
        stringsViewModel.messageResult.observe(this, new VpnDialogHandler(this, 6));
        // The main screen's refresh button reloads the way the fragment does, spinner and notice included.
        cardState.clearEvent.observe(this, event -> cardState.updateEvent.setValue(event));
        // A start tap while connected hands back the selected config: that stops its tunnel.
        configViewModel.configResult.observe(this, event -> {
            // Only a non-null consumed value sends the stop broadcast.
            if (event.consume() != null) {
                ProxyEvents.broadcastServiceEvent(11, this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A running tunnel answers with its state.
        ProxyEvents.broadcastServiceEvent(1, this);
        // Offers to import a vpn:// link left in the clipboard.
        handler.postDelayed(new ClipboardImportRunnable(this, 0), 500L);
    }

    /**
     * Starts the tunnel for the selected config.
     */
    public void startVpn() {
        configViewModel.startSelected();
    }

    public void handleStateEvent(Event event) {
        // Null or already handled events are ignored, so one state change dismisses the dialog at
        // most once.
        if (event == null || event.handled) {
            return;
        }
        event.consume();
        // Both configDialog and its Dialog may be null; dismiss runs only on a dialog that is
        // showing.
        if (configDialog != null && configDialog.dialog != null && configDialog.dialog.isShowing()) {
            configDialog.dismiss();
        }
    }

    public static void handleAlertEvent(MainActivity activity, Event event) {
        // consume takes the payload; nothing is shown when it is null.
        Object message = event.consume();
        if (message != null) {
            AlertDialogs.create(activity, message.toString()).show();
        }
    }

    public static void handleInfoEvent(MainActivity activity, Event event) {
        Object key = event.consume();
        if (key != null) {
            // The key is looked up in the labels with itself as the fallback; for example, a key
            // with no label is shown as its own text.
            AlertDialogs.create(activity, activity.getStrings().getString(key.toString(), key.toString())).show();
        }
    }

    /**
     * Shows the check-user dialog and fetches the account of the selected config's user.
     */
    public void showCheckUser(Event event) {
        // The event's value is not checked; each call shows a new dialog.
        event.consume();
        CheckUserDialog dialog = new CheckUserDialog(this, getStrings());
        dialog.binding.setAppInfo(connectionViewModel);
        // The owner lets the dialog's bound connection-model LiveData update while it is shown.
        dialog.binding.setLifecycleOwner(this);
        dialog.binding.icon.setOnClickListener(new ClickHandler(3, dialog));
        dialog.dialog.show();
        // Either state may still be null; the nulls are passed on to AccountStorage instead of
        // stopping here.
        ItemModel item = configViewModel.configState.getValue();
        ServerEndpoint user = configViewModel.userState.getValue();
        // Without a check-user URL the fetch fails, and the dialog says so as for any failure.
        TaskHost host = new TaskHost(new AccountStorage(item != null ? item.urlCheckUser : null, user != null ? user.username : null), this, dialog,
                getStrings());
        host.executor.execute(new ConnectTask(9, host, null));
    }

    public DetailsState getStrings() {
        DetailsState state = stringsViewModel.detailsState.getValue();
        // Before the labels have loaded, callers get an empty map instead of null, so lookups such
        // as handleInfoEvent's use their fallback text.
        return state != null ? state : new DetailsState(new HashMap<>());
    }
}
