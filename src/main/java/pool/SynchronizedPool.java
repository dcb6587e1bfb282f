/*
 * SimplePool whose acquire and release run the inherited logic while holding one lock object, so
 * calls from different threads never interleave inside them.
 */
package pool;

public final class SynchronizedPool<T> extends SimplePool<T> {
  public final Object lock = new Object();

  public SynchronizedPool(int maxPoolSize) {
    super(maxPoolSize);
  }

  @Override
  public final boolean release(T obj) {
    synchronized (this.lock) {
      boolean release = super.release(obj);
      return release;
    }
  }

  @Override
  public final T acquire() {
    synchronized (this.lock) {
      T acquire = super.acquire();
      return acquire;
    }
  }
}
