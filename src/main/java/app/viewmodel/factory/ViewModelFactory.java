package app.viewmodel.factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Looks up a ViewModel by exact class match against the registered initializers; only the
 * creation-extras path is supported.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {
	public final ViewModelInitializer<?>[] initializers;

	public ViewModelFactory(final ViewModelInitializer<?>... initializers) {
		this.initializers = initializers;
	}

	@Override
	public final ViewModel create(final Class model, final CreationExtras extras) {
		ViewModel result = null;
		// Every entry is checked, so when two initializers share a class the last match wins.
		for (final ViewModelInitializer<?> entry : initializers) {
			if (Intrinsics.areEqual(entry.modelClass, model)) {
				final Object value = entry.factory.invoke(extras);
				// A factory result that is not a ViewModel counts as no result and ends in the
				// exception below.
				result = value instanceof ViewModel ? (ViewModel) value : null;
			}
		}
		// Both "no initializer for the class" and "initializer returned a non-ViewModel" land here.
		if (result == null)
			throw new IllegalArgumentException(new StringBuilder("No initializer set for given class ").append(model.getName()).toString());
		return result;
	}

	@Override
	public final ViewModel create(final Class model) {
		// The no-extras create path always throws; callers must pass extras.
		throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
	}
}
