/*
 * Wraps a thread-safe fixed-size pool so an empty pool falls back to a factory that makes a new
 * instance. Poolable instances carry a release flag that is set on release and cleared on acquire,
 * letting code detect use after release. A resetter runs on each instance before it goes back to
 * the pool.
 */
package util.pool;

import android.util.Log;

import pool.SynchronizedPool;
import pool.Pool;

import app.proxy.TextHelpers;

public final class FactoryPools {

    /**
     * Shared by every pool made through create, so returned instances keep whatever state they
     * had.
     */
    public static final Resetter<Object> NOOP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };


    public static FactoryPool create(
            int size, Factory factory
    ) {
        // The size fixes how many released instances the pool can hold for reuse.
        SynchronizedPool delegate =
                new SynchronizedPool<>(size);
        return new FactoryPool<>(
                delegate, factory, NOOP_RESETTER
        );
    }


    public static final class FactoryPool<T> implements Pool<T> {

        public final Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(
                SynchronizedPool delegate, Factory<T> factory,
                Resetter<T> resetter
        ) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }


        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getTracker().released = true;
            }
            // Flagging and resetting happen before the delegate call, so they run even when the
            // delegate does not keep the instance.
            resetter.reset(instance);
            return delegate.release(instance);
        }


        @Override
        public T acquire() {
            T result = delegate.acquire();

            // A null from the delegate means nothing was stored; a new instance is made and, if
            // verbose logging is on for the FactoryPools tag, its class is logged.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", TextHelpers.startBuilder("Created new ")
                            .append(result.getClass()).toString());
                }
            }
            // Cleared for reused and new instances alike, so checkNotReleased on the tracker
            // passes until the next release.
            if (result instanceof Poolable) {
                ((Poolable) result).getTracker().released = false;
            }
            return result;
        }
    }


    public interface Poolable {

        /**
         * The pool flips this tracker's released flag on each acquire and release.
         */
        StateHolder.ReleaseGuard getTracker();
    }


    public interface Factory<T> {

        T create();
    }


    public interface Resetter<T> {

        void reset(T object);
    }
}
