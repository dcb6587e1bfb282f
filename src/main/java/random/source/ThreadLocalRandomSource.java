package random.source;

import java.util.concurrent.ThreadLocalRandom;

import rng.DelegatingRandom;

public final class ThreadLocalRandomSource extends DelegatingRandom {


    @Override
    public final java.util.Random getDelegate() {
        final ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }

}
