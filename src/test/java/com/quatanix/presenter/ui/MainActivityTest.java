/*
 * Drives the main screen under Robolectric against a Backend that setUp builds fresh for each test
 * and tearDown closes. The tests go through the Screens helpers: refresh reloads the models, pick
 * chooses a config from the dialog, and tapStartAndGrant presses START and answers the VPN
 * permission request. They check the theming and toast of a refresh and the stored current config.
 * They also check how typed credentials reach the service's start Intent and the saved settings,
 * and how the start button follows a tunnel and stops it, including one that was already running
 * when a new screen opened.
 */
package com.quatanix.presenter.ui;

import static com.quatanix.presenter.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.core.AppContainer;
import app.ui.ConfigFragment;
import app.vpn.VpnServiceController;
import app.vpn.VpnServiceTest;
import backend.Backend;

import com.sshlib.service.DtVpnService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vpn.launcher.SshStarter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Backend backend;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new Backend("stubs/backend/data");
        activity = Screens.start(backend).get();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    @Test
    public void refreshLoadsTheBackendAndThemesTheScreen() {
        ConfigFragment fragment = Screens.fragment(activity);
        assertEquals("INICIAR", fragment.binding.actionButton.getText().toString());
        // The refresh button is disabled while the models reload, and enabled again after.
        List<Boolean> enabled = new ArrayList<>();
        // observeForever records the refresh button layout's enabled flag on every change of
        // loaded, so a false in the list proves the button was disabled at some point during the
        // reload.
        activity.cardState.loaded.observeForever(loaded -> enabled.add(fragment.binding.selectButtonLayout.isEnabled()));
        Screens.refresh(activity);
        assertTrue(enabled.contains(false));
        assertTrue(fragment.binding.selectButtonLayout.isEnabled());
        // The Unicode escapes spell the accented letters of the expected toast text.
        assertTrue(ShadowToast.showedToast("Buscando atualiza\u00e7\u00f5es..."));
        assertEquals(2, activity.configViewModel.categories.getValue().size());
        TextView title = activity.binding.sessionItem.messageView;
        // Both colours are read only after the refresh, so they must be the ones the refreshed
        // data applied to the title text and the root background.
        assertEquals(Color.parseColor("#F0F0F0"), title.getCurrentTextColor());
        assertEquals(Color.parseColor("#1E2A38"), ((android.graphics.drawable.ColorDrawable) activity.binding.getRoot().getBackground()).getColor());
        // a border colour that does not parse leaves the strokes as they are
        app.model.ColorItem item = activity.connectionViewModel.colorItem.getValue();
        // Color.parseColor accepts only six or eight hex digits, so "#12" makes it throw; after
        // setValue and an idle the config area must still be shown.
        item.appBorderColor = "#12";
        activity.connectionViewModel.colorItem.setValue(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragment.binding.configLayout.isShown());
    }

    @Test
    public void pickingAConfigStoresAndShowsIt() {
        Screens.refresh(activity);
        ConfigFragment fragment = Screens.fragment(activity);
        Screens.pick(activity, "SSH proxy");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The pick must reach the app-wide config source, not just the fragment: the SSH proxy
        // entry must end up as the current config with id 2.
        assertEquals(2, AppContainer.instance.configSource().getCurrentConfig().getId());
        assertEquals("SSH proxy", fragment.binding.configNameText.getText().toString());
    }

    @Test
    public void credentialsAreCleanedSavedAndStartTheTunnel() {
        Screens.refresh(activity);
        Screens.pick(activity, "SSH direct");
        ConfigFragment fragment = Screens.fragment(activity);
        // SSH needs username and password, not the UUID
        assertEquals(View.VISIBLE, fragment.binding.passwordLayout.getVisibility());
        assertEquals(View.GONE, fragment.binding.uuidLayout.getVisibility());
        fragment.binding.dividerImage.performClick();
        // Tapping the divider image switches the password field's input type, which must then be
        // exactly 145.
        assertEquals(145, fragment.binding.passwordEdit.getInputType());
        // typed, and START tapped while the field still has the focus
        fragment.binding.usernameEdit.setText("a l ice");
        assertEquals("alice", fragment.binding.usernameEdit.getText().toString());
        // The password field keeps the focus while START is tapped, so its text must be taken
        // without a focus change to commit it.
        fragment.binding.passwordEdit.requestFocus();
        fragment.binding.passwordEdit.setText("s3cret");
        Screens.tapStartAndGrant(activity);
        android.content.Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.sshlib.service.DtVpnService", started.getComponent().getClassName());
        // The config travels as a JSON string extra; this substring pins both cleaned values and
        // their order, username first.
        assertTrue(started.getStringExtra("config").contains("\"username\":\"alice\",\"password\":\"s3cret\""));
        assertEquals("alice", activity.configViewModel.settings.getUser().getUsername());
        assertEquals("s3cret", activity.configViewModel.settings.getUser().getPassword());

        // the tunnel comes up: the button turns to stop, and a tap asks the service to stop
        app.proxy.ProxyEvents.broadcastActivityEvent(6, activity);
        waitFor(() -> "STOP".contentEquals(fragment.binding.actionButton.getText()));
        // while connected the config area only says why it stays closed
        fragment.binding.configLayout.performClick();
        assertEquals("Stop the connection first", ShadowToast.getTextOfLatestToast());
        fragment.binding.actionButton.performClick();
        // Gives the main looper 300 ms of time, so work the click schedules with a delay runs
        // before the broadcasts are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The last DT_ACTION_SERVICE broadcast is kept by reduce, since earlier ones can be in the
        // list too; its key extra must be ProxyEvents.mapCode(11).
        android.content.Intent stop = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "DT_ACTION_SERVICE".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(app.proxy.ProxyEvents.mapCode(11), stop.getIntExtra("key", 0));
    }

    @Test
    public void aScreenOpenedOnARunningTunnelShowsItAndStopsIt() throws Exception {
        Screens.refresh(activity);
        Screens.pick(activity, "SSH direct");
        // Port 0 on loopback gives a free port. The thread acts as an SSH server: it sends a
        // version banner and then blocks on a read, so the connection stays open.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.getOutputStream().write("SSH-2.0-test\r\n".getBytes());
                    s.getInputStream().read();
                } catch (IOException ignored) {
                }
            }).start();
            // SshStarter only starts the service Intent; Robolectric does not run services on its
            // own, so the next line builds DtVpnService from that Intent and calls onStartCommand.
            new SshStarter(activity, null).start(VpnServiceTest.config("SSH_DIRECT", server.getLocalPort(), 0, null, ""));
            Robolectric.buildService(DtVpnService.class, shadowOf(activity.getApplication()).getNextStartedService()).create().startCommand(0, 1);
            // Waits for state 1 on the controller singleton before any second screen exists.
            waitFor(() -> VpnServiceController.getInstance().state == 1);
            // A second MainActivity is built from scratch, so its button can learn of the running
            // tunnel only from the service's state, not from this test's earlier clicks.
            ConfigFragment fragment = Screens.fragment(Robolectric.buildActivity(MainActivity.class).setup().get());
            waitFor(() -> "STOP".contentEquals(fragment.binding.actionButton.getText()));
            fragment.binding.actionButton.performClick();
            // Stopping clears the controller singleton; the server socket closes only after that,
            // when the try block ends.
            waitFor(() -> VpnServiceController.instance == null);
        }
    }
}
