/*
 * Two static helpers: one returns the ordinal of BlendMode.DST_ATOP; the other hands attrs, the
 * attribute set and the typed array to CoordinatorLayout.saveAttributeDataForStyleable with a
 * fixed default style attribute and 0 as the default style resource.
 */
package app.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorStyleableHelper {
    public static int dstAtopOrdinal() {
        return BlendMode.DST_ATOP.ordinal();
    }

    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, final int[] attrs, final AttributeSet attrSet, TypedArray array) {
        // 2130968952 is the default style attribute resource id
        coordinatorLayout.saveAttributeDataForStyleable(context, attrs, attrSet, array, 2130968952, 0);
    }
}
