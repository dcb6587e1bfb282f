/*
 * Sends numbered proxy state events to the rest of the app as broadcasts, and converts between
 * view visibility and small state codes. A caller passes a message number, mapCode renumbers it,
 * and broadcastEvent puts the result under the "key" extra of an Intent for either the activity
 * action or the service action. findConstantByValue goes the other way, recovering the input that
 * mapCode turns into a given value. The visibility helpers read a view's state as a code from 2 to
 * 4 and apply a code from 1 to 4 back to a view, logging when fragment logging is on.
 */
package app.proxy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import tunnel.DnsDaemon;

/**
 * Implements the daemon's log listener so that its messages reach logcat; every other member is
 * static.
 */
public final class ProxyEvents implements DnsDaemon.LogListener {

    @Override
    public void onLog(String msg) {
        // Each daemon message is logged at error level under the tag PDNSD.
        Log.e("PDNSD", msg);
    }

    /**
     * Keeps 1 to 5 and 11 to 16 unchanged and rotates 6 to 10: 6 becomes 9, 7 becomes 10, 8
     * becomes 6, 9 becomes 7 and 10 becomes 8. Any other input, including 0, reaches throw null
     * and so raises a NullPointerException.
     */
    public static int mapCode(int num) {
        switch (num) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 9;
            case 7:
                return 10;
            case 8:
                return 6;
            case 9:
                return 7;
            case 10:
                return 8;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            case 16:
                return 16;
            default:
                throw null;
        }
    }

    /**
     * Names a number from 1 to 16; any other number throws a NullPointerException, as in mapCode.
     */
    public static String messageName(int code) {
        switch (code) {
            case 1:
                return "MSG_REGISTER_CLIENT";
            case 2:
                return "MSG_UNREGISTER_CLIENT";
            case 3:
                return "MSG_STATE_RUNNING";
            case 4:
                return "MSG_STATE_NOT_RUNNING";
            case 5:
                return "MSG_STATE_STARTING";
            case 6:
                return "MSG_STATE_START_SUCCESS";
            case 7:
                return "MSG_STATE_START_FAILED";
            case 8:
                return "MSG_STATE_AUTH";
            case 9:
                return "MSG_STATE_AUTH_SUCCESS";
            case 10:
                return "MSG_STATE_AUTH_FAILED";
            case 11:
                return "MSG_STATE_STOP";
            case 12:
                return "MSG_STATE_STOPPING";
            case 13:
                return "MSG_STATE_STOP_SUCCESS";
            case 14:
                return "MSG_STATE_RESTART";
            case 15:
                return "MSG_STATE_NO_NETWORK";
            case 16:
                return "MSG_STATE_LOG";
            default:
                throw null;
        }
    }

    /**
     * Any exception is caught and printed, so an event with an unknown code is dropped rather than
     * passed to the caller. This includes the NullPointerException from mapCode. The extra varargs
     * array is stored whole as one value; with no extra arguments it is an empty array.
     */
    public static void broadcastEvent(Context context, String action, int code, String content, Object... extra) {
        try {
            Intent intent = new Intent(action);
            // Receivers get the mapped code, not the caller's, so passing 6 puts 9 under "key".
            intent.putExtra("key", mapCode(code));
            intent.putExtra("content", content);
            intent.putExtra("extra", extra);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void broadcastActivityEvent(int code, Context context) {
        broadcastEvent(context, "DT_ACTION_ACTIVITY", code, "");
    }

    public static final void broadcastActivityEventWithText(int code, Context context, String text) {
        // Passes a one-element array holding null, whereas broadcastActivityEvent leaves the extra
        // array empty.
        broadcastEvent(context, "DT_ACTION_ACTIVITY", code, text, new Object[]{null});
    }

    public static final void broadcastActivityEventWithArgs(int code, Context context, String text, Object... extra) {
        broadcastEvent(context, "DT_ACTION_ACTIVITY", code, text, extra);
    }

    public static final void broadcastServiceEvent(int code, Context context) {
        broadcastEvent(context, "DT_ACTION_SERVICE", code, "");
    }

    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }

    public static StringBuilder newConcatBuilder(String left, String right, String suffix) {
        return new StringBuilder().append(left).append(right).append(suffix);
    }

    /**
     * Appends the view, its adapter, layout manager and context, each after a label. The builder
     * is the caller's, so any text it already held comes first in the returned string.
     */
    public static String appendLayoutName(RecyclerView self, StringBuilder builder) {
        builder.append(" " + self + ", adapter:" + self.getAdapter() + ", layout:" + self.getLayoutManager() + ", context:" + self.getContext());
        return builder.toString();
    }

    public static String concatStrings(String left, String right) {
        return left + right;
    }

    /**
     * Maps VISIBLE (0) to 2, INVISIBLE (4) to 4 and GONE (8) to 3, the same codes visibilityName
     * uses; any other value throws with that value in the message.
     */
    public static int toInternalVisibility(int androidVisibility) {
        if (androidVisibility == 0) {
            return 2;
        } else if (androidVisibility == 4) {
            return 4;
        } else if (androidVisibility == 8) {
            return 3;
        } else {
            throw new IllegalArgumentException(concatWithInt("Unknown visibility ", androidVisibility));
        }
    }

    /**
     * Works on finalState minus one. State 1 removes the view from its parent, 2 makes it visible,
     * 3 sets it GONE and 4 sets it INVISIBLE. Any other nonzero state does nothing, and 0 throws a
     * NullPointerException.
     */
    public static final void applyVisibilityState(int finalState, View view) {
        if (finalState == 0) {
            throw null;
        } else {
            int i = finalState - 1;
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        if (FragmentManager.isLoggingEnabled(2)) {
                            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                        }
                        view.setVisibility(8);
                        return;
                    } else if (i != 3) {
                        return;
                    } else {
                        if (FragmentManager.isLoggingEnabled(2)) {
                            Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                        }
                        view.setVisibility(4);
                        return;
                    }
                } else if (FragmentManager.isLoggingEnabled(2)) {
                    // State 2 only logs here; the visibility change happens after the branches.
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
            } else {
                // A view with no parent is left untouched, and its visibility is not changed
                // either.
                ViewGroup viewGroup = (ViewGroup) view.getParent();
                if (viewGroup != null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
                    }
                    viewGroup.removeView(view);
                    return;
                }
                return;
            }
            // Reached only for state 2, after the optional log.
            view.setVisibility(0);
        }
    }

    /**
     * An unknown state gives the text "null" instead of an exception.
     */
    public static String visibilityName(int finalState) {
        if (finalState == 1) {
            return "REMOVED";
        } else if (finalState == 2) {
            return "VISIBLE";
        } else if (finalState == 3) {
            return "GONE";
        } else if (finalState == 4) {
            return "INVISIBLE";
        } else {
            return "null";
        }
    }

    /**
     * A VISIBLE view with alpha 0 counts as INVISIBLE (4). Otherwise the real visibility is
     * mapped, so a GONE view with alpha 0 still gives 3.
     */
    public static int getEffectiveVisibility(View self) {
        if (self.getAlpha() == 0.0F && self.getVisibility() == 0) {
            return 4;
        }
        return toInternalVisibility(self.getVisibility());
    }

    /**
     * Builds a new array on each call, listing every input that mapCode accepts.
     */
    public static int[] constantValues() {
        return new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    }

    /**
     * Inverts mapCode by trying each constant in order. For example, 9 returns 6 because
     * mapCode(6) is 9, and the answer is unique because mapCode sends 1 to 16 onto 1 to 16. Any
     * other value throws IllegalArgumentException.
     */
    public static int findConstantByValue(int number) {
        int[] constants = constantValues();
        int length = constants.length;

        for (int i = 0; i < length; ++i) {
            int constant = constants[i];
            if (mapCode(constant) == number) {
                return constant;
            }
        }

        throw new IllegalArgumentException("No constant with value " + number + " found");
    }
}
