/*
 * Checks that MutableExtras copies its entries and how ViewModelFactory dispatches. The factory
 * builds only classes it has an initializer for, and it needs CreationExtras to do so. An
 * unregistered class is named in the error it throws.
 */
package app.viewmodel.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.SavedStateHandlesVM;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import org.junit.Test;

public class ViewModelFactoryTest {

    /**
     * An anonymous key subclass, so lookups match this one instance.
     */
    static final CreationExtras.Key<String> KEY = new CreationExtras.Key<String>() { };

    @Test
    public void extrasAreCopiedNotShared() {
        MutableExtras first = new MutableExtras();
        assertNull(first.get(KEY));
        first.put(KEY, "v");
        // The copy constructor takes first's entries into its own storage, so putting "w" into
        // second leaves first with "v".
        MutableExtras second = new MutableExtras(first);
        second.put(KEY, "w");
        assertEquals("v", first.get(KEY));
        assertEquals("w", second.get(KEY));
    }

    @Test
    public void factoryBuildsOnlyRegisteredClassesWithExtras() {
        // Only SavedStateHandlesVM has an initializer.
        ViewModelProvider.Factory factory = new ViewModelFactory(new ViewModelInitializer<>(SavedStateHandlesVM.class));
        assertTrue(factory.create(SavedStateHandlesVM.class, new MutableExtras()) instanceof SavedStateHandlesVM);
        assertEquals("No initializer set for given class androidx.lifecycle.ViewModel",
                assertThrows(IllegalArgumentException.class,
                        () -> factory.create(ViewModel.class, new MutableExtras())).getMessage());
        // The one-argument create, without extras, is unsupported.
        assertThrows(UnsupportedOperationException.class, () -> factory.create(SavedStateHandlesVM.class));
    }
}
