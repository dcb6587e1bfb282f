/*
 * Backs a Kotlin platform random with the calling thread's ThreadLocalRandom, which is fetched
 * anew on each getImpl call.
 */
package random.source;

import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {


    @Override
    public final java.util.Random getImpl() {
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }

}
