/*
 * Contract for one annotation argument: its name and an untyped Object value.
 */
package app.meta;

public interface AnnotationArgument extends Element2 {

    public Name getName();
    public Object getValue();
}
