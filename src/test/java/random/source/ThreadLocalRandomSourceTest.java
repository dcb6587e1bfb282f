package random.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class ThreadLocalRandomSourceTest {

    @Test
    public void drawsFromTheThreadsRandom() {
        ThreadLocalRandomSource random = new ThreadLocalRandomSource();
        assertSame(ThreadLocalRandom.current(), random.getImpl());
        int n = random.nextInt(10);
        assertTrue(n >= 0 && n < 10);
        assertEquals(0, random.nextBits(0));
    }
}
