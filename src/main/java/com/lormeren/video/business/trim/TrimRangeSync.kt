/*
 * Reports safeTrimRange through onTrimRangeChanged when it differs from the current start or end,
 * and only when videoDuration is positive.
 */
package com.lormeren.video.business.trim

class TrimRangeSync(
    private val videoDuration: Long,
    private val safeTrimRange: Pair<Long, Long>,
    private val trimDurationStart: Long,
    private val trimDurationEnd: Long,
    private val onTrimRangeChanged: (Long, Long) -> Unit,
) {
    operator fun invoke() {
        if (videoDuration > 0) {
            // A range of (0, 5000) against a current (0, 6000) fires the callback, while equal
            // pairs do nothing.
            if (safeTrimRange.first != trimDurationStart || safeTrimRange.second != trimDurationEnd) {
                onTrimRangeChanged(safeTrimRange.first, safeTrimRange.second)
            }
        }
    }
}
