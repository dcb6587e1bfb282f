/*
 * Binds a layout with three icons, a card, a scroll view, a RecyclerView and a text view to four
 * view models held by its base class. Three LiveData values are observed under local ids 0 to 2:
 * details state, categories and colors. Eight dirty bits are kept: 1, 2 and 4 for posts to those
 * values; 8, 16, 32 and 64 for setAppInfo, setListState, setCardState and setDialogState; and 128
 * for a full invalidation. executeBindings masks the snapshot to choose which of four groups to
 * refresh: click listeners, colors, the list adapter and the text.
 */
package app.ui.binding;

import android.graphics.Color;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.skynerd.R;

import java.util.Collections;
import java.util.List;

import app.click.IndexedClickListener;
import app.model.CategoryModel;
import app.model.ColorItem;
import app.model.DetailsState;
import app.text.TextBindingAdapter;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;
import ui.adapter.CategoryAdapter;
import ui.adapter.ItemOrderComparator;
import ui.binding.BindingAdapters;
import ui.binding.Event;
import ui.binding.SortedCategoryAdapter;

public final class ConfigListBinding extends HomeScreenBaseBinding implements IndexedClickListener.IndexCallback {
    /**
     * Maps views that have ids but no binding tags to slots in the mapBindings array: linearLayout
     * to slot 7 and nestedScrollView to slot 8.
     */
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;
    /**
     * Both listeners are built with this callback and with the indexes 1 and 2 that onIndex
     * handles. They are attached only on the invalidation pass.
     */
    public final IndexedClickListener mCallback1;
    public final IndexedClickListener mCallback2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.linearLayout, 7);
        sViewsWithIds.put(R.id.nestedScrollView, 8);
    }

    public ConfigListBinding(DataBindingComponent component, View view) {
        // There are 9 slots: 0 to 6 come from binding tags, and 7 and 8 come from sViewsWithIds.
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, null, sViewsWithIds));
    }

    private ConfigListBinding(DataBindingComponent component, View view, Object[] objects) {
        super(component, view, (ImageView) objects[2], (ImageView) objects[5], (ImageView) objects[4], (CardView) objects[1],
                (NestedScrollView) objects[8], (RecyclerView) objects[6], (TextView) objects[3]);
        dirtyFlags = -1;
        logo.setTag(null);
        refreshIcon.setTag(null);
        menuIcon.setTag(null);
        summaryCard.setTag(null);
        ((LinearLayout) objects[0]).setTag(null);
        recyclerView.setTag(null);
        emptyText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        mCallback1 = new IndexedClickListener(this, 1);
        mCallback2 = new IndexedClickListener(this, 2);

        invalidateAll();
    }

    @Override
    public final void onIndex(int index) {
        // Index 1, the listener set on the logo, posts a new Event wrapping null to
        // appInfo.connectResult. Index 2, the listener on the menu icon, posts one to
        // cardState.stopResult. Any other index, or a null view model, does nothing. Both view
        // models are read at the time of the call, so the latest setter value is used.
        if (index != 1) {
            if (index == 2) {
                DetailsViewModel detailsViewModel = cardState;
                if (detailsViewModel != null) {
                    detailsViewModel.stopResult
                            .setValue(new Event<>(null));
                }
            }
        } else {
            ConnectionViewModel connectionViewModel = appInfo;
            if (connectionViewModel != null) {
                connectionViewModel.connectResult
                        .setValue(new Event<>(null));
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        ConnectionViewModel connectionViewModel = appInfo;
        ConfigViewModel configViewModel = listState;
        DetailsViewModel detailsViewModel = cardState;
        StringsViewModel stringsViewModel = dialogState;
        int cardColor;
        int tintColor;
        int textColor;
        // Mask 140 is bits 128, 8 and 4 (invalidation, a new appInfo, a color post) and lies
        // inside mask 190, so the combined test is true exactly when flags & 140 is nonzero.
        if ((flags & 190) != 0 && (flags & 140) != 0) {
            MutableLiveData<ColorItem> colors;
            if (connectionViewModel != null) {
                colors = connectionViewModel.colorItem;
            } else {
                colors = null;
            }
            // This observes colorItem as local id 2. A null appInfo passes null, which removes any
            // earlier observer.
            updateLiveDataRegistration(2, colors);
            ColorItem colorItem;
            if (colors != null) {
                colorItem = colors.getValue();
            } else {
                colorItem = null;
            }
            String backgroundColor;
            String tint;
            String text;
            if (colorItem != null) {
                backgroundColor = colorItem.appDialogBackgroundColor;
                tint = colorItem.appIconColor;
                text = colorItem.appTextColor;
            } else {
                text = null;
                backgroundColor = null;
                tint = null;
            }
            if (colorItem != null) {
                // A color string that does not parse throws IllegalArgumentException.
                cardColor = Color.parseColor(backgroundColor);
                tintColor = Color.parseColor(tint);
                textColor = Color.parseColor(text);
            } else {
                textColor = 0;
                cardColor = 0;
                tintColor = 0;
            }
        } else {
            textColor = 0;
            cardColor = 0;
            tintColor = 0;
        }
        // Mask 186 is bits 128, 32, 16, 8 and 2, so the adapter block runs on invalidation, on a
        // categories post, or on a new instance of any of the three view models the adapter is
        // built from. For example, setCardState alone gives flags of 32: 32 & 186 is nonzero,
        // while 32 & 140 and 32 & 193 are zero, so only this block runs.
        long listFlags = flags & 186;
        List<CategoryModel> list;
        if (listFlags != 0) {
            MutableLiveData<List<CategoryModel>> categories;
            if (configViewModel != null) {
                categories = configViewModel.categories;
            } else {
                categories = null;
            }
            // This observes categories as local id 1. When listState is null the observer is
            // removed and list stays null.
            updateLiveDataRegistration(1, categories);
            if (categories != null) {
                list = categories.getValue();
            } else {
                list = null;
            }
        } else {
            list = null;
        }
        // Mask 193 is bits 128, 64 and 1: invalidation, a new dialogState, or a details state
        // post.
        long textFlags = flags & 193;
        Spanned spanned;
        if (textFlags != 0) {
            MutableLiveData<DetailsState> detailsStateData;
            if (stringsViewModel != null) {
                detailsStateData = stringsViewModel.detailsState;
            } else {
                detailsStateData = null;
            }
            updateLiveDataRegistration(0, detailsStateData);
            DetailsState detailsState;
            if (detailsStateData != null) {
                detailsState = detailsStateData.getValue();
            } else {
                detailsState = null;
            }
            // The configurations string resource is passed as the second argument. A null details
            // state gives a null string, which is still passed to toSpanned whenever dialogState
            // is set.
            String string = detailsState != null
                    ? detailsState.getString("LBL_CHOOSE_CONFIG",
                    emptyText.getResources().getString(R.string.configurations)) : null;
            if (stringsViewModel != null) {
                spanned = StringsViewModel.toSpanned(string);
            } else {
                spanned = null;
            }
        } else {
            spanned = null;
        }
        // Bit 128 is set only by invalidateAll, so the listeners are attached on that pass alone.
        if ((flags & 128) != 0) {
            logo.setOnClickListener(mCallback1);
            menuIcon.setOnClickListener(mCallback2);
        }
        // These run even when colorItem is null, and in that case the icons, card and text color
        // all receive 0.
        if ((flags & 140) != 0) {
            BindingAdapters.setTint(logo, tintColor);
            BindingAdapters.setTint(this.refreshIcon, tintColor);
            BindingAdapters.setTint(this.menuIcon, tintColor);
            summaryCard.setCardBackgroundColor(cardColor);
            emptyText.setTextColor(textColor);
        }
        if (listFlags != 0) {
            RecyclerView recyclerView = this.recyclerView;
            // A null list leaves the adapter and its items untouched. The first non-null list
            // creates a SortedCategoryAdapter with all three view models. Later lists refill the
            // existing adapter, cast to CategoryAdapter, which keeps the view models it was built
            // with.
            if (list != null) {
                CategoryAdapter categoryAdapter = (CategoryAdapter) recyclerView.getAdapter();
                if (categoryAdapter == null) {
                    recyclerView.setAdapter(new SortedCategoryAdapter(connectionViewModel, configViewModel, detailsViewModel, list));
                } else {
                    // Reuse the existing adapter: replace its items, re-sort and notify the change
                    categoryAdapter.items.clear();
                    categoryAdapter.items.addAll(list);
                    Collections.sort(categoryAdapter.items, new ItemOrderComparator());
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        }
        if (textFlags != 0) {
            TextBindingAdapter.setText(emptyText, spanned);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The cases match the local ids used above: 0 is details state, 1 is categories and 2 is
        // colors.
        switch (localFieldId) {
            case 0:
                return onChangeDialogStateDetailsState((LiveData) object, fieldId);
            case 1:
                return onChangeListStateCategories((LiveData) object, fieldId);
            case 2:
                return onChangeAppInfoColors((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAppInfoColors(LiveData colors, int fieldId) {
        // Each handler accepts only fieldId 0, the id a LiveData post arrives with, sets its bit,
        // and returns true so a rebind is scheduled.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 4 is in mask 140 only, so a color post re-tints without touching the list or the
            // text.
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    private boolean onChangeListStateCategories(LiveData categories, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 2 is in mask 186 only, so a categories post refreshes just the adapter.
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeDialogStateDetailsState(LiveData detailsState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 is in mask 193 only, so a details state post refreshes just the text.
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public final void setListState(ConfigViewModel configViewModel) {
        this.listState = configViewModel;
        synchronized (this) {
            // Bit 16 reaches only the list block, which re-registers categories from the new view
            // model.
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    @Override
    public final void setCardState(DetailsViewModel detailsViewModel) {
        this.cardState = detailsViewModel;
        synchronized (this) {
            // Bit 32 reaches only the list block; an existing adapter still holds the view model
            // it was created with.
            this.dirtyFlags |= 32L;
        }
        notifyPropertyChanged(7);
        requestRebind();
    }

    @Override
    public final void setDialogState(StringsViewModel stringsViewModel) {
        this.dialogState = stringsViewModel;
        synchronized (this) {
            // Bit 64 reaches only the text block, which re-registers detailsState from the new
            // view model.
            this.dirtyFlags |= 64L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Only bit 128 is set, and every mask includes it, so the next pass refreshes all four
            // groups.
            this.dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public final void setAppInfo(ConnectionViewModel connectionViewModel) {
        this.appInfo = connectionViewModel;
        synchronized (this) {
            // Bit 8 is in masks 140 and 186, so the next pass re-reads the colors and re-enters
            // the list block.
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Rejects every id; values enter through the typed setters.
        return false;
    }
}
