/*
 * Tracks connection state and a timestamped log for a details screen. A BroadcastReceiver turns
 * event codes in intents into ConnectionState values, log lines and one-shot events. Texts come
 * from a DetailsState built from the settings' text list. logs and vpnStarted are static, so every
 * instance shares one log list and one started flag, and the first instance seeds the log with
 * device and app lines.
 */
package viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import app.model.DetailsState;

import app.proxy.ProxyEvents;

import merge.SourceBundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ui.binding.Event;

public final class DetailsViewModel extends AndroidViewModel {
  /**
   * Shared across instances. log() adds to the list in place, so it needs a list here, which
   * logDeviceInfo supplies.
   */
  public static final MutableLiveData<List<LogItem>> logs = new MutableLiveData<>();
  /**
   * Holds an Event after a tunnel is reported up and is reset to null on disconnect by the
   * receiver.
   */
  public static final MutableLiveData<Event<Void>> vpnStarted = new MutableLiveData<>();
  public final MutableLiveData<Event<Void>> connectResult = new MutableLiveData<>();
  public final MutableLiveData<ConnectionState> state = new MutableLiveData<>();
  public final MutableLiveData<Event<Void>> stopResult = new MutableLiveData<>();
  public final MutableLiveData<Event<Boolean>> authResult = new MutableLiveData<>();
  public final MediatorLiveData<Boolean> loaded = new MediatorLiveData<>();
  public final MutableLiveData<Event<Void>> clearEvent = new MutableLiveData<>();
  public final MutableLiveData<Event<Void>> updateEvent = new MutableLiveData<>();
  public static final int INIT_MARKER = 0;

  /**
   * Kept in a field so that onCleared can unregister the same instance.
   */
  public final BroadcastReceiver stateReceiver;
  public final DetailsState info;

  public static final class LogItem {
    public final String message;
    public final String time;

    public LogItem(String message, String time) {
      this.message = message;
      this.time = time;
    }
  }

  public enum ConnectionState {
    CONNECTED,
    DISCONNECTED,
    CONNECTING,
    STOPPING,
    NO_NETWORK,
    AUTH
  }

  @Override
  public final void onCleared() {
    // Unregistering throws if the receiver is not registered. The exception is printed and
    // ignored, so clearing still finishes.
    try {
      getApplication().unregisterReceiver(this.stateReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void log(String str, Object... args) {
    long currentTimeMillis = System.currentTimeMillis();
    // The key is looked up in info with itself as the fallback, so unknown keys and plain messages
    // are formatted as given. A null result skips logging.
    String text = this.info.getString(str, str);
    if (text != null) {
      MutableLiveData<List<LogItem>> logList = logs;
      ((List) logList.getValue())
          .add(
              new LogItem(
                  String.format(text, args),
                  new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(Long.valueOf(currentTimeMillis))));
      // The list was changed in place, so setting the same instance again is what notifies
      // observers.
      logList.setValue(logList.getValue());
    }
  }

  public DetailsViewModel(Application application, SourceBundle settings) {
    super(application);
    this.stateReceiver =
        new BroadcastReceiver() {
          @Override
          public final void onReceive(Context context, Intent intent) {
            // The intExtra "key" defaults to 0 when absent. The switch tests findConstantByValue's
            // result minus one, so a result of 3 selects case 2.
            ConnectionState disconnected = ConnectionState.DISCONNECTED;
            ConnectionState connected = ConnectionState.CONNECTED;
            // Maps the broadcast event code to a connection state and a log line
            switch (ProxyEvents.findConstantByValue(intent.getIntExtra("key", 0)) - 1) {
              case 2:
                DetailsViewModel.this.state.postValue(connected);
                return;
              case 3:
              case 12:
                DetailsViewModel.this.state.postValue(disconnected);
                DetailsViewModel.this.log("LBL_DISCONNECTED");
                MutableLiveData<Event<Void>> started = DetailsViewModel.vpnStarted;
                // vpnStarted is reset to null only when it currently holds an event.
                if (started.getValue() != null) {
                  started.postValue(null);
                  return;
                }
                return;
              case 4:
                // Before CONNECTING is posted, the shared log is wiped and restarted with the
                // device and app lines.
                DetailsViewModel.this.logDeviceInfo();
                DetailsViewModel.this.state.postValue(ConnectionState.CONNECTING);
                DetailsViewModel.this.log("LBL_STATE_CONNECTING");
                return;
              case 5:
                DetailsViewModel.this.state.postValue(connected);
                MutableLiveData<Event<Void>> established = DetailsViewModel.vpnStarted;
                // A new Event is posted only when none is present, so observers get one started
                // signal per connection until a disconnect clears it.
                if (established.getValue() == null) {
                  established.postValue(new Event<>(null));
                }
                DetailsViewModel.this.log("LBL_VPN_ESTABLISHED");
                return;
              case 7:
                DetailsViewModel.this.state.postValue(ConnectionState.AUTH);
                DetailsViewModel.this.log("LBL_STATE_AUTH");
                return;
              case 9:
                // Posts a connectResult event and returns to DISCONNECTED without a log line.
                DetailsViewModel.this.connectResult.postValue(new Event<>(null));
                DetailsViewModel.this.state.postValue(disconnected);
                return;
              case 11:
                DetailsViewModel.this.state.postValue(ConnectionState.STOPPING);
                DetailsViewModel.this.log("LBL_STATE_STOPPING");
                return;
              case 14:
                DetailsViewModel.this.state.postValue(ConnectionState.NO_NETWORK);
                DetailsViewModel.this.log("LBL_STATE_NO_NETWORK");
                return;
              case 15:
                // The message key and its format arguments come from the intent's "content" and
                // "extra" entries.
                String stringExtra = intent.getStringExtra("content");
                Object[] extra = (Object[]) intent.getSerializableExtra("extra");
                DetailsViewModel.this.log(stringExtra, extra);
                return;
              default:
                return;
            }
          }
        };
    // The state starts as DISCONNECTED before any broadcast arrives.
    this.state.setValue(ConnectionState.DISCONNECTED);
    this.info = DetailsState.fromList(settings.getTexts());
    // Only an instance that finds logs still null seeds the log. Later instances keep the existing
    // entries.
    if (logs.getValue() == null) {
      logDeviceInfo();
    }
  }

  public final void logDeviceInfo() {
    // Replaces the shared list, dropping all earlier entries.
    logs.setValue(new ArrayList<>());
    String device = (Build.MANUFACTURER + " " + Build.MODEL).toUpperCase(Locale.ROOT);
    String release = Build.VERSION.RELEASE.toUpperCase(Locale.ROOT);
    String sdk = String.valueOf(Build.VERSION.SDK_INT);
    // Only the first supported ABI is reported.
    String abi = Build.SUPPORTED_ABIS[0].toUpperCase(Locale.ROOT);
    // If the configured pattern fails to format, the built-in pattern is used instead.
    try {
      log(
          String.format(
              this.info.getString("LBL_MOBILE_INFO", "<b>%s | %s | %s | %s</b>"),
              device,
              release,
              sdk,
              abi));
    } catch (Exception e) {
      log(String.format("<b>%s | %s | %s | %s</b>", device, release, sdk, abi));
    }
    // Same fallback for the app line, which is filled with a fixed version string and the number
    // 4.
    try {
      log(
          String.format(
              this.info.getString(
                  "LBL_APP_VERSION", "<b>Versão do App: %s | %s</b>"),
              "2.0.1",
              4));
    } catch (Exception e) {
      log(String.format("<b>Versão do App: %s | %s</b>", "2.0.1", 4));
    }
  }
}
