/*
 * Abstract data-binding base for a single log row: it keeps the row's message TextView plus the
 * connection model and log item, which LogItemDetailBinding stores and binds through the two
 * setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;

public abstract class ItemDetailBinding extends ViewDataBinding {
	public static final int DEFAULT_VALUE;
	public final TextView messageView;
	public ConnectionViewModel connectionModel;
	public DetailsViewModel.LogItem logItem;

	static {
		DEFAULT_VALUE = 0;
	}

	public ItemDetailBinding(final Object component, final View root, final TextView messageView) {
		super(component, root, 1);
		this.messageView = messageView;
	}

	public abstract void setConnectionModel(ConnectionViewModel connectionModel);

	public abstract void setLogItem(DetailsViewModel.LogItem logItem);

}
