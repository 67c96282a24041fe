/*
 * Base layout modifier node whose four intrinsic size queries are final and pass straight to the
 * wrapped measurable with the same size, ignoring the scope. Subclasses can change only
 * measurement, so they cannot alter what parent layouts learn from these queries.
 */
package androidx.compose.animation;

public abstract class D_2 extends androidx.compose.ui.Modifier.Node implements androidx.compose.ui.node.LayoutModifierNode {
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
