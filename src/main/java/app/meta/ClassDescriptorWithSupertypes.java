/*
 * Adds supertype references, exposed as a Kotlin Sequence, to the class contract.
 */
package app.meta;

import kotlin.sequences.Sequence;

public interface ClassDescriptorWithSupertypes extends ClassDescriptor, Element2 {

    public Sequence<TypeReferenceDescriptor> getSupertypes();
}
