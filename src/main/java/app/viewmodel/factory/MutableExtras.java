/*
 * Writable CreationExtras: the constructor copies every entry of the given extras, or of the empty
 * extras, into its own map, and get and put read and write that map.
 */
package app.viewmodel.factory;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class MutableExtras extends CreationExtras {
	public MutableExtras() {
		this(Empty.INSTANCE);
	}

	public MutableExtras(final CreationExtras initialExtras) {
		super();
		getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
	}

	public final <T> T get(final Key<T> key) {
		//noinspection unchecked
		return (T) getMap$lifecycle_viewmodel_release().get(key);
	}

	public final <T> void put(final Key<T> key, final T value) {
		getMap$lifecycle_viewmodel_release().put(key, value);
	}
}
