/*
 * Declares a type whose instances return a Copyable from copy.
 */
package app.coroutines;

public interface Copyable {
  Copyable copy();
}
