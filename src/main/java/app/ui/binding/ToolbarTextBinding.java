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
import androidx.databinding.c_2;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.r_2;

import com.quatanix.skynerd.R;

import model.ColorItem;
import ui.binding.BindingAdapters;
import viewmodel.ConnectionViewModel;

/**
 * Dirty bits: 1 color LiveData, 2 connectionModel, 4 full rebind; 8/16 mark whether text was
 * present.
 */
public final class ToolbarTextBinding extends SessionItemBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();
	public long dirtyFlags = -1L;

	static {
		// Maps the toolbar id to index 2 of the collected views.
		viewIdMap.put(R.id.toolbarMain, 2);
	}

	public ToolbarTextBinding(final c_2 component, final View root) {
		this(component, root, ViewDataBinding.t(component, root, 3, null, viewIdMap));
	}

	private ToolbarTextBinding(c_2 component, View root, final Object[] results) {
		super(component, root, (TextView) results[1]);
		final Toolbar toolbar = (Toolbar) results[2];
		((LinearLayout) results[0]).setTag(null);
		messageView.setTag(null);
		root.setTag(R.id.dataBinding, this);
		r();
	}

	@Override
	public final boolean p() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	@Override
	public final void r() {
		synchronized (this) {
			dirtyFlags = 4;
		}
		w();
	}

	@Override
	public final boolean u(final int localField, final int fieldId, final Object object) {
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
		k(1);
		w();
	}

	@Override
	public final void m() {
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
			final r_2<ColorItem> observable = viewModel != null ? viewModel.colorItem : null;
			y(0, observable);
			colorItem = observable != null ? observable.d() : null;
			String textColor = null;
			if (colorItem != null) {
				hasTextTab = colorItem.text != null;
				htmlText = colorItem.text;
				textColor = colorItem.textColor;
			}
			// Runs even when textColor is null, so a missing color item reaches parseColor with
			// null.
			color = Color.parseColor(textColor);
			if ((dirty & 0x7L) != 0) {
				if (hasTextTab) dirty |= 16;
				else dirty |= 8;
			}
		}
		// A null text is shown as an empty string.
		if ((dirty & 0x7L) != 0) message = Html.fromHtml(hasTextTab ? htmlText: "");
		if ((dirty & 0x7L) != 0) {
			g0.c_2.a(messageView, message);
			messageView.setTextColor(color);
		}
		// Links are enabled only on a full rebind, not on every color change.
		if ((dirty & 0x4L) != 0) BindingAdapters.enableLinks(messageView);
	}
}
