package app.meta;

/**
 * The declaration that a type reference points at.
 */
public interface DeclarationElement {
}
