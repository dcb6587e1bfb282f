/*
 * Observes two LiveData streams of ConfigFragment, chosen by kind. Kind 0 takes a ConfigEntry from
 * the config model's profiles and starts the launcher that matches its type, building the
 * launchers from the app's stored preferences. Any other kind handles the details model's update
 * event once. It shows an update-search message when strings arrive, reloads the connection,
 * strings and config models, and rebuilds the combined loaded flag from their three loading
 * states.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.account.DispatchTask;
import app.alert.AlertDialogs;
import base.BaseDialog;
import app.color.ConnectTask;
import app.core.AppContainer;
import app.model.DetailsState;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;
import loading.LoadingAware;
import ui.binding.Event;
import vpn.launcher.ConfigEntry;
import vpn.launcher.OpenVpnStarter;
import vpn.launcher.ServiceLauncher;
import vpn.launcher.SshStarter;

import java.util.HashMap;
import java.util.Locale;

public final class ConfigStateObserver implements Observer {

    public final int kind;
    public final ConfigFragment owner;

    @Override
    public void onChanged(Object newState) {
        switch (kind) {
        case 0: {
            ConfigFragment fragment = owner;
            Event event = (Event) newState;
            ConfigEntry entry = (ConfigEntry) event.consume();
            // When the event holds no entry, nothing happens, not even hiding the keyboard.
            if (entry != null) {
                try {
                    Context context = fragment.requireContext();
                    HashMap map = new HashMap<>();
                    // The preferences are copied into a new map, so the launchers get a snapshot
                    // taken at this moment.
                    DetailsState settings = new DetailsState(new HashMap(
                            AppContainer.from((Application) context.getApplicationContext()).getPreferences().getAll()));
                    // Keys are upper case and the type is upper-cased with Locale.ROOT, so "ssh"
                    // matches SSH whatever the device locale is.
                    map.put("SSH", new SshStarter(context, settings));
                    map.put("OVPN", new OpenVpnStarter(context, settings, 0));
                    map.put("V2RAY", new OpenVpnStarter(context, settings, 1));
                    //Starts the launcher registered for the configuration's type.
                    ((ServiceLauncher) map.get(entry.type.toUpperCase(Locale.ROOT))).start(entry.data);
                } catch (Exception e) {
                    // An unknown type makes map.get return null, so the start call throws and
                    // lands here, as does any launcher failure. The alert falls back to an empty
                    // DetailsState when no strings are loaded.
                    DetailsState strings = fragment.serverModel.detailsState.getValue();
                    DetailsState texts = strings == null ? new DetailsState(new HashMap<>()) : strings;
                    AlertDialogs.plain(fragment.requireContext(), texts.getString("LBL_CONFIG_NOT_SUPPORTED", null)).show();
                }
                ((InputMethodManager) fragment.requireActivity().getSystemService("input_method"))
                        .hideSoftInputFromWindow(fragment.binding.getRoot().getWindowToken(), 0);
            }
            return;
        }
        default: {
            ConfigFragment fragment = owner;
            Event event = (Event) newState;
            // The handled check together with consume runs this block once per event, even if the
            // observer is called again with the same event.
            if (!event.handled) {
                event.consume();
                // Registered with observeForever, so it is not tied to the view's lifecycle.
                // UpdateSearchObserver removes itself after its first call.
                fragment.serverModel.detailsState.observeForever(new UpdateSearchObserver(fragment));
                ConnectionViewModel connectionModel = fragment.configModel;
                String userId = (String) BaseDialog.of(fragment.requireContext()).first;
                MutableLiveData<Boolean> loaded = connectionModel.loading;
                Boolean notLoaded = Boolean.FALSE;
                // Each model's loading flag is set false before its task is queued.
                loaded.setValue(notLoaded);
                connectionModel.workerPool.execute(new ConnectTask(7, connectionModel, userId));
                StringsViewModel stringsModel = fragment.serverModel;
                String stringsUserId = (String) BaseDialog.of(fragment.requireContext()).first;
                stringsModel.loadingFlag.setValue(notLoaded);
                stringsModel.ioPool.execute(new ConnectTask(8, stringsModel, stringsUserId));
                ConfigViewModel configViewModel = fragment.importModel;
                String token = (String) BaseDialog.of(fragment.requireContext()).second;
                configViewModel.loadingFlag.setValue(notLoaded);
                configViewModel.workerPool.execute(new ConnectTask(5, configViewModel, token));
                DetailsViewModel detailsModel = fragment.statusModel;
                LoadingAware[] models = {fragment.configModel, fragment.serverModel, fragment.importModel};
                // The combined flag starts false. Each kind 2 UiStateObserver is given
                // detailsModel and all three models, not just the source it is attached to.
                detailsModel.loaded.setValue(notLoaded);
                //Adds each model's loading state as a source of the combined state.
                for (int i = 0; i < 3; i++) {
                    LoadingAware model = models[i];
                    MediatorLiveData mediator = detailsModel.loaded;
                    LiveData source = model.getLoading();
                    UiStateObserver callback = new UiStateObserver(2, detailsModel, models);
                    // A source may only be registered with one observer, so the same source with
                    // another callback is rejected.
                    // A new source is only subscribed while the mediator has active observers;
                    // otherwise it is attached when they appear.
                    mediator.addSource(source, callback);
                }
            }
            return;
        }
        }
    }

    public ConfigStateObserver(ConfigFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
