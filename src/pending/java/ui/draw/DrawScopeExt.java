/*
 * Adds drawContent to DrawScope; DrawScope's drawPathSimple and drawRoundRect helpers require this
 * extended type.
 */
package ui.draw;

public interface DrawScopeExt extends DrawScope {
    void drawContent();
}
