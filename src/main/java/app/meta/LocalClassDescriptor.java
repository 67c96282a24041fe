/*
 * Marker for local classes; adds no members to the class contract.
 */
package app.meta;

public interface LocalClassDescriptor extends ClassDescriptor, Element2 {
}
