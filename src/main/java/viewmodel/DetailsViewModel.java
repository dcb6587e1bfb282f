package viewmodel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.u0_2;
import androidx.lifecycle.a_2;
import androidx.lifecycle.p;
import androidx.lifecycle.r_2;

import app.model.DetailsState;

import app.proxy.ProxyEvents;

import config.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ui.binding.Event;

/**
 * Tracks connection state from broadcasts and keeps a timestamped log. logs and vpnStarted are
 * static, so every instance shares them and they outlive any one instance.
 */
public final class DetailsViewModel extends a_2 {
  public static final r_2<List<LogEntry>> logs = new r_2<>();
  public static final r_2<Event<Void>> vpnStarted = new r_2<>();
  public final r_2<Event<Void>> connectResult = new r_2<>();
  public final r_2<ConnectionState> state = new r_2<>();
  public final r_2<Event<Void>> stopResult = new r_2<>();
  public final r_2<Event<Boolean>> authResult = new r_2<>();
  public final p<Boolean> running = new p<>();

  public final BroadcastReceiver stateReceiver;
  public final DetailsState info;

  public static final class LogEntry {
    public final String message;
    public final String time;

    public LogEntry(String message, String time) {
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

  /**
   * unregisterReceiver throws if the receiver is not registered. Any exception is only printed, so
   * clearing never fails.
   */
  @Override
  public final void c() {
    try {
      d.unregisterReceiver(this.stateReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * str is a text key resolved through info, with str itself as the fallback. The resolved text is
   * the format string for args. A null lookup logs nothing. Time is stamped as HH:mm:ss, for
   * example 14:05:09.
   */
  public final void log(String str, Object... args) {
    long currentTimeMillis = System.currentTimeMillis();
    String text = this.info.getText(str, str);
    if (text != null) {
      // Requires logs to already hold a list. The list is changed in place and then handed back to
      // logs.j.
      r_2<List<LogEntry>> logList = logs;
      ((List) logList.d())
          .add(
              new LogEntry(
                  String.format(text, args),
                  new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(Long.valueOf(currentTimeMillis))));
      logList.j(logList.d());
    }
  }

  public DetailsViewModel(Application application, Settings settings) {
    super(application);
    this.stateReceiver =
        new BroadcastReceiver() {
          @Override
          public final void onReceive(Context context, Intent intent) {
            ConnectionState disconnected = ConnectionState.DISCONNECTED;
            ConnectionState connected = ConnectionState.CONNECTED;
            // Maps the broadcast event code to a connection state and a log line
            switch (u0_2.a(
                ProxyEvents.findConstantByValue(intent.getIntExtra("key", 0)))) {
              case 2:
                DetailsViewModel.this.state.k(connected);
                return;
              case 3:
              case 12:
                DetailsViewModel.this.state.k(disconnected);
                DetailsViewModel.this.log("LBL_DISCONNECTED");
                // Only a non-null vpnStarted is replaced, so repeated disconnects change nothing
                // further.
                r_2<Event<Void>> started = DetailsViewModel.vpnStarted;
                if (started.d() != null) {
                  started.k(null);
                  return;
                }
                return;
              case 4:
                // Starting a connection restarts the shared log with device info before the
                // connecting line.
                DetailsViewModel.this.logDeviceInfo();
                DetailsViewModel.this.state.k(ConnectionState.CONNECTING);
                DetailsViewModel.this.log("LBL_STATE_CONNECTING");
                return;
              case 5:
                DetailsViewModel.this.state.k(connected);
                r_2<Event<Void>> established = DetailsViewModel.vpnStarted;
                // A new Event is posted only while vpnStarted is empty, so repeated established
                // broadcasts post one event.
                if (established.d() == null) {
                  established.k(new Event<>(null));
                }
                DetailsViewModel.this.log("LBL_VPN_ESTABLISHED");
                return;
              case 7:
                DetailsViewModel.this.state.k(ConnectionState.AUTH);
                DetailsViewModel.this.log("LBL_STATE_AUTH");
                return;
              case 9:
                DetailsViewModel.this.connectResult.k(new Event<>(null));
                DetailsViewModel.this.state.k(disconnected);
                return;
              case 11:
                DetailsViewModel.this.state.k(ConnectionState.STOPPING);
                DetailsViewModel.this.log("LBL_STATE_STOPPING");
                return;
              case 14:
                DetailsViewModel.this.state.k(ConnectionState.NO_NETWORK);
                DetailsViewModel.this.log("LBL_STATE_NO_NETWORK");
                return;
              case 15:
                // Free-form entry: "content" is the text key, and "extra" holds the format
                // arguments.
                String stringExtra = intent.getStringExtra("content");
                Object[] extra = (Object[]) intent.getSerializableExtra("extra");
                DetailsViewModel.this.log(stringExtra, extra);
                return;
              default:
                return;
            }
          }
        };
    // Initial state before any broadcast arrives.
    this.state.j(ConnectionState.DISCONNECTED);
    this.info = DetailsState.fromList(settings.getTexts());
    // Device info is logged only when no shared log exists yet, so a new instance keeps earlier
    // entries.
    if (logs.d() == null) {
      logDeviceInfo();
    }
  }

  /**
   * Replaces the shared log with a new list, then logs device and app lines. Each line tries the
   * localized template first. If formatting with it throws, the built-in template is used.
   */
  public final void logDeviceInfo() {
    logs.j(new ArrayList<>());
    // Manufacturer "acme" and model "x1" produce "ACME X1".
    String device = (Build.MANUFACTURER + " " + Build.MODEL).toUpperCase(Locale.ROOT);
    String release = Build.VERSION.RELEASE.toUpperCase(Locale.ROOT);
    String sdk = String.valueOf(Build.VERSION.SDK_INT);
    // SUPPORTED_ABIS is ordered by preference, so index 0 is the device's preferred ABI.
    String abi = Build.SUPPORTED_ABIS[0].toUpperCase(Locale.ROOT);
    try {
      log(
          String.format(
              this.info.getText("LBL_MOBILE_INFO", "<b>%s | %s | %s | %s</b>"),
              device,
              release,
              sdk,
              abi));
    } catch (Exception e) {
      log(String.format("<b>%s | %s | %s | %s</b>", device, release, sdk, abi));
    }
    try {
      log(
          String.format(
              this.info.getText(
                  "LBL_APP_VERSION", "<b>Versão do App: %s | %s</b>"),
              "2.0.1",
              4));
    } catch (Exception e) {
      log(String.format("<b>Versão do App: %s | %s</b>", "2.0.1", 4));
    }
  }
}
