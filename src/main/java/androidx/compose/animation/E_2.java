/*
 * Does the same pass-through as D_2, but for the LayoutModifier interface instead of a
 * Modifier.Node. Each of the four intrinsic width and height queries is final and returns the
 * measurable's own answer for the given size, with the scope unused. Subclasses supply only the
 * measurement itself.
 */
package androidx.compose.animation;

public abstract class E_2 implements androidx.compose.ui.layout.LayoutModifier {
    @Override
    public final int minIntrinsicWidth(androidx.compose.ui.layout.IntrinsicMeasureScope scope, androidx.compose.ui.layout.IntrinsicMeasurable measurable, int size) {
        return measurable.minIntrinsicWidth(size);
    }

    @Override
    public final int minIntrinsicHeight(androidx.compose.ui.layout.IntrinsicMeasureScope scope, androidx.compose.ui.layout.IntrinsicMeasurable measurable, int size) {
        return measurable.minIntrinsicHeight(size);
    }

    @Override
    public final int maxIntrinsicWidth(androidx.compose.ui.layout.IntrinsicMeasureScope scope, androidx.compose.ui.layout.IntrinsicMeasurable measurable, int size) {
        return measurable.maxIntrinsicWidth(size);
    }

    @Override
    public final int maxIntrinsicHeight(androidx.compose.ui.layout.IntrinsicMeasureScope scope, androidx.compose.ui.layout.IntrinsicMeasurable measurable, int size) {
        return measurable.maxIntrinsicHeight(size);
    }
}
