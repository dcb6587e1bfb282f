/*
 * Reacts to LiveData that ConfigFragment wires up: kind 0 watches the import model's save result
 * and any other kind watches the combined loaded flag of the details model.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import ui.binding.Event;
import app.proxy.ProxyEvents;

public final class ButtonStateObserver implements Observer {

    public final int kind;
    public final ConfigFragment owner;

    @Override
    public void onChanged(Object newState) {
        switch (kind) {
        case 0: {
            Fragment fragment = owner;
            Event event = (Event) newState;
            if (event.consume() != null) {
                ProxyEvents.broadcastServiceEvent(11, fragment.requireContext());
            }
            return;
        }
        default: {
            ConfigFragment fragment = owner;
            // Unboxing throws on a null value. While the value is false, the select button is
            // disabled and the spinner loops. True cancels the animation, so its end action does
            // not run again, and resets the rotation to 0.
            if (!(Boolean) newState) {
                fragment.binding.selectButtonLayout.setEnabled(false);
                fragment.spinner.run();
            } else {
                fragment.binding.selectButtonLayout.setEnabled(true);
                fragment.binding.titleText.animate().cancel();
                fragment.binding.titleText.setRotation(0.0F);
            }
            return;
        }
        }
    }

    public ButtonStateObserver(ConfigFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
