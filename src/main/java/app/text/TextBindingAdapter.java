package app.text;

import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.click.ListenerBinding;
import app.ui.binding.VpnControlBinding;

/**
 * The text setters the bindings call, and the edit fields' write-back of what the user typed.
 */
public final class TextBindingAdapter {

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
     * When the field loses focus, its text goes back to the binding under the listener's index.
     */
    public static void setFocusListener(TextView view, ListenerBinding listener) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                ((VpnControlBinding) listener.listener).onFieldEdited(listener.index, view.getText().toString());
            }
        });
    }

    /**
     * Marks the listeners that setFocusListener takes.
     */
    public interface Listener {
    }
}
