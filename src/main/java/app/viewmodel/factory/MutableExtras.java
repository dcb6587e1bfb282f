package app.viewmodel.factory;

/**
 * Writable creation extras backed by the inherited map.
 */
public final class MutableExtras extends CreationExtras {
	public MutableExtras() {
		this(Empty.INSTANCE);
	}

	public MutableExtras(final CreationExtras initialExtras) {
		super();
		// Copies the entries, so later puts here do not touch initialExtras' map.
		map.putAll(initialExtras.map);
	}

	public final <T> T get(final Key<T> key) {
		//noinspection unchecked
		return (T) map.get(key);
	}

	public final <T> void put(final Key<T> key, final T value) {
		map.put(key, value);
	}
}
