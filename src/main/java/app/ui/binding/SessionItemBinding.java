/*
 * Abstract data-binding base holding one message TextView and a connection model, with one local
 * observable field; ToolbarTextBinding and WebViewBinding's sessionItem build on it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import viewmodel.ConnectionViewModel;

public abstract class SessionItemBinding extends ViewDataBinding {
	public final TextView messageView;
	public ConnectionViewModel connectionModel;

	public SessionItemBinding(final Object component, final View root, final TextView view) {
		super(component, root, 1);
		messageView = view;
	}

	public abstract void setConnectionModel(ConnectionViewModel model);
}
