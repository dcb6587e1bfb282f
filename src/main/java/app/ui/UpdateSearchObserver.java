/*
 * Shows a one-time alert with the searching-for-updates text once the strings state arrives, then
 * unregisters itself, which pairs with the observeForever call in ConfigStateObserver.
 */
package app.ui;

import android.content.Context;
import android.os.Build;

import androidx.lifecycle.Observer;

import com.quatanix.skynerd.R;

import app.alert.AlertDialogs;
import app.model.DetailsState;
import androidx.core.content.ContextCompat;

public final class UpdateSearchObserver implements Observer {

    public final ConfigFragment fragment;

    @Override
    public void onChanged(Object state) {
        final DetailsState strings = (DetailsState) state;
        Context context = fragment.requireContext();
        String message = strings.getString("LBL_SEARCHING_FOR_UPDATES", "Buscando atualiza\u00e7\u00f5es...");
        //Picks the colour order from the current night mode.
        ((AlertDialogs.followSystemTheme && Build.VERSION.SDK_INT >= 29
                ? (context.getResources().getConfiguration().uiMode & 0x30) == 16
                : Build.VERSION.SDK_INT >= 27)
                ? AlertDialogs.custom(context, message, null, ContextCompat.getColor(context, R.color.defaultTextColor),
                ContextCompat.getColor(context, R.color.normalColor), false)
                : AlertDialogs.custom(context, message, null, ContextCompat.getColor(context, R.color.normalColor),
                ContextCompat.getColor(context, R.color.defaultTextColor), false)).show();
        fragment.serverModel.detailsState.removeObserver(this);
    }

    public UpdateSearchObserver(ConfigFragment fragment) {
        this.fragment = fragment;
    }
}
