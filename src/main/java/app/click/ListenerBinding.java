package app.click;

import app.text.TextBindingAdapter;

/**
 * Holds a {@link Marker} together with an index.
 */
public final class ListenerBinding implements TextBindingAdapter.Listener {

    /**
     * Declares no methods; it only tags the object stored beside an index.
     */
    public static interface Marker {
        
    }

    public final Marker listener;
    public final int index;

    /**
     * Both values are kept as given; a null marker is accepted.
     */
    public ListenerBinding(Marker listener, int index) {
        this.listener = listener;
        this.index = index;
    }
}
