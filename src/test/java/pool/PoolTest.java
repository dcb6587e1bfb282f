package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import org.junit.Test;

public class PoolTest {

    @Test
    public void simplePoolIsLifoAndBounded() {
        SimplePool<Object> pool = new SimplePool<>(2);
        Object o1 = new Object(), o2 = new Object(), o3 = new Object();
        assertTrue(pool.release(o1));
        assertTrue(pool.release(o2));
        assertFalse(pool.release(o3));
        assertSame(o2, pool.acquire());
        assertSame(o1, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void simplePoolRejectsDoubleReleaseAndNoCapacity() {
        SimplePool<Object> pool = new SimplePool<>(2);
        Object o = new Object();
        pool.release(o);
        assertEquals("Already in the pool!", assertThrows(IllegalStateException.class, () -> pool.release(o)).getMessage());
        assertEquals("The max pool size must be > 0",
                assertThrows(IllegalArgumentException.class, () -> new SimplePool<>(0)).getMessage());
    }

    @Test
    public void synchronizedPoolStaysConsistentUnderThreads() throws Exception {
        SynchronizedPool<Object> pool = new SynchronizedPool<>(4);
        List<Throwable> errors = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 8; t++) {
            Thread thread = new Thread(() -> {
                try {
                    for (int i = 0; i < 10000; i++) {
                        Object o = pool.acquire();
                        pool.release(o != null ? o : new Object());
                    }
                } catch (Throwable e) {
                    synchronized (errors) { errors.add(e); }
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) thread.join();
        assertTrue(errors.toString(), errors.isEmpty());
        assertTrue(pool.size <= 4);
        IdentityHashMap<Object, Boolean> seen = new IdentityHashMap<>();
        for (int i = 0; i < pool.size; i++) assertNull(seen.put(pool.pool[i], true));
    }

    @Test
    public void pairComparesBothComponents() {
        Pair<String, Integer> pair = new Pair<>("a", 1);
        assertTrue(pair.equals(new Pair<>("a", 1)));
        assertFalse(pair.equals(new Pair<>("a", 2)));
        assertFalse(pair.equals(null));
        assertEquals("a".hashCode() ^ 1, pair.hashCode());
        assertEquals(0, new Pair<>(null, null).hashCode());
        assertEquals("Pair{a 1}", pair.toString());
    }
}
