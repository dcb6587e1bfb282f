package com.quatanix.presenter.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatanix.skynerd.R;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * Drives the screens as a user does: starts MainActivity against the backend stand-in and lets
 * the worker threads and the main looper run.
 */
final class Screens {

    /** Runs the main looper until the condition holds; the app's workers post their results to it. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static ActivityController<MainActivity> start(Backend backend) {
        Backend.use(org.robolectric.RuntimeEnvironment.getApplication(), backend.base);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps the main screen's refresh button and waits until every model has reloaded. */
    static void refresh(MainActivity activity) {
        fragment(activity).binding.selectButtonLayout.performClick();
        waitFor(() -> Boolean.TRUE.equals(activity.cardState.loaded.getValue()));
    }

    /** Taps START and grants the VPN permission that it asks for. */
    static void tapStartAndGrant(MainActivity activity) {
        fragment(activity).binding.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        android.content.Intent permission = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(permission, android.app.Activity.RESULT_OK, null);
    }

    /** Opens the config list from the main screen and taps the named config. */
    static void pick(MainActivity activity, String name) {
        fragment(activity).binding.configLayout.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        layout(root);
        View row = withText(root, name);
        ((View) row.getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static app.ui.ConfigFragment fragment(MainActivity activity) {
        return (app.ui.ConfigFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Lays a dialog's views out so that lists bind their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
    }

    /** The first view under root showing the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Prints the view tree: type, id, text and whether each view is shown. */
    static void print(View view, String indent, StringBuilder out) {
        String id = view.getId() != View.NO_ID && view.getId() != 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text)
                .append(view.isShown() ? "" : " (not shown)").append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
