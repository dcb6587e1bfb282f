package app.viewmodel.factory;

import androidx.lifecycle.e0_2;
import androidx.lifecycle.g0_2;

import s4.g_2;

/**
 * Looks up a ViewModel by exact class match against the registered initializers; only the
 * creation-extras path is supported.
 */
public final class ViewModelFactory implements g0_2.b_2 {
	public final ViewModelInitializer<?>[] initializers;

	public ViewModelFactory(final ViewModelInitializer<?>... initializers) {
		this.initializers = initializers;
	}

	@Override
	public final e0_2 b(final Class model, final MutableExtras extras) {
		e0_2 result = null;
		// Every entry is checked, so when two initializers share a class the last match wins.
		for (final ViewModelInitializer<?> entry : initializers) {
			if (g_2.a(entry.modelClass, model)) {
				@SuppressWarnings("unchecked") final ViewModelInitializer<e0_2> initializer = (ViewModelInitializer<e0_2>) entry;
				final Object value = initializer.factory.d(extras);
				// A factory result that is not an e0_2 counts as no result and ends in the
				// exception below.
				result = value instanceof e0_2 ? (e0_2) value : null;
			}
		}
		// Both "no initializer for the class" and "initializer returned a non-e0_2" land here.
		if (result == null)
			throw new IllegalArgumentException(new StringBuilder("No initializer set for given class ").append(model.getName()).toString());
		return result;
	}

	@Override
	public final e0_2 a(final Class model) {
		// The no-extras create path always throws; callers must go through b with extras.
		throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
	}
}
