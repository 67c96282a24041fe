/*
 * Empty generic marker interface with type parameter T and no methods.
 */
package transport.event;

public interface PayloadMarker<T> {
}
