/*
 * Contract for an annotation: its classifier's name and its argument list.
 */
package app.meta;

import java.util.List;

public interface AnnotationDescriptor extends Element2 {

    public Name getClassifier();
    public List<AnnotationArgument> getArguments();
}
