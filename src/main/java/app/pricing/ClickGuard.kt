package app.pricing

import android.os.SystemClock

/**
 * Swallows repeated taps: every check answers true (ignore the tap) when the previous accepted
 * tap was less than MIN_INTERVAL_MS ago, and remembers the tap otherwise. All names share one
 * clock, so a tap on one control also guards the others.
 */
object ClickGuard {
    private const val MIN_INTERVAL_MS = 500L
    private var lastClickTime = 0L

    @JvmStatic
    @Synchronized
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_INTERVAL_MS) return true
        lastClickTime = now
        return false
    }

    @JvmStatic
    fun isFastDoubleClick(): Boolean = isFastClick()

    @JvmStatic
    fun isDebounced(): Boolean = isFastClick()

    @JvmStatic
    fun check(): Boolean = isFastClick()

    @JvmStatic
    fun isAllowed(): Boolean = isFastClick()

    @JvmStatic
    fun canClick(): Boolean = isFastClick()
}
