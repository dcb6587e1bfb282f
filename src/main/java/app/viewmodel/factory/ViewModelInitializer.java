package app.viewmodel.factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.SavedStateHandlesVM;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a ViewModel class with the factory that builds it from creation extras.
 */
public final class ViewModelInitializer<T extends ViewModel> {
	public final Function1<CreationExtras, T> factory;
	public final Class<T> modelClass;

	@SuppressWarnings("unchecked")
	public ViewModelInitializer(final Class modelClass) {
		this.modelClass = modelClass;
		// Every initializer shares the same SavedStateHandlesVM factory, cast to this T; modelClass alone
		// tells entries apart.
		this.factory = extras -> (T) new SavedStateHandlesVM();
	}
}
