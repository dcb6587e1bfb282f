/*
 * Concrete binding for one log row: it renders the log item as HTML text and colors it from the
 * connection model's color item. The setters and the LiveData change callback only set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears the flags under the lock
 * and updates only what the set bits cover. Bit 1 is a color item change, 2 a new log item, 4 a
 * new connection model and 8 a full invalidate.
 */
package app.ui.binding;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatanix.skynerd.R;

import app.model.ColorItem;
import theme.ThemeHelper;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;

public final class LogItemDetailBinding extends ItemDetailBinding {
	/**
	 * Starts with every bit set, so a binding is pending until the first executeBindings clears
	 * it.
	 */
	public long dirtyFlags = -1L;

	public LogItemDetailBinding(final DataBindingComponent component, final View root) {
		this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, null));
	}

	private LogItemDetailBinding(DataBindingComponent component, View root, final Object[] results) {
		super(component, root, (TextView) results[1]);
		((LinearLayout) results[0]).setTag(null);
		messageView.setTag(null);
		// Storing the binding under R.id.dataBinding on the root lets data binding find this
		// instance from its view.
		root.setTag(R.id.dataBinding, this);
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
			dirtyFlags = 8;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(final int localField, final Object object, final int fieldId) {
		switch (localField) {
			case 0:
				return onColorItemChange((LiveData<?>) object, fieldId);
		}
		return false;
	}

	private boolean onColorItemChange(final LiveData<?> liveData, final int fieldId) {
		switch (fieldId) {
			case 0:
				synchronized (this) {
					dirtyFlags |= 1;
				}
				return true;
		}
		return false;
	}

	@Override
	public final void setConnectionModel(final ConnectionViewModel model) {
		this.connectionModel = model;
		synchronized (this) {
			dirtyFlags |= 4;
		}
		notifyPropertyChanged(1);
		requestRebind();
	}

	@Override
	public final void setLogItem(final DetailsViewModel.LogItem logItem) {
		this.logItem = logItem;
		synchronized (this) {
			dirtyFlags |= 2;
		}
		notifyPropertyChanged(6);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirty;
		synchronized (this) {
			dirty = dirtyFlags;
			dirtyFlags = 0;
		}
		Spanned label = null;
		int color = 1;
		int background = 0;
		ColorItem colorItem = null;
		final DetailsViewModel.LogItem item = logItem;
		final ConnectionViewModel model = connectionModel;
		// Mask 0xA is bit 2 (log item) or 8 (full). For example, after setConnectionModel alone
		// dirty is 4, so the text is left as it is while the color below is redone under mask 0xD.
		if ((dirty & 0xAL) != 0 && item != null) label = Html.fromHtml(String.format("[%s] - %s", item.time, item.message));
		if ((dirty & 0xDL) != 0) {
			final MutableLiveData<ColorItem> observable = model != null ? model.colorItem : null;
			updateLiveDataRegistration(0, observable);
			colorItem = observable != null ? observable.getValue() : null;
			final String backgroundColor = colorItem != null ? colorItem.appTextColor : null;
			// Here color is only a flag: 1 when the color item has appTextColor, 0 otherwise, and
			// it picks between parsing that color and the fallback.
			color = backgroundColor != null ? 1 : 0;
			if ((dirty & 0xDL) != 0) {
				if (color != 0) {
					dirty |= 32;
				} else {
					dirty |= 16;
				}
			}
		}
		if ((dirty & 32) != 0 && model != null) //noinspection ConstantConditions
			background = Color.parseColor(colorItem.appTextColor);
		// With no text color, API 23 and up takes the theme's text color and older versions take
		// the white color resource.
		if ((dirty & 0xDL) != 0) if (color == 0) if (Build.VERSION.SDK_INT >= 23)
			background = ThemeHelper.textColorFor(messageView.getContext());
		else background = messageView.getResources().getColor(R.color.white);
		if ((dirty & 0xAL) != 0) androidx.databinding.adapters.TextViewBindingAdapter.setText(messageView, label);
		if ((dirty & 0xDL) != 0) messageView.setTextColor(background);
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		return false;
	}
}
