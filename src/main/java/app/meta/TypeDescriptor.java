/*
 * Type contract: classifier, nullability flag and type arguments; not an Element2.
 */
package app.meta;

import java.util.List;

public interface TypeDescriptor {

    public ClassDescriptor getClassifier();
    public boolean isNullable();
    public List<TypeArgumentDescriptor> getArguments();
}
