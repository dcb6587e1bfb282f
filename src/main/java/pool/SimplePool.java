/*
 * Fixed-capacity stack of reusable instances. release pushes onto the top, and acquire pops the
 * most recently released instance, or returns null when empty.
 */
package pool;

public class SimplePool<T> implements Pool<T> {
  public final Object[] pool;

  public int size;

  public SimplePool(int maxPoolSize) {
    if (maxPoolSize <= 0) {
      throw new IllegalArgumentException("The max pool size must be > 0");
    }
    this.pool = new Object[maxPoolSize];
  }

  @Override
  @SuppressWarnings("unchecked")
  public T acquire() {
    if (size > 0) {
      final int lastPooledIndex = size - 1;
      T instance = (T) pool[lastPooledIndex];
      // Clearing the vacated slot drops the pool's reference to the instance it hands out.
      pool[lastPooledIndex] = null;
      size--;
      return instance;
    }
    return null;
  }

  @Override
  public boolean release(T instance) {
    // The duplicate check compares by identity and scans every held slot.
    if (isInPool(instance)) {
      throw new IllegalStateException("Already in the pool!");
    }
    // With capacity 2 and two instances held, a third release returns false and the pool does not
    // keep the object.
    if (size < pool.length) {
      pool[size] = instance;
      size++;
      return true;
    }
    return false;
  }

  private boolean isInPool(T instance) {
    for (int i = 0; i < size; i++) {
      if (pool[i] == instance) {
        return true;
      }
    }
    return false;
  }
}
