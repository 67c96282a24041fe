/*
 * Class contract plus a Sequence of bound references and its own name.
 */
package app.meta;

import kotlin.sequences.Sequence;

public interface TypeParameterDescriptor extends ClassDescriptor {

    public Sequence<TypeReferenceDescriptor> getBounds();
    public Name getName();
}
