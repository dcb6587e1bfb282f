/*
 * Abstract data-binding base for the log screen: it holds the header icon, avatar, log
 * RecyclerView, container, toolbar and title, plus the connection, label and log-list models.
 * LogListBinding passes the views in from its mapped layout and implements the three setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

public abstract class LogFragmentBinding extends ViewDataBinding {
	public static final int DEFAULT_VALUE;
	public final ImageView iconView;
	public final ImageView avatarView;
	public final RecyclerView logList;
	public final FrameLayout container;
	public final Toolbar actionBar;
	public final TextView titleView;
	public ConnectionViewModel connectionModel;
	public StringsViewModel labelModel;
	public DetailsViewModel logListModel;

	static {
		DEFAULT_VALUE = 0;
	}

	public LogFragmentBinding(final Object component, final View root, final ImageView iconView, final ImageView avatarView, final RecyclerView logList, final FrameLayout container, final Toolbar actionBar, final TextView titleView) {
		// Three local observable fields; LogListBinding registers its logs, color item and details
		// state LiveData in slots 0, 1 and 2.
		super(component, root, 3);
		this.iconView = iconView;
		this.avatarView = avatarView;
		this.logList = logList;
		this.container = container;
		this.actionBar = actionBar;
		this.titleView = titleView;
	}

	public abstract void setConnectionModel(ConnectionViewModel connectionModel);

	public abstract void setLabelModel(StringsViewModel labelModel);

	public abstract void setLogListModel(DetailsViewModel logListModel);

}
