package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.p;
import androidx.lifecycle.r_2;
import androidx.lifecycle.s_2;

import app.dialog.ConfigImportDialog.ConfigImportCallback;

import com.quatanix.presenter.ui.WebView;

import app.init.InitStep;

import app.model.ColorItem;

import app.viewmodel.ConfigDetailsScreen;

public final class UiStateObserver implements ConfigImportCallback, s_2 {
    public final int kind;
    public final Object target;
    public final Object data;

    public UiStateObserver(int kind, Object obj, Object obj2) { this.kind = kind; this.target = obj; this.data = obj2; }

    @Override
    public final void d(Object data) {
        switch (this.kind) {
            default: {
                ConfigDetailsScreen fragment = (ConfigDetailsScreen) this.target;
                InitStep[] steps = (InitStep[]) this.data;
                Boolean success = (Boolean) data;
                int length = steps.length;
                // Stop at the first step that is not done; done steps are detached from the mediator
                for (int i = 0; i < length; i++) {
                    InitStep step = steps[i];
                    if (Boolean.FALSE.equals(step.getCompleted().d())) {
                        return;
                    }
                    p readyState = fragment.readyState;
                    r_2 source = step.getCompleted();
                    p.a_2 registration = (p.a_2) readyState.l.c(source);
                    if (registration != null) {
                        registration.a.i(registration);
                    }
                }
                fragment.readyState.j(Boolean.TRUE);
                return;
            }
            case 1: {
                final WebView activity = (WebView) this.target;
                Bundle savedInstanceState = (Bundle) this.data;
                final ColorItem resource = (ColorItem) data;
                if (savedInstanceState != null) return;

                if (resource.pageHtml == null || resource.pageHtml.isEmpty()) {
                    activity.finish();
                    return;
                }

                LinearLayout root = ((LinearLayout) activity.binding.root);

                root.setBackgroundColor(Color.parseColor(resource.backgroundColor));

                Toolbar bar = ((Toolbar) activity.binding.toolbar);
                bar.setTitleTextColor(Color.parseColor(resource.toolbarTextColor));
                bar.getNavigationIcon().setTint(Color.parseColor(resource.toolbarIconColor));

                ((android.webkit.WebView) activity.binding.webView).setBackgroundColor(Color.parseColor(resource.backgroundColor));
                final String encoded = Base64.encodeToString(resource.pageHtml.getBytes(), Base64.DEFAULT);
                ((android.webkit.WebView) activity.binding.webView).loadData(encoded, "text/html", "base64");
                return;
            }
        }
    }
}
