/*
 * Class contract that also exposes a declared type as a type reference.
 */
package app.meta;

public interface PropertyDescriptor extends ClassDescriptor {

    public TypeReferenceDescriptor getType();
}
