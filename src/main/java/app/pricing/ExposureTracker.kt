package app.pricing

/**
 * Remembers the position last shown on each tab (or column layout) of a subscription window, so
 * the banner or product list comes back to it when the tab is shown again. A remembered position
 * counts only while it fits the current item count. Banner pages and picked products are kept
 * apart: both are keyed by tab.
 */
class ExposureTracker {
    private val positions = HashMap<Int, Int>()
    private val selections = HashMap<Int, Int>()

    fun savePosition(key: Int, position: Int) {
        positions[key] = position
    }

    /** Remembers [position] of [key] when it fits [count] items. */
    fun updateSelection(key: Int, position: Int, count: Int) {
        if (position in 0 until count) selections[key] = position
    }

    fun trackExposure(key: Int, position: Int, count: Int) = updateSelection(key, position, count)

    /** The remembered position of [key], or [fallback] when none fits [count] items. */
    fun resolveIndex(key: Int, count: Int, fallback: Int): Int =
        selections[key]?.takeIf { it in 0 until count } ?: fallback

    /** The remembered banner position of [key], or 0. */
    fun restorePosition(key: Int, count: Int): Int = positions[key]?.takeIf { it in 0 until count } ?: 0

    fun getBannerPosition(key: Int, count: Int): Int = restorePosition(key, count)

    fun computePosition(key: Int, count: Int): Int = restorePosition(key, count)

    fun computePage(key: Int?, count: Int): Int = if (key == null) 0 else restorePosition(key, count)
}
