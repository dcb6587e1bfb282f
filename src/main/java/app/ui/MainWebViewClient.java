package app.ui;

import android.webkit.WebViewClient;

import com.quatanix.presenter.ui.MainActivity;

/**
 * Keeps the main screen's pages inside its WebView.
 */
public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    /**
     * Holds the activity. No callback is overridden, so WebViewClient's defaults apply.
     */
    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }
}
