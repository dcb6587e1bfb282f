/*
 * Observes LiveData values for two unrelated screens; kind chooses the branch, and target and data
 * carry its context. Kind 1 styles a support web screen from a ColorItem and loads its HTML, but
 * only when the activity is freshly created. Every other kind treats target as a DetailsViewModel
 * and data as an array of loading steps, and marks the model loaded once no step reports false.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import app.dialog.ConfigImportDialog.ConfigImportCallback;

import com.quatanix.presenter.ui.WebView;

import loading.LoadingAware;

import app.model.ColorItem;

import viewmodel.DetailsViewModel;

public final class UiStateObserver implements ConfigImportCallback, Observer {
    public final int kind;
    public final Object target;
    public final Object data;

    public UiStateObserver(int kind, Object obj, Object obj2) { this.kind = kind; this.target = obj; this.data = obj2; }

    @Override
    public final void onChanged(Object data) {
        switch (this.kind) {
            default: {
                DetailsViewModel detailsModel = (DetailsViewModel) this.target;
                LoadingAware[] steps = (LoadingAware[]) this.data;
                Boolean success = (Boolean) data;
                int length = steps.length;
                // Stop at the first step that is not done; done steps are detached from the mediator
                for (int i = 0; i < length; i++) {
                    LoadingAware step = steps[i];
                    if (Boolean.FALSE.equals(step.getLoading().getValue())) {
                        return;
                    }
                    detailsModel.loaded.removeSource(step.getLoading());
                }
                detailsModel.loaded.setValue(Boolean.TRUE);
                return;
            }
            case 1: {
                final WebView activity = (WebView) this.target;
                Bundle savedInstanceState = (Bundle) this.data;
                final ColorItem resource = (ColorItem) data;
                // A restored activity, which has a non-null saved state, skips styling and
                // loading.
                if (savedInstanceState != null) return;

                // With no support HTML there is nothing to show, so the screen closes.
                if (resource.appSupportButton == null || resource.appSupportButton.isEmpty()) {
                    activity.finish();
                    return;
                }

                LinearLayout root = ((LinearLayout) activity.binding.root);

                // Color.parseColor throws on a string it cannot parse, so the background, text and
                // icon color fields must hold valid color text.
                root.setBackgroundColor(Color.parseColor(resource.appBackgroundColor));

                Toolbar bar = ((Toolbar) activity.binding.toolbar);
                bar.setTitleTextColor(Color.parseColor(resource.appTextColor));
                bar.getNavigationIcon().setTint(Color.parseColor(resource.appIconColor));

                ((android.webkit.WebView) activity.binding.webView).setBackgroundColor(Color.parseColor(resource.appBackgroundColor));
                final String encoded = Base64.encodeToString(resource.appSupportButton.getBytes(), Base64.DEFAULT);
                ((android.webkit.WebView) activity.binding.webView).loadData(encoded, "text/html", "base64");
                return;
            }
        }
    }
}
