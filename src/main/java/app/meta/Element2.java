package app.meta;

/**
 * A node of a described program; every descriptor in this package is one.
 */
public interface Element2 {
}
