package app.pricing

import android.content.Context
import android.content.res.Configuration

/** Screen measures the subscription pages size their banners and lists by. */
object ScreenUtils {
    /** The height of the display in pixels, as the app's resources see it. */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
