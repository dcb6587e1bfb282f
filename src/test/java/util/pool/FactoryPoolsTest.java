package util.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static final class Item implements FactoryPools.Poolable {
        final StateHolder.ReleaseGuard guard = new StateHolder.ReleaseGuard();

        @Override public StateHolder.ReleaseGuard getTracker() { return guard; }
    }

    @Test
    public void releasedItemIsGuardedUntilReacquired() {
        FactoryPools.FactoryPool<Item> pool = FactoryPools.create(2, Item::new);
        Item item = pool.acquire();
        assertNotNull(item);
        item.getTracker().checkNotReleased();
        assertTrue(pool.release(item));
        assertEquals("Already released",
                assertThrows(IllegalStateException.class, () -> item.getTracker().checkNotReleased()).getMessage());
        assertSame(item, pool.acquire());
        item.getTracker().checkNotReleased();
    }
}
