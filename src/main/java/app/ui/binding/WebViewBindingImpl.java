/*
 * Binds the main layout. mapBindings fills ten slots, one of them the included toolbar_main
 * binding, which gets the connection model and lifecycle owner and is invalidated, checked and
 * executed along with this one. Its own bindings only paint the root and two cards from the
 * connection model's colour LiveData. The label, log and status setters just notify and request a
 * rebind.
 */
package app.ui.binding;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.quatanix.skynerd.R;

import app.model.ColorItem;

import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

/**
 * Binding of activity_main: its own views are static; the included toolbar binds the theme.
 */
public final class WebViewBindingImpl extends WebViewBinding {
    /**
     * Ten binding slots; slot 8 is the include, so views[8] arrives as a SessionItemBinding and
     * not as a View.
     */
    static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // The include of toolbar_main is declared on the view at index 0 and fills index 8.
        sIncludes.setIncludes(0, new String[] {"toolbar_main"}, new int[] {8}, new int[] {R.layout.toolbar_main});
        // fragmentContainer is found by its id and lands at index 7; the tag clearing below leaves
        // it out.
        sViewsWithIds.put(R.id.fragmentContainer, 7);
    }

    public WebViewBindingImpl(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 10, sIncludes, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent component, View root, Object[] views) {
        // Index 0, the root, is not passed on; every other slot is handed over by its index.
        super(component, root, (WebView) views[1], (ImageView) views[2], (CardView) views[3], (CardView) views[4],
                (LinearLayout) views[5], (ImageView) views[6], (FrameLayout) views[7], (SessionItemBinding) views[8],
                (TextView) views[9]);
        // Clears the tags that the mapping left on each mapped View except index 7; the
        // SessionItemBinding at 8 is not a View, so it is skipped.
        for (Object view : views) {
            if (view instanceof View && view != views[7]) {
                ((View) view).setTag(null);
            }
        }
        // Registers the include as a child, so its pending state and its lifecycle owner follow
        // this binding.
        setContainedBinding(sessionItem);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setConnectionModel(ConnectionViewModel connectionModel) {
        this.connectionModel = connectionModel;
        // The included toolbar gets the same model, since it binds the theme from it.
        sessionItem.setConnectionModel(connectionModel);
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public void setLabelModel(StringsViewModel labelModel) {
        this.labelModel = labelModel;
        notifyPropertyChanged(9);
        requestRebind();
    }

    @Override
    public void setLogListModel(DetailsViewModel logListModel) {
        this.logListModel = logListModel;
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public void setStatusModel(ConfigViewModel statusModel) {
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        sessionItem.setLifecycleOwner(owner);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to bit 1, the only flag this class uses, and invalidates the include too, so
            // both bind on the next pass.
            dirtyFlags = 1L;
        }
        sessionItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding is dirty or, failing that, if the included binding still has
            // work.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return sessionItem.hasPendingBindings();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The screen and its two cards take the app config's colours.
        MutableLiveData<ColorItem> colors = connectionModel != null ? connectionModel.colorItem : null;
        // Slot 0 ties this LiveData to onFieldChange; null drops an old registration when the
        // model is gone.
        updateLiveDataRegistration(0, colors);
        ColorItem colorItem = colors != null ? colors.getValue() : null;
        // With no colour value yet the views keep their layout colours; parseColor throws on a
        // string it cannot read.
        if (colorItem != null) {
            getRoot().setBackgroundColor(Color.parseColor(colorItem.appBackgroundColor));
            primaryCard.setCardBackgroundColor(Color.parseColor(colorItem.appCardColor));
            secondaryCard.setCardBackgroundColor(Color.parseColor(colorItem.appCardConfigColor));
        }
        // The include binds after this one, within the same pass.
        executeBindingsOn(sessionItem);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
