package app.viewmodel.factory;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.z_2$d;

import app.function.l_2;

/**
 * Pairs a ViewModel class with the factory that builds it from creation extras.
 */
public final class ViewModelInitializer<T extends e0_2> {
	public final l_2<CreationExtras, T> factory;
	public final Class<T> modelClass;

	@SuppressWarnings("unchecked")
	public ViewModelInitializer(final Class modelClass) {
		this.modelClass = modelClass;
		// Every initializer shares the same z_2$d.d factory, cast to this T; modelClass alone
		// tells entries apart.
		this.factory = (l_2<CreationExtras, T>) (l_2) z_2$d.d;
	}
}
