/*
 * Marker for type arguments; declares no members beyond those of Element2.
 */
package app.meta;

public interface TypeArgumentDescriptor extends Element2 {
}
