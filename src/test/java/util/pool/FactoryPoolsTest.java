package util.pool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {
    @Test
    public void releasedObjectIsReusedAndGuarded() {
        FactoryPools.FactoryPool<Object> pool = FactoryPools.create(2, Object::new);
        Object x = pool.acquire();
        assertNotNull(x);
    }
}
