/*
 * Immutable holder for a single object reference, which may be null.
 */
package bradeza;

public final class ObjectWrapper {
    public final Object value;

    public ObjectWrapper(final Object value) {
        this.value = value;
    }
}
