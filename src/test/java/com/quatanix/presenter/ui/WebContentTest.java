/*
 * Exercises the JavaScript bridge that the main WebView registers under the name Android, and the
 * screens it reaches. Before each test, serveUpdates starts a local HTTP server that answers only
 * APK-shaped paths. start copies the fixture backend data into a temporary folder, splices the web
 * view, support page and update URL values into the app config, and opens and refreshes the main
 * screen. Most tests then call the bridge, sometimes from a plain thread as a page does, and check
 * the Intents, toasts, dialogs and downloaded files that follow. The notification test uses the
 * application context alone and never calls start.
 */
package com.quatanix.presenter.ui;

import static com.quatanix.presenter.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import app.update.JsBridge;
import app.update.NotificationHelper;
import backend.Backend;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app config's web content, the check-user dialog, the app update and the notification helper. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    HttpServer files;
    Backend backend;
    MainActivity activity;

    /** Serves /app-2.0.1.apk and /app-9.9.9.apk (a few bytes each); anything else is 404. */
    @Before
    public void serveUpdates() throws Exception {
        // Port 0 lets the system pick a free port; start and offer read it back through getAddress
        // when they build URLs.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            byte[] body = "APK-BYTES".getBytes(StandardCharsets.US_ASCII);
            // Only a name of three dot-separated numbers directly under the root matches, so
            // /app-9.9.9.apk gets 200 while /missing/app-3.0.0.apk gets 404 because of the extra
            // directory.
            boolean known = exchange.getRequestURI().getPath().matches("/app-\\d+\\.\\d+\\.\\d+\\.apk");
            // A length of -1 tells HttpServer that no body follows, which is what the 404 needs; a
            // 200 carries the nine bytes of APK-BYTES.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            if (known) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        files.start();
    }

    @After
    public void tearDown() {
        files.stop(0);
        // backend stays null when a test never calls start, as in the notification test.
        if (backend != null) {
            backend.close();
        }
    }

    /** Starts the screen against a backend whose app config carries these values. */
    void start(String webView, String supportPage, String updateFile) throws Exception {
        Path data = folder.newFolder().toPath();
        // The check-user directory must exist before demo.json can be copied into it.
        Files.createDirectory(data.resolve("check-user"));
        for (String name : new String[] {"app-texts.json", "configs.json", "check-user/demo.json"}) {
            Files.copy(Paths.get("stubs/backend/data", name), data.resolve(name));
        }
        // Each replace matches only the exact text "KEY": null in the fixture; webView and
        // supportPage are pasted in as raw JSON, so callers pass quoted strings or null. For
        // example, start("\"<p>main</p>\"", "null", null) sets only the web view.
        String config = new String(Files.readAllBytes(Paths.get("stubs/backend/data/app-config.json")), StandardCharsets.UTF_8)
                .replace("\"APP_WEB_VIEW\": null", "\"APP_WEB_VIEW\": " + webView)
                .replace("\"APP_SUPPORT_BUTTON\": null", "\"APP_SUPPORT_BUTTON\": " + supportPage)
                .replace("\"APP_UPDATE_URL\": null", "\"APP_UPDATE_URL\": "
                        + (updateFile == null ? "null" : "\"http://127.0.0.1:" + files.getAddress().getPort() + "/" + updateFile + "\""));
        Files.write(data.resolve("app-config.json"), config.getBytes(StandardCharsets.UTF_8));
        backend = new Backend(data.toString());
        activity = Screens.start(backend).get();
        // The refresh loads the edited app config, so the values spliced in above reach the screen
        // before any test step.
        Screens.refresh(activity);
    }

    JsBridge bridge() {
        // The bridge is looked up on the WebView's shadow each time, so the tests always call the
        // object the screen registered.
        return (JsBridge) shadowOf(activity.binding.webView).getJavascriptInterface("Android");
    }

    @Test
    public void theMainPageGetsTheBridge() throws Exception {
        start("\"<p>main page</p>\"", "null", null);
        // The page is handed to the WebView as Base64 data, so it is decoded before the
        // comparison.
        String html = shadowOf(activity.binding.webView).getLastLoadData().data;
        assertEquals("<p>main page</p>", new String(Base64.decode(html, Base64.DEFAULT), StandardCharsets.UTF_8));
        Screens.pick(activity, "SSH direct");
        Screens.fragment(activity).binding.usernameEdit.setText("bob");
        Screens.tapStartAndGrant(activity);
        // getConfig is read after START, so it must include both the picked config's name and the
        // username typed into the fragment.
        assertTrue(bridge().getConfig().contains("\"name\":\"SSH direct\""));
        assertTrue(bridge().getConfig().contains("\"username\":\"bob\""));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the bridge must report UNKNOWN and return no local address.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("UNKNOWN", bridge().getNetworkType());
        assertNull(bridge().getLocalIP());

        bridge().openRadioInfo();
        assertEquals("com.android.phone.settings.RadioInfo",
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a device without the radio screen: the page's call, on its own thread, ends in a toast
        shadowOf(activity.getApplication()).checkActivities(true);
        onPageThread(() -> bridge().openRadioInfo());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ActivityNotFoundException"));
    }

    /** Calls the bridge as the page does, from a thread with no looper, then lets the main thread run. */
    static void onPageThread(Runnable call) throws InterruptedException {
        Thread page = new Thread(call);
        page.start();
        // join comes before idle, so everything the call posted to the main thread is already
        // queued when idle runs it.
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWebViewScreenShowsTheSupportPageOrCloses() throws Exception {
        start("\"<p>main</p>\"", "\"<p>support</p>\"", null);
        bridge().startWebViewActivity();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // WebView here is the app's activity class from this package, not android.webkit.WebView;
        // it is built from the Intent the bridge started.
        WebView page = Robolectric.buildActivity(WebView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String html = shadowOf(page.binding.webView).getLastLoadData().data;
        assertEquals("<p>support</p>", new String(Base64.decode(html, Base64.DEFAULT), StandardCharsets.UTF_8));
        // With a support page set, the screen loads it and stays open.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void theWebViewScreenClosesWithoutAPage() throws Exception {
        start("\"<p>main</p>\"", "\"\"", null);
        // Built with no Intent; with the support page set to an empty string, it must finish
        // during setup.
        WebView page = Robolectric.buildActivity(WebView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /** Asks the bridge for the check-user dialog and gives its binding. */
    app.ui.binding.UpdateAlertBaseBinding checkUser() throws InterruptedException {
        // The dialog is requested from a plain thread, as a page would do, so the bridge must move
        // the work to the main thread itself.
        onPageThread(() -> bridge().showCheckUser());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's layout is the first child of android.R.id.content, and DataBindingUtil
        // returns the binding already attached to it.
        View content = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return androidx.databinding.DataBindingUtil.getBinding(content);
    }

    @Test
    public void checkUserFillsTheMessageOrSaysItFailed() throws Exception {
        start("\"<p>main</p>\"", "null", null);
        Screens.pick(activity, "SSH direct");
        Screens.fragment(activity).binding.usernameEdit.setText("demo");
        app.ui.binding.UpdateAlertBaseBinding found = checkUser();
        // The title becomes visible only when the lookup ends; by then the progress bar must be
        // gone.
        waitFor(() -> found.title.getVisibility() == View.VISIBLE);
        // This text is built from the demo user's data in check-user/demo.json.
        assertEquals("User: demo\nConnections: 01/02\nExpires: 2030-01-31 (30 days)", found.title.getText().toString());
        assertEquals(View.GONE, found.progressBar.getVisibility());

        // a user the server does not hold, then a config with no check-user URL
        Screens.fragment(activity).binding.usernameEdit.setText("zed");
        app.ui.binding.UpdateAlertBaseBinding unknown = checkUser();
        waitFor(() -> unknown.title.getVisibility() == View.VISIBLE);
        // No file exists for zed, so the server answers 404 and the dialog must show a message
        // starting with ERROR: and ending in HTTP 404.
        assertTrue(unknown.title.getText().toString().matches("ERROR: .*HTTP 404"));
        // Clears the URL on the live config state, so the next lookup has no address to call and
        // must still end in an ERROR: message.
        activity.configViewModel.configState.getValue().urlCheckUser = null;
        app.ui.binding.UpdateAlertBaseBinding noUrl = checkUser();
        waitFor(() -> noUrl.title.getVisibility() == View.VISIBLE);
        assertTrue(noUrl.title.getText().toString().startsWith("ERROR: "));
    }

    /** Points the app config's update URL at a file of the update server. */
    void offer(String file) {
        // The same ColorItem is changed and passed to setValue again, which still notifies
        // observers, so the screen re-reads the update URL.
        app.model.ColorItem item = activity.connectionViewModel.colorItem.getValue();
        item.appUpdateUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/" + file;
        activity.connectionViewModel.colorItem.setValue(item);
    }

    // One test, because the FileProvider keeps the first storage root it sees for the whole JVM.
    @Test
    public void aNewerVersionIsDownloadedAndOfferedAndAFailureSaysSo() throws Exception {
        // The app config already points at app-2.0.1.apk, and no update dialog may exist after
        // start.
        start("null", "null", "app-2.0.1.apk");
        assertNull(activity.updateDialog);

        // Offering 9.9.9 must bring up the dialog at once, without another refresh.
        offer("app-9.9.9.apk");
        assertTrue(((Dialog) activity.updateDialog.dialog).isShowing());
        activity.updateDialog.binding.updateButton.performClick();
        // The download runs off the main thread, so waitFor polls until the install button
        // appears.
        waitFor(() -> activity.updateDialog.binding.installButton.getVisibility() == View.VISIBLE);
        assertEquals(100, activity.updateDialog.binding.progressBar.getProgress());
        assertEquals("Download completed", activity.updateDialog.binding.countView.getText().toString());
        // The downloaded file must hold exactly the nine bytes the server sent.
        assertEquals("APK-BYTES", new String(Files.readAllBytes(activity.updateDialog.updater.file.toPath()), StandardCharsets.US_ASCII));
        activity.updateDialog.binding.installButton.performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        // The install Intent must carry the same URI that the updater holds for the downloaded
        // file.
        assertEquals(activity.updateDialog.updater.uri, install.getData());

        // This path gets a 404 from the server, so the download must fail with an ERROR: toast and
        // close the dialog.
        offer("missing/app-3.0.0.apk");
        activity.updateDialog.binding.updateButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("ERROR: "));
        assertFalse(((Dialog) activity.updateDialog.dialog).isShowing());
    }

    @Test
    public void theNotificationHelperPostsItsText() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        NotificationHelper.showNotification(context, "Title", "Some text");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is fetched from the shadow; the text and title are read from the
        // extras under the framework's standard keys.
        android.app.Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Title", notification.extras.getString("android.title"));
        assertEquals("Some text", notification.extras.getCharSequence("android.text").toString());
        // The channel the notification was posted on must exist and be named VPN.
        assertEquals("VPN", manager.getNotificationChannel(notification.getChannelId()).getName().toString());
    }
}
