/*
 * Type reference exposing its declaring element and a resolve step to TypeDescriptor.
 */
package app.meta;

public interface TypeReferenceDescriptor extends Element2 {

    public DeclarationElement getElement();
    public TypeDescriptor resolve();
}
