package loading;

import androidx.lifecycle.MutableLiveData;

/**
 * A view model whose loading flag the screens follow (TRUE = idle, ready for a refresh).
 */
public interface LoadingAware {
    /**
     * Raw type, so a read needs a cast; the value is a Boolean.
     */
    MutableLiveData getLoading();
}
