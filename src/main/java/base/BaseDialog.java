package base;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import com.quatanix.skynerd.R;

import app.core.AppContainer;
import pool.Pair;

/**
 * Base of the app's dialogs: the context they show in and the dialog once it is built.
 */
public class BaseDialog {
    public final Context context;
    public Dialog dialog;

    protected BaseDialog(Context context, int unused) {
        this.context = context;
    }

    public final void dismiss() {
        // Does nothing before the dialog is built or once it is hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The backend credentials: first the user id, second the token.
     */
    public static Pair<String, String> of(Context context) {
        // The application context is used, so any context, an activity included, reaches the same
        // container.
        AppContainer container = AppContainer.from((Application) context.getApplicationContext());
        return new Pair<>(container.backendSetting("user_id", R.string.backend_user_id),
                container.backendSetting("token", R.string.backend_token));
    }
}
