/*
 * Abstract data-binding base for a connection list item: it holds final references to the item's
 * views (icon, install and update buttons, card, title, three linear sections, progress bar,
 * status and count text) and two bound models. A concrete subclass passes the views in through the
 * constructor and implements the two setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

public abstract class ConnectionItemBinding extends ViewDataBinding {
	public final ImageView iconView;
	public final AppCompatButton installButton;
	public final AppCompatButton updateButton;
	public final CardView cardView;
	public final TextView titleView;
	public final LinearLayout headerLayout;
	public final LinearLayout detailLayout;
	public final LinearLayout footerLayout;
	public final ProgressBar progressBar;
	public final TextView statusView;
	public final TextView countView;
	/**
	 * Unlike the view references, the model fields are not final and stay null until a setter or a
	 * direct write fills them.
	 */
	public StringsViewModel mLabelModel;
	public ConnectionViewModel mConnectionModel;

	public ConnectionItemBinding(final Object component, final View root, final ImageView iconView, final AppCompatButton first, final AppCompatButton second, final CardView cardView, final TextView titleView, final LinearLayout headerBox, final LinearLayout detailBox, final LinearLayout footerBox, final ProgressBar progressBar, final TextView statusView, final TextView countView) {
		// The 2 passed to ViewDataBinding is the number of local observable fields a subclass may
		// register for change tracking.
		super(component, root, 2);
		this.iconView = iconView;
		installButton = first;
		updateButton = second;
		this.cardView = cardView;
		this.titleView = titleView;
		headerLayout = headerBox;
		detailLayout = detailBox;
		footerLayout = footerBox;
		this.progressBar = progressBar;
		this.statusView = statusView;
		this.countView = countView;
	}

	public abstract void setLabelModel(StringsViewModel labelModel);

	public abstract void setConnectionModel(ConnectionViewModel connectionModel);

}
