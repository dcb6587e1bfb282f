package androidx.lifecycle;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

/**
 * The shared initializer of SavedStateHandlesVM: whatever the extras, a new empty holder.
 */
public final class z_2$d implements Function1<CreationExtras, SavedStateHandlesVM> {
	public static final z_2$d d = new z_2$d();

	@Override
	public final SavedStateHandlesVM invoke(final CreationExtras extras) {
		return new SavedStateHandlesVM();
	}
}
