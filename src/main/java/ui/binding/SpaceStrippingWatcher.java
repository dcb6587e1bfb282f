/*
 * Keeps an EditText free of spaces: whenever its text changes and contains one, the text is
 * rebuilt without spaces and the cursor moves to the end.
 */
package ui.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class SpaceStrippingWatcher implements TextWatcher {

    public final EditText editText;


    @Override
    public final void beforeTextChanged(CharSequence cs,
                                  int i,
                                  int i2,
                                  int i3) { }


    @Override
    public final void onTextChanged(CharSequence chars,
                              int start,
                              int before,
                              int count) {
        if (chars.toString().contains(" ")) {
            // Splitting on single spaces and joining the pieces removes every space; "a b  c"
            // splits to a, b, an empty piece, and c, which join to abc.
            String[] splitItems = chars.toString().split(" ");
            StringBuilder textBuilder = new StringBuilder();
            for (String item : splitItems) {
                textBuilder.append(item);
            }
            // setText fires this watcher again, but the new text has no spaces, so that nested
            // call does nothing.
            editText.setText(textBuilder.toString());
            // The cursor moves to the end even when the space was typed mid-text.
            editText.setSelection(textBuilder.toString().length());
        }
    }

    public final void afterTextChanged(Editable s) {
    }

    public SpaceStrippingWatcher(EditText editText) {
        super();
        this.editText = editText;
    }
}
