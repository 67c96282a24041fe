package app.meta;

/**
 * The simple or qualified name of a described declaration.
 */
public interface Name {
}
