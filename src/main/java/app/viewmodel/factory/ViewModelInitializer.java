package app.viewmodel.factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.z_2$d;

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
		// Every initializer shares the same z_2$d.d factory, cast to this T; modelClass alone
		// tells entries apart.
		this.factory = (Function1<CreationExtras, T>) (Function1) z_2$d.d;
	}
}
