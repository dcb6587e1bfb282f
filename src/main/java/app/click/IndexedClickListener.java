package app.click;

import android.view.View;

/**
 * Click listener that knows its own index and passes it to a callback.
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final IndexCallback callback;
    public final int index;

    public IndexedClickListener(IndexCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Runs with the index captured at construction, so one listener per item position is
        // needed; a null callback throws here, not in the constructor.
        callback.onIndex(index);
    }

    /** Callback receiving the index of the clicked item. */
    public interface IndexCallback {
        void onIndex(int index);
    }
}
