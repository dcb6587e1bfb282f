/*
 * Covers the static helpers of ProxyEvents under Robolectric: the code mapping and its reverse
 * lookup, the activity and service broadcasts with their key and content extras, error logging,
 * and the view-visibility utilities. Broadcasts are read back from the shadow application instead
 * of being delivered, and log lines are read from ShadowLog.
 */
package app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProxyEventsTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void codeMappingRoundTrips() {
        // mapCode and findConstantByValue undo each other for each code from 1 to 16.
        for (int code = 1; code <= 16; code++) {
            assertEquals(code, ProxyEvents.findConstantByValue(ProxyEvents.mapCode(code)));
        }
        // Code 6 maps to key 9, and findConstantByValue turns 9 back into the constant that
        // messageName reports as MSG_STATE_START_SUCCESS.
        assertEquals(9, ProxyEvents.mapCode(6));
        assertEquals("MSG_STATE_START_SUCCESS", ProxyEvents.messageName(ProxyEvents.findConstantByValue(9)));
        // the notification's stop (11) and reconnect (14) keys reach the controller's cases 10 and 13
        assertEquals(10, ProxyEvents.findConstantByValue(11) - 1);
        assertEquals(13, ProxyEvents.findConstantByValue(14) - 1);
        // Zero has no constant, so the reverse lookup throws with the value in its message.
        assertEquals("No constant with value 0 found",
                assertThrows(IllegalArgumentException.class, () -> ProxyEvents.findConstantByValue(0)).getMessage());
    }

    @Test
    public void broadcastsCarryTheMappedKeyAndBadCodesSendNothing() {
        ProxyEvents.broadcastActivityEvent(6, app);
        // Code 17 lies outside the mapped range, so only the first and third calls produce
        // intents, two in all.
        ProxyEvents.broadcastActivityEvent(17, app);
        ProxyEvents.broadcastServiceEvent(11, app);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals("DT_ACTION_ACTIVITY", sent.get(0).getAction());
        // The activity intent carries the mapped key (6 becomes 9), and its content extra is an
        // empty string.
        assertEquals(9, sent.get(0).getIntExtra("key", 0));
        assertEquals("", sent.get(0).getStringExtra("content"));
        assertEquals("DT_ACTION_SERVICE", sent.get(1).getAction());
        assertEquals(11, sent.get(1).getIntExtra("key", 0));
        // onLog writes the message at ERROR level under the PDNSD tag.
        new ProxyEvents().onLog("m");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("PDNSD").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("m", item.msg);
    }

    @Test
    public void visibilityHelpers() {
        // 8 is View.GONE: it is converted to the internal state and then named back.
        assertEquals("GONE", ProxyEvents.visibilityName(ProxyEvents.toInternalVisibility(8)));
        assertEquals("Unknown visibility 5",
                assertThrows(IllegalArgumentException.class, () -> ProxyEvents.toInternalVisibility(5)).getMessage());
        View view = new View(app);
        // A VISIBLE view with zero alpha counts as INVISIBLE (4) for the effective visibility.
        view.setAlpha(0);
        assertEquals(4, ProxyEvents.getEffectiveVisibility(view));
        // Internal state 3 sets GONE and state 2 sets VISIBLE; state 1, applied below once the
        // view has a parent, detaches the view from that parent.
        ProxyEvents.applyVisibilityState(3, view);
        assertEquals(View.GONE, view.getVisibility());
        ProxyEvents.applyVisibilityState(2, view);
        assertEquals(View.VISIBLE, view.getVisibility());
        FrameLayout parent = new FrameLayout(app);
        parent.addView(view);
        ProxyEvents.applyVisibilityState(1, view);
        assertNull(view.getParent());
        RecyclerView rv = new RecyclerView(app);
        String label = ProxyEvents.appendLayoutName(rv, new StringBuilder("x"));
        // appendLayoutName adds a space, the view's own toString, then its adapter, layout manager
        // and context; the first two are null for a bare RecyclerView.
        assertTrue(label, label.startsWith("x " + rv + ", adapter:null, layout:null, context:"));
    }
}
