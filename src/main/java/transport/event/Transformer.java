/*
 * Generic single-method function mapping a value of type T to a value of type U.
 */
package transport.event;

public interface Transformer<T, U> {
    U apply(T t);
}
