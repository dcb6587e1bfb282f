/*
 * Hand-written view binding for activity_web_view: inflate builds the LinearLayout root with no
 * parent, and the constructor finds the toolbar and the web view inside it once, so callers pass
 * root to setContentView and then use the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.quatanix.skynerd.R;

/**
 * View binding of activity_web_view.
 */
public final class ActivityWebViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final android.webkit.WebView webView;

    private ActivityWebViewBinding(LinearLayout root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.webView = root.findViewById(R.id.webView);
    }

    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        // The cast needs the layout's top view to be a LinearLayout, or it throws
        // ClassCastException.
        return new ActivityWebViewBinding((LinearLayout) inflater.inflate(R.layout.activity_web_view, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
