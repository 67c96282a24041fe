package device

import android.content.res.Resources

/**
 * Screen facts the purchase window lays itself out by.
 */
object DeviceUtil {
    /** Screens shorter than this (in dp) get the compact header spacing. */
    private const val COMPACT_HEIGHT_DP = 700

    /** True on short screens, measured in dp from the display the app runs on. */
    @JvmStatic
    fun isCompactScreen(): Boolean {
        val metrics = Resources.getSystem().displayMetrics
        return metrics.heightPixels / metrics.density < COMPACT_HEIGHT_DP
    }
}
