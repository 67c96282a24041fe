/*
 * Provides the shared DEFAULT style that DrawScope's helpers substitute when a style mask bit is
 * set.
 */
package ui.draw;

public final class DefaultDrawStyle extends DrawStyle {
    public static final DefaultDrawStyle DEFAULT = new DefaultDrawStyle();
}
