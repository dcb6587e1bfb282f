/*
 * Checks the log screen under Robolectric. A main screen is started from a Backend, recreated, and
 * used to open the log screen through its menu. The test compares the list with the shared
 * DetailsViewModel.logs, posts one event and expects exactly one more line. It then long-clicks
 * the first row to copy it to the clipboard and taps the action bar's image buttons until the
 * screen finishes.
 */
package com.quatanix.presenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.proxy.ProxyEvents;
import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viewmodel.DetailsViewModel;

@RunWith(RobolectricTestRunner.class)
public class LoggerActivityTest {

    @Test
    public void theLogScreenListsTheLinesAndCopiesOne() throws Exception {
        MainActivity main;
        try (Backend backend = new Backend("stubs/backend/data")) {
            // recreated, as on a rotation: its view model and receiver are kept
            main = Screens.start(backend).recreate().get();
        }
        // Menu item 2 is fired straight on the menu view, and Robolectric records the Intent
        // instead of opening anything, so the next two lines build the log screen from that Intent
        // by hand.
        main.menu.getMenu().performIdentifierAction(2, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoggerActivity logger = Robolectric.buildActivity(LoggerActivity.class, intent).setup().get();
        RecyclerView list = logger.binding.logList;
        // The RecyclerView binds no child rows until it is measured and laid out, so without this
        // getChildAt(0) below would return null.
        Screens.layout(logger.binding.getRoot());
        // logs is read through a static field, so this count includes whatever earlier screens
        // logged; the test asserts only the change after the event, never an absolute number.
        int lines = DetailsViewModel.logs.getValue().size();
        assertTrue(lines > 0);
        assertEquals(lines, list.getAdapter().getItemCount());
        // a state is logged once, whatever screens are open
        ProxyEvents.broadcastActivityEvent(15, logger);
        // Robolectric's main looper holds queued work until idled, so the event's handling runs
        // here, before the size is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lines + 1, DetailsViewModel.logs.getValue().size());
        // Each row is a ViewGroup whose first child is the line's TextView; the row is read after
        // the extra line was added.
        TextView first = (TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0);
        // every line is "[time] - message"
        assertTrue(first.getText().toString().matches("\\[.+\\] - .+"));
        // A long click copies the row's text, so the clipboard's first item must equal it exactly.
        first.performLongClick();
        assertEquals(first.getText().toString(), ((ClipboardManager) logger.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // Every ImageButton in the action bar is clicked rather than one found by id; the test
        // only requires that the screen is finishing afterwards.
        for (int i = 0; i < logger.binding.actionBar.getChildCount(); i++) {
            if (logger.binding.actionBar.getChildAt(i) instanceof android.widget.ImageButton) {
                logger.binding.actionBar.getChildAt(i).performClick();
            }
        }
        assertTrue(logger.isFinishing());
    }
}
