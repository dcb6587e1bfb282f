package scroll;

import androidx.core.widget.NestedScrollView;

import app.dialog.ScrollPositionDialog;

/**
 * Keeps the dialog's scroll offsets current, so they are saved when it is dismissed.
 */
public final class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final ScrollPositionDialog dialog;

    public ScrollChangeListener(ScrollPositionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the latest offsets are kept; the old ones are not needed, as the last event holds
        // the final position.
        dialog.scrollX = scrollX;
        dialog.scrollY = scrollY;
    }
}
