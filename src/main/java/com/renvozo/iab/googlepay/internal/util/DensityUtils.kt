package com.renvozo.iab.googlepay.internal.util

import android.content.res.Resources
import android.text.TextUtils
import billing2.BillingParams

/**
 * dp to pixel conversions against the display density, and the check of payment parameters before
 * a purchase is reported.
 */
object DensityUtils {
    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /** Rounds to the nearest pixel, e.g. 8dp at density 2.75 gives 22. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * density

    @JvmStatic
    fun dpToPxInt(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dipToPx(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2pxFloat(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2pxF(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2Pixel(dp: Float): Float = dpToPx(dp)

    /**
     * Parameters can be reported to the server only with a merchant, a gid, a sku type and, for
     * anything but a subscription, an order id.
     */
    @JvmStatic
    fun isValid(params: BillingParams?): Boolean {
        if (params == null) return false
        if (params.merchantId <= 0 || TextUtils.isEmpty(params.gid) || TextUtils.isEmpty(params.skuType)) return false
        return "subs" == params.skuType || !TextUtils.isEmpty(params.orderId)
    }
}
