/*
 * Resolves a layout id and its inflated root view to the binding class for that layout, but only
 * after checking that the root's tag names the same layout. NAMES and LAYOUTS are parallel arrays,
 * and the index found for a layout id picks both the expected tag and the switch case, so the
 * arrays and the switch must stay in the same order. getLayoutId runs the same match the other
 * way, from tag to layout id. convertBrIdToString reads a variable id as an index into BR_NAMES.
 */
package androidx.databinding;

import android.view.View;

import com.quatanix.skynerd.R;

import app.ui.binding.AbstractItemBindingImpl;
import app.ui.binding.AlertBinding;
import app.ui.binding.ClearDataBinding;
import app.ui.binding.ConfigListBinding;
import app.ui.binding.ItemCategoryBindingImpl;
import app.ui.binding.DetailBinding;
import app.ui.binding.ImportConfigBinding;
import app.ui.binding.LogItemDetailBinding;
import app.ui.binding.LogListBinding;
import app.ui.binding.ToolbarTextBinding;
import app.ui.binding.UpdateAlertBinding;
import app.ui.binding.UpdateProgressBinding;
import app.ui.binding.VpnAlertBinding;
import app.ui.binding.VpnControlBinding;
import app.ui.binding.WebViewBindingImpl;

/**
 * Maps each data-bound layout to its binding class, as the data-binding compiler would.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Each name at index i gives the root tag "layout/<name>_0" that is expected for LAYOUTS[i].
     */
    static final String[] NAMES = {"activity_main", "activity_logger", "toolbar_main", "fragment_config", "dialog_config",
            "dialog_error", "dialog_message", "dialog_vpn_permission_denied", "dialog_config_import", "dialog_clean_app",
            "dialog_app_update", "dialog_check_user", "item_category", "item_config", "item_logger"};
    static final int[] LAYOUTS = {R.layout.activity_main, R.layout.activity_logger, R.layout.toolbar_main,
            R.layout.fragment_config, R.layout.dialog_config, R.layout.dialog_error, R.layout.dialog_message,
            R.layout.dialog_vpn_permission_denied, R.layout.dialog_config_import, R.layout.dialog_clean_app,
            R.layout.dialog_app_update, R.layout.dialog_check_user, R.layout.item_category, R.layout.item_config,
            R.layout.item_logger};
    /**
     * Indexed by binding variable id; id 5 has no name, so it converts to null, just as an id
     * outside the array does.
     */
    static final String[] BR_NAMES = {"_all", "appInfo", "categoryModel", "listState", "item", null, "logItem",
            "cardState", "detail", "labelModel", "dialogState"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The loop does not stop at the first match, so a layout id listed twice would resolve to
        // its last index; -1 remains when the id is absent.
        int index = -1;
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) {
                index = i;
            }
        }
        // A layout that is not in the table gets no binding rather than an error.
        if (index < 0) {
            return null;
        }
        Object tag = view.getTag();
        // E.g. R.layout.dialog_error, at index 5, needs the tag "layout/dialog_error_0"; any other
        // tag throws, null included. Calling equals on the built string means a null tag is
        // rejected instead of failing with NullPointerException.
        if (!("layout/" + NAMES[index] + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + NAMES[index] + " is invalid. Received: " + tag);
        }
        // The case numbers are the LAYOUTS indexes; index 14, item_logger, falls to default.
        switch (index) {
            case 0: return new WebViewBindingImpl(component, view);
            case 1: return new LogListBinding(component, view);
            case 2: return new ToolbarTextBinding(component, view);
            case 3: return new VpnControlBinding(component, view);
            case 4: return new ConfigListBinding(component, view);
            case 5: return new AlertBinding(component, view);
            case 6: return new DetailBinding(component, view);
            case 7: return new VpnAlertBinding(component, view);
            case 8: return new ImportConfigBinding(component, view);
            case 9: return new ClearDataBinding(component, view);
            case 10: return new UpdateAlertBinding(component, view);
            case 11: return new UpdateProgressBinding(component, view);
            case 12: return new ItemCategoryBindingImpl(component, view);
            case 13: return new AbstractItemBindingImpl(component, view);
            default: return new LogItemDetailBinding(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not mapped, so every such call gets null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < NAMES.length; i++) {
            if (("layout/" + NAMES[i] + "_0").equals(tag)) {
                return LAYOUTS[i];
            }
        }
        // Returns 0 when no name matches, e.g. for a null tag or for "layout/item_config_1".
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
