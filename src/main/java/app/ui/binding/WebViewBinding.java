/*
 * Abstract data-binding base for a screen built around a WebView. It keeps the web view, two
 * icons, two cards, the content layout, a fragment container, status text and a nested
 * SessionItemBinding for an included layout, plus four models set through abstract setters.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

public abstract class WebViewBinding extends ViewDataBinding {
	public static final int DEFAULT_VALUE;
	public final WebView webView;
	public final ImageView iconView;
	public final CardView primaryCard;
	public final CardView secondaryCard;
	public final LinearLayout contentLayout;
	public final ImageView statusIcon;
	public final FrameLayout fragmentContainer;
	/**
	 * The included layout's binding keeps its own connectionModel field and setter, separate from
	 * this class's.
	 */
	public final SessionItemBinding sessionItem;
	public final TextView statusText;
	public ConnectionViewModel connectionModel;
	public StringsViewModel labelModel;
	public DetailsViewModel logListModel;

	static {
		DEFAULT_VALUE = 0;
	}

	public WebViewBinding(final Object component, final View root, final WebView web, final ImageView iconView, final CardView primaryCard, final CardView secondaryCard, final LinearLayout contentLayout, final ImageView statusIcon, final FrameLayout fragmentContainer, final SessionItemBinding sessionItem, final TextView statusText) {
		// Four local observable fields are reserved for the subclass's LiveData registrations.
		super(component, root, 4);
		webView = web;
		this.iconView = iconView;
		this.primaryCard = primaryCard;
		this.secondaryCard = secondaryCard;
		this.contentLayout = contentLayout;
		this.statusIcon = statusIcon;
		this.fragmentContainer = fragmentContainer;
		this.sessionItem = sessionItem;
		this.statusText = statusText;
	}

	public abstract void setConnectionModel(ConnectionViewModel connectionModel);

	public abstract void setLabelModel(StringsViewModel labelModel);

	public abstract void setLogListModel(DetailsViewModel logListModel);

	/**
	 * Of the four setters, only the status model has no matching field declared in this class.
	 */
	public abstract void setStatusModel(ConfigViewModel statusModel);

}
