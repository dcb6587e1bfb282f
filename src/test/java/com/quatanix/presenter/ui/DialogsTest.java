package com.quatanix.presenter.ui;

import static com.quatanix.presenter.ui.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import app.core.AppContainer;
import app.model.ColorItem;
import app.proxy.ProxyEvents;
import backend.Backend;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    Backend backend;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend process reading stubs/backend/data, which tearDown stops.
        backend = new Backend("stubs/backend/data");
        // Screens.start brings up MainActivity pointed at this backend.
        controller = Screens.start(backend);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        backend.close();
    }

    static void idle(long millis) {
        // Advances the main looper's virtual clock by millis and runs the tasks due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts text on the clipboard and comes back to the screen, which looks at the clipboard. */
    void paste(String text) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        // Pausing and resuming the activity makes it check the clipboard again.
        controller.pause().resume();
        idle(600);
    }

    @Test
    public void aVpnLinkInTheClipboardImportsAndSelectsItsConfig() {
        String json = "{\"id\":9,\"name\":\"Imported\",\"mode\":\"SSH_DIRECT\",\"category\":{\"id\":3,\"name\":\"Mine\"},"
                + "\"auth\":{\"username\":\"u\",\"password\":\"p\"}}";
        paste("vpn://" + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((app.dialog.ConfigImportDialog) activity.importDialog).binding.actionButton.performClick();
        // After the action button confirms the import, a short idle lets it finish and the dialog
        // close.
        idle(100);
        assertFalse(dialog.isShowing());
        // The imported config becomes the current one, both in the store and in the view model's
        // state.
        assertEquals(9, AppContainer.instance.configSource().getCurrentConfig().getId());
        assertEquals("Imported", activity.configViewModel.configState.getValue().name);
        // the imported link is cleared from the clipboard
        assertEquals("", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aBrokenLinkShowsTheErrorAndCancelCloses() {
        // valid JSON, but not a whole config: nothing is stored, and the app still opens
        paste("vpn://" + Base64.encodeToString("{\"id\":77,\"name\":\"half\"}".getBytes(), Base64.NO_WRAP));
        ((app.dialog.ConfigImportDialog) activity.importDialog).binding.actionButton.performClick();
        idle(100);
        // The error toast is shown in Portuguese, and the store has neither a current config nor
        // any stored config.
        assertEquals("N\u00e3o foi poss\u00edvel importar a configura\u00e7\u00e3o", ShadowToast.getTextOfLatestToast());
        assertNull(AppContainer.instance.configSource().getCurrentConfig());
        assertTrue(AppContainer.instance.configSource().getConfigs().isEmpty());
        // Building a new MainActivity after the failed import must not throw.
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();

        // A second link opens the import dialog again, and clicking its icon view dismisses it.
        paste("vpn://again");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((app.dialog.ConfigImportDialog) activity.importDialog).binding.iconView.performClick();
        assertFalse(dialog.isShowing());
    }

    /** Hands the screen an app config carrying a startup message and counts the dialogs shown. */
    int showsMessage(String type, String message) {
        // Puts the type and text on a new ColorItem and posts it through the connection view
        // model; the result is how many dialogs appeared within the following 600 ms.
        ColorItem item = new ColorItem();
        item.appMessageType = type;
        item.appMessage = message;
        int before = ShadowDialog.getShownDialogs().size();
        activity.connectionViewModel.colorItem.setValue(item);
        idle(600);
        return ShadowDialog.getShownDialogs().size() - before;
    }

    @Test
    public void startupMessagesFollowTheirType() {
        assertEquals(1, showsMessage("WELCOME", "hello"));
        // WELCOME is shown only the first time.
        assertEquals(0, showsMessage("WELCOME", "hello"));
        // NONE never shows a dialog.
        assertEquals(0, showsMessage("NONE", "hello"));
        // ALERT is shown every time, even with the same text.
        assertEquals(1, showsMessage("ALERT", "careful"));
        assertEquals(1, showsMessage("ALERT", "careful"));
        // INFO shows once, and again when its text changes
        assertEquals(1, showsMessage("INFO", "news"));
        assertEquals(0, showsMessage("INFO", "news"));
        assertEquals(1, showsMessage("INFO", "more news"));
    }

    @Test
    public void aDeniedPermissionOffersTheVpnSettings() {
        // Loads the config list and picks the SSH direct entry before connect is pressed.
        Screens.refresh(activity);
        Screens.pick(activity, "SSH direct");
        Screens.fragment(activity).binding.actionButton.performClick();
        idle(300);
        // Connecting first asks for the VPN permission; answering with RESULT_CANCELED denies it.
        Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(permission, Activity.RESULT_CANCELED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The denial dialog's Open settings button starts the system VPN settings screen.
        Screens.withText(dialog.getWindow().getDecorView(), "Open settings").performClick();
        idle(300);
        assertEquals("android.settings.VPN_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void anAuthFailureShowsTheAuthDialog() {
        // Broadcasts activity code 10; once errorDialog is set, the latest dialog must show the
        // text FALHA NA AUTENTICAÇÃO.
        ProxyEvents.broadcastActivityEvent(10, activity);
        waitFor(() -> activity.errorDialog != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(Screens.withText(dialog.getWindow().getDecorView(), "FALHA NA AUTENTICA\u00c7\u00c3O"));
    }

    @Test
    public void cleaningTheAppWipesTheStoresAndRestarts() {
        Screens.refresh(activity);
        Screens.pick(activity, "SSH direct");
        Screens.fragment(activity).binding.configLayout.performClick();
        // The config dialog's content root holds the bound layout, whose menu icon opens the
        // confirmation for cleaning the app.
        View list = ((android.view.ViewGroup) activity.configDialog.dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((app.ui.binding.HomeScreenBaseBinding) androidx.databinding.DataBindingUtil.getBinding(list)).menuIcon.performClick();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Turns System.exit into a SecurityException that carries the status, so the wipe's exit
        // does not end the test JVM. Every other permission check passes, so the previous manager
        // can be put back.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
            @Override public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            Screens.withText(dialog.getWindow().getDecorView(), "YES").performClick();
            idle(300);
        } catch (SecurityException expected) {
            // The wipe exits with status 0; if no exception is thrown, the checks below still run.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Afterwards both stores are empty and a fresh start of MainActivity has been requested.
        assertTrue(AppContainer.instance.configSource().getConfigs().isEmpty());
        assertNull(AppContainer.instance.configSource().getCurrentConfig());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }
}
