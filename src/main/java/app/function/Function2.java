/*
 * Function type taking two arguments and returning R through apply.
 */
package app.function;

public interface Function2<P1, P2, R> {

    R apply(P1 first, P2 second);
}
