/*
 * Concrete session-item binding that shows the connection model's app name as HTML in the message
 * view, colored with the app text color, and sets up link handling once. The setters and the color
 * item LiveData callback set dirtyFlags bits (1 color item, 2 connection model, 4 full invalidate)
 * and request a rebind. executeBindings clears the flags and redoes the text and color whenever
 * any of the three bits is set.
 */
package app.ui.binding;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatanix.skynerd.R;

import app.model.ColorItem;
import ui.binding.BindingAdapters;
import viewmodel.ConnectionViewModel;

public final class ToolbarTextBinding extends SessionItemBinding {

	/**
	 * Maps the toolbar's view id to binding index 2, so mapBindings, which gathers 3 views, places
	 * the Toolbar in results[2] by its id.
	 */
	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public long dirtyFlags = -1L;

	static {
		viewIdMap.put(R.id.toolbarMain, 2);
	}

	public ToolbarTextBinding(final DataBindingComponent component, final View root) {
		this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, viewIdMap));
	}

	private ToolbarTextBinding(DataBindingComponent component, View root, final Object[] results) {
		super(component, root, (TextView) results[1]);
		final Toolbar toolbar = (Toolbar) results[2];
		((LinearLayout) results[0]).setTag(null);
		messageView.setTag(null);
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
			dirtyFlags = 4;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(final int localField, final Object object, final int fieldId) {
		// Only slot 0, the color item LiveData, is tracked, and only its fieldId 0 marks the
		// binding dirty.
		if (localField != 0) return false;
		return onColorItemChange((LiveData<?>) object, fieldId);
	}

	private boolean onColorItemChange(final LiveData<?> liveData, final int fieldId) {
		if (fieldId != 0) return false;
		synchronized (this) {
			dirtyFlags |= 1;
		}
		return true;
	}

	@Override
	public final void setConnectionModel(final ConnectionViewModel model) {
		this.connectionModel = model;
		synchronized (this) {
			dirtyFlags |= 2;
		}
		notifyPropertyChanged(1);
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long dirty;
		synchronized (this) {
			dirty = dirtyFlags;
			dirtyFlags = 0;
		}
		Spanned message = null;
		int color = 0;
		String htmlText = null;
		boolean hasTextTab = false;
		ColorItem colorItem = null;
		final ConnectionViewModel viewModel = connectionModel;
		if ((dirty & 0x7L) != 0) {
			final MutableLiveData<ColorItem> observable = viewModel != null ? viewModel.colorItem : null;
			updateLiveDataRegistration(0, observable);
			colorItem = observable != null ? observable.getValue() : null;
			String textColor = null;
			if (colorItem != null) {
				// hasTextTab records whether appName exists and picks bit 16 or 8 below; a null
				// appName yields an empty Spanned built from an empty string.
				hasTextTab = colorItem.appName != null;
				htmlText = colorItem.appName;
				textColor = colorItem.appTextColor;
			}
			// Without a color item the color stays 0.
			if (colorItem != null) color = Color.parseColor(textColor);
			if ((dirty & 0x7L) != 0) {
				if (hasTextTab) dirty |= 16;
				else dirty |= 8;
			}
		}
		if ((dirty & 0x7L) != 0) message = Html.fromHtml(hasTextTab ? htmlText: "");
		if ((dirty & 0x7L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(messageView, message);
			messageView.setTextColor(color);
		}
		// Link handling is set up only on a full invalidate, which the constructor triggers, and
		// not on every color change.
		if ((dirty & 0x4L) != 0) BindingAdapters.enableLinks(messageView);
	}

	@Override
	public boolean setVariable(int variableId, Object value) {
		return false;
	}
}
