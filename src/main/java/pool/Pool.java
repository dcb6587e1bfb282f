/*
 * Contract for pools that hand out instances and take them back.
 */
package pool;

public interface Pool<T> {

  boolean release(T instance);

  T acquire();
}
