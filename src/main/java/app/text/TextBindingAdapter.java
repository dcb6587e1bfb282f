package app.text;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.click.ListenerBinding;
import app.ui.binding.VpnControlBinding;

/**
 * The text setters the bindings call, and the edit fields' write-back of what the user typed.
 */
public final class TextBindingAdapter {

    /**
     * All three setters do the same thing: HTML or spans in the text are shown as given and never
     * parsed here.
     */
    public static void setText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setSpannedText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    public static void setHtmlText(TextView view, CharSequence text) {
        TextViewBindingAdapter.setText(view, text);
    }

    /**
     * Each change of the field's text goes back to the binding under the listener's index, so what
     * stands in the field when START is tapped is what is used, focus or not.
     */
    public static void setFocusListener(TextView view, ListenerBinding listener) {
        // Only the after-change callback is set. listener.listener must be a VpnControlBinding, or
        // the first edit throws ClassCastException.
        TextViewBindingAdapter.setTextWatcher(view, null, null,
                // The view's text, not the one passed: a watcher that strips spaces replaces it
                text -> ((VpnControlBinding) listener.listener).onFieldEdited(listener.index, view.getText().toString()), null);
    }

    /**
     * Marks the listeners that setFocusListener takes.
     */
    public interface Listener {
    }
}
