/*
 * Exposes methods to a WebView page through @JavascriptInterface, letting the page read the
 * current config, the device's IPv4 address and network details, and ask the app to open screens
 * or dialogs. Methods that show UI hand that work to the activity's UI thread. The context is the
 * MainActivity passed in, which the casts below rely on.
 */
package app.update;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.quatanix.domain.entities.ConfigEntity;
import com.quatanix.presenter.ui.MainActivity;
import com.quatanix.presenter.ui.WebView;
import com.quatanix.skynerd.R;

import app.alert.AlertDialogs;
import storage.ConfigDao;
import source.ConfigRepository;
import app.ui.VpnDialogHandler;
import ui.binding.Event;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class JsBridge
{
    public final ConfigRepository settings;
    public final ConfigDao session;
    public final Context context;
    public CheckUserCallback checkUserCallback;

    public JsBridge(MainActivity context, ConfigRepository settings, ConfigDao session)
    {
        this.context = context;
        this.settings = settings;
        this.session = session;
    }

    @JavascriptInterface
    public String getConfig() {
        ConfigEntity result = this.settings.store.getCurrentConfig();
        // The username in the returned JSON always comes from the session user, replacing whatever
        // the stored config held; the config object itself is changed before it is serialized.
        result.getAuth().setUsername(this.session.getUser().getUsername());
        return result.toJson();
    }

    @JavascriptInterface
    public String getLocalIP()
    {
        ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        // With no connected active network the lookup is skipped and null is returned.
        if (info != null && info.isConnected()) {
            try {
                Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();

                while (intfs.hasMoreElements()) {
                    NetworkInterface intf = intfs.nextElement();
                    Enumeration<InetAddress> addrs = intf.getInetAddresses();

                    while (addrs.hasMoreElements()) {
                        InetAddress address = addrs.nextElement();
                        // Returns the first non-loopback IPv4 address in enumeration order across
                        // all interfaces; IPv6 addresses are passed over, and null comes back if
                        // none is found or listing fails.
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {e.printStackTrace();}
        } return null;
    }

    @JavascriptInterface
    public void openRadioInfo() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String packageName;
            String className;

            // The radio info screen is looked up in the phone package above API 29 and in the
            // settings package up to it.
            if (Build.VERSION.SDK_INT > 29) {
                packageName = "com.android.phone";
                className = "com.android.phone.settings.RadioInfo";
            } else {
                packageName = "com.android.settings";
                className = "com.android.settings.RadioInfo";
            }

            intent.setClassName(packageName, className);
            // An application context is not an activity, so the NEW_TASK flag set above is needed
            // for this start.
            this.context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            // The page calls in on its bridge thread, which has no looper: the toast, like
            // showCheckUser's dialog, is shown on the main thread.
            ((MainActivity) this.context).runOnUiThread(() -> AlertDialogs.create(this.context, String.valueOf(e)).show());
        }
    }

    @JavascriptInterface
    public String getNetworkType() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            return networkInfo.getTypeName();
        } else {
            // With no active network the page gets "UNKNOWN".
            return "UNKNOWN";
        }
    }

    @JavascriptInterface
    public String getNetworkName() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        String networkName;

        if (networkInfo != null) {
            networkName = networkInfo.getTypeName();
        } else {
            networkName = "UNKNOWN";
        }

        // Any type other than "WIFI", including "UNKNOWN", is replaced by the carrier name, so a
        // mobile connection yields the operator name rather than "MOBILE", and with no network at
        // all the result is still the operator name when a TelephonyManager exists.
        if (!networkName.equals("WIFI")) {
            TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (manager != null) {
                networkName = manager.getNetworkOperatorName();
            } else {
                networkName = "UNKNOWN";
            }
        } return networkName;
    }

    @JavascriptInterface
    public void showCheckUser() {
        if (this.checkUserCallback != null) {
            // The callback must be a VpnDialogHandler or the cast throws; the dialog is opened on
            // that handler's activity UI thread with an empty event.
            VpnDialogHandler obj = (VpnDialogHandler) this.checkUserCallback;
            obj.activity.runOnUiThread(() -> obj.activity.showCheckUser(new Event<>(null)));
        }
    }

    @JavascriptInterface
    public void startWebViewActivity() {
        Intent intent = new Intent(context, WebView.class);

        // The new screen opens with the custom slide-in-left and slide-out-right animations.
        Bundle anim = ActivityOptions.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle();

        context.startActivity(intent, anim);
    }

    /**
     * Empty marker type; showCheckUser casts it to a concrete class.
     */
    public interface CheckUserCallback {}
}
