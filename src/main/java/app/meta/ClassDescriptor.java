/*
 * Contract for a class: enclosing class, package name, qualified and simple names, and its type
 * parameters.
 */
package app.meta;

import java.util.List;

public interface ClassDescriptor extends Element2 {

    public ClassDescriptor getContainingClass();
    public Name getPackageName();
    public Name getQualifiedName();
    public Name getSimpleName();
    public List<TypeParameterDescriptor> getTypeParameters();
}
