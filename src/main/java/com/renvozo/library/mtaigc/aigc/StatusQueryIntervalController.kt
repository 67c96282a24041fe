/*
 * Supplies the wait before each status poll. It first walks a list of intervals taken from the
 * token's statusQuery settings. When the list runs out, it returns the retry duration and restarts
 * the list. After retry.times rounds, or 3 when unset, it returns -1 to signal the limit.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.token.TokenItem

internal class StatusQueryIntervalController(private val tokenItem: TokenItem) {
    private val maxRetries: Int
    private var durationIndex = 0
    private var retryCount = 0

    init {
        maxRetries = tokenItem.retry?.times ?: 3
    }

    /**
     * Built on first use. Comma-separated durations take priority; otherwise default and times
     * fill the list. When the settings are absent or fail to parse, values from before the failure
     * remain, and an empty list falls back to 3 entries of 2000 ms.
     */
    private val retryDurations = lazy {
        val durations: MutableList<Int> = ArrayList<Int>()
        var msDuration = 2000
        var msTimes = 3
        try {
            val durationsText = tokenItem.statusQuery?.durations
            if (durationsText != null) {
                val durationTexts = durationsText.split(",")
                for (durationText in durationTexts) {
                    if (durationText.isNotEmpty()) {
                        durations.add(durationText.toInt())
                    }
                }
            } else {
                val defaultText = tokenItem.statusQuery?.default
                if (defaultText != null) {
                    msDuration = defaultText.toInt()
                }
                val statusQuery = tokenItem.statusQuery
                if (statusQuery != null) {
                    msTimes = statusQuery.times
                }
            }
        } catch (e: Exception) {
            // 配置解析失败时使用默认间隔
        }
        if (durations.isEmpty()) {
            for (i in 0 until msTimes) {
                durations.add(msDuration)
            }
        }
        durations
    }

    fun nextInterval(): Int {
        // 依次使用配置的轮询间隔
        if (durationIndex < retryDurations.value.size) {
            durationIndex++
            return retryDurations.value[durationIndex - 1]
        }
        // With maxRetries 3 and two listed intervals, successive calls give: two intervals, the
        // pause, two intervals, the pause, two intervals, then -1.
        if (++retryCount >= maxRetries) {
            return -1
        }
        durationIndex = 0
        return tokenItem.retry?.duration ?: 0
    }

}
