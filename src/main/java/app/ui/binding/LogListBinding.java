/*
 * Concrete binding for the log screen: it themes the header and toolbar from the connection
 * model's color item, sets the title from the strings model's details state, and fills the
 * RecyclerView from the logs LiveData. The setters and LiveData callbacks only OR bits into
 * dirtyFlags and request a rebind. executeBindings takes and clears the flags and touches only the
 * views whose mask is hit. Bits 1, 2 and 4 are the logs, color item and details state LiveData in
 * slots 0 to 2; 8, 0x10 and 0x20 are the connection, label and log-list models; 0x40 is a full
 * invalidate.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.skynerd.R;

import app.click.IndexedClickListener;
import app.model.ColorItem;
import app.model.DetailsState;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

import java.util.List;

import ui.adapter.LoggerAdapter;
import ui.binding.BindingAdapters;
import ui.binding.LoggerListAdapter;

public final class LogListBinding extends LogFragmentBinding implements IndexedClickListener.IndexCallback {
	/**
	 * All bits are set at construction, and the constructor's invalidateAll then narrows this to
	 * 0x40.
	 */
	public long dirtyFlags = -1L;
	public final IndexedClickListener clickListener;

	public LogListBinding(final DataBindingComponent component, final View root) {
		// mapBindings yields seven views: 0 root LinearLayout, 1 container, 2 icon, 3 toolbar, 4
		// title, 5 avatar, 6 log list.
		this(component, root, ViewDataBinding.mapBindings(component, root, 7, null, null));
	}

	private LogListBinding(DataBindingComponent component, View root, final Object[] results) {
		super(component, root, (ImageView) results[2], (ImageView) results[5], (RecyclerView) results[6], (FrameLayout) results[1], (Toolbar) results[3], (TextView) results[4]);
		iconView.setTag(null);
		avatarView.setTag(null);
		logList.setTag(null);
		container.setTag(null);
		((LinearLayout) results[0]).setTag(null);
		actionBar.setTag(null);
		titleView.setTag(null);
		root.setTag(R.id.dataBinding, this);
		// This binding is passed in as the callback with index 1, and onIndex below handles it.
		clickListener = new IndexedClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x40;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(final int localField, final Object object, final int fieldId) {
		return switch (localField) {
			case 0 -> onLogsChange((LiveData<?>) object, fieldId);
			case 1 -> onColorItemChange((LiveData<?>) object, fieldId);
			case 2 -> onDetailsStateChange((LiveData<?>) object, fieldId);
			default -> false;
		};
	}

	private boolean onLogsChange(final LiveData<?> liveData, final int fieldId) {
		if (fieldId != 0) return false;
		synchronized (this) {
			dirtyFlags |= 1;
		}
		return true;
	}

	private boolean onColorItemChange(final LiveData<?> liveData, final int fieldId) {
		if (fieldId != 0) return false;
		synchronized (this) {
			dirtyFlags |= 2;
		}
		return true;
	}

	private boolean onDetailsStateChange(final LiveData<?> liveData, final int fieldId) {
		if (fieldId != 0) return false;
		synchronized (this) {
			dirtyFlags |= 4;
		}
		return true;
	}

	@Override
	public final void setConnectionModel(final ConnectionViewModel model) {
		this.connectionModel = model;
		synchronized (this) {
			dirtyFlags |= 8;
		}
		notifyPropertyChanged(1);
		requestRebind();
	}

	@Override
	public final void setLabelModel(final StringsViewModel model) {
		this.labelModel = model;
		synchronized (this) {
			dirtyFlags |= 0x10;
		}
		notifyPropertyChanged(9);
		requestRebind();
	}

	@Override
	public final void setLogListModel(final DetailsViewModel model) {
		this.logListModel = model;
		synchronized (this) {
			dirtyFlags |= 0x20;
		}
		notifyPropertyChanged(7);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirty;
		synchronized (this) {
			dirty = dirtyFlags;
			dirtyFlags = 0;
		}
		List<DetailsViewModel.LogItem> items = null;
		String iconUrl = null;
		int colorVal = 0;
		int textColorVal = 0;
		float titleSize = 0;
		int backgroundColorVal = 0;
		ColorDrawable containerBackground = null;
		Spanned text = null;
		ColorItem colorItem = null;
		int iconVisibility = 0;
		boolean expanded = false;
		final DetailsViewModel model = logListModel;
		final ConnectionViewModel viewModel = connectionModel;
		final StringsViewModel stringsViewModel = labelModel;
		// 0x6B is the union of the color mask 0x4A (color item, connection model, full) and the
		// log mask 0x69; only the color part is computed inside this block.
		if ((0x6BL & dirty) != 0) {
			if ((dirty & 0x4AL) != 0) {
				final MutableLiveData<ColorItem> observable = viewModel != null ? viewModel.colorItem : null;
				updateLiveDataRegistration(1, observable);
				colorItem = observable != null ? observable.getValue() : null;
				String tintColor = null;
				String textColor = null;
				boolean expandedForMargin = false;
				if (colorItem != null) {
					expanded = colorItem.isPlainBackground();
					tintColor = colorItem.appIconColor;
					iconUrl = colorItem.appBackgroundImage;
					textColor = colorItem.appTextColor;
					expandedForMargin = colorItem.isPlainBackground();
				}
				// Bits 0x80 to 0x1000 record which branch was taken so later steps can test them;
				// 0x1000 means a plain background.
				if ((dirty & 0x4AL) != 0) {
					if (expanded) {
						dirty |= 0x1000L;
					} else {
						dirty |= 0x800L;
					}
				}
				if ((dirty & 0x4AL) != 0) {
					if (expandedForMargin) {
						dirty |= 1024L;
					} else {
						dirty |= 512L;
					}
				}
				final boolean flag = !expanded;
				final Resources resources = actionBar.getResources();
				// A plain background gives the toolbar a 0sdp top margin and any other background
				// 20sdp; titleSize carries that pixel value to the margin update below.
				final int value = expandedForMargin ? R.dimen._0sdp : R.dimen._20sdp;
				titleSize = resources.getDimension(value);
				if ((dirty & 0x4AL) != 0) {
					if (flag) dirty |= 256L;
					else dirty |= 128L;
				}
				// Both colors are parsed only when a color item is present; without one they stay
				// 0.
				if (colorItem != null) {
					colorVal = Color.parseColor(tintColor);
					textColorVal = Color.parseColor(textColor);
				}
				// The header icon shows (VISIBLE is 0) only when the background is not plain.
				iconVisibility = flag ? 0 : View.GONE;
			}
		}
		if ((dirty & 0x54L) != 0) {
			final MutableLiveData<DetailsState> observable = stringsViewModel != null ? stringsViewModel.detailsState : null;
			updateLiveDataRegistration(2, observable);
			final DetailsState state = observable != null ? observable.getValue() : null;
			// The title is the LBL_RECORD string from the details state, falling back to the
			// logger_title resource; with no state it stays null.
			final String value = state != null ? state.getString("LBL_RECORD", titleView.getResources().getString(R.string.logger_title)) : null;
			if (stringsViewModel != null) text = StringsViewModel.toSpanned(value);
		}
		if ((dirty & 0x69L) != 0) {
			// logs is read statically from DetailsViewModel but registered only when a log-list
			// model is set. Mask 0x69 also covers the connection model because the adapter is
			// built with it.
			final MutableLiveData<List<DetailsViewModel.LogItem>> liveData = model != null ? DetailsViewModel.logs : null;
			updateLiveDataRegistration(0, liveData);
			items = liveData != null ? liveData.getValue() : null;
		}
		if ((dirty & 0x1000L) != 0) {
			final String backgroundColor = colorItem != null ? colorItem.appBackgroundColor : null;
			if (colorItem != null) backgroundColorVal = Color.parseColor(backgroundColor);
		}
		// Only a plain background keeps the parsed background color; otherwise the container gets
		// 0, a transparent ColorDrawable.
		if ((dirty & 0x4AL) == 0 || !expanded) backgroundColorVal = 0;
		if ((dirty & 0x4AL) != 0) {
			iconView.setVisibility(iconVisibility);
			BindingAdapters.loadImage(iconView, iconUrl);
			BindingAdapters.setTint(avatarView, colorVal);
			containerBackground = new ColorDrawable(backgroundColorVal);
			container.setBackground(containerBackground);
			final ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) actionBar.getLayoutParams();
			margin.setMargins(margin.leftMargin, (int) titleSize, margin.rightMargin, margin.bottomMargin);
			actionBar.setLayoutParams(margin);
			titleView.setTextColor(textColorVal);
		}
		// On a full invalidate only, the avatar, toolbar and title backgrounds are cleared and the
		// avatar gets the click animation wired to clickListener.
		if ((dirty & 0x40L) != 0) {
			avatarView.setBackground(new ColorDrawable(0));
			BindingAdapters.setOnClickAnimation(avatarView, clickListener);
			actionBar.setBackground(new ColorDrawable(0));
			titleView.setBackground(new ColorDrawable(0));
		}
		if ((dirty & 0x69L) != 0) {
			// A null list leaves the adapter as it was.
			if (items != null) {
				LoggerAdapter adapter = (LoggerAdapter) logList.getAdapter();
				// The first bind with data creates the adapter. Later binds replace the existing
				// adapter's items in place and call notifyDataSetChanged. Both paths scroll to the
				// last index, the item count minus one.
				if (adapter == null) {
					adapter = new LoggerListAdapter(viewModel, items);
					logList.setAdapter(adapter);
					logList.scrollToPosition(adapter.getItemCount() - 1);
				} else {
					adapter.items.clear();
					adapter.items.addAll(items);
					logList.scrollToPosition(adapter.getItemCount() - 1);
					adapter.notifyDataSetChanged();
				}
			}
		}
		if ((dirty & 0x54L) != 0) androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, text);
	}

	@Override
	public final void onIndex(final int index) {
		final DetailsViewModel model = logListModel;
		if (model != null) model.logDeviceInfo();
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		return false;
	}
}
