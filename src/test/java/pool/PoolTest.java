package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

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
}
