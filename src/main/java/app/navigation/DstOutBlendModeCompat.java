/*
 * Returns the ordinal of the platform constant BlendMode.DST_OUT.
 */
package app.navigation;

import android.graphics.BlendMode;

public final class DstOutBlendModeCompat {
    public static int dstOutOrdinal() {
        return BlendMode.DST_OUT.ordinal();
    }
}
