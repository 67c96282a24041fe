/*
 * Reports whether a pop is allowed, permitting fewer than frequency pops per window set by cycle
 * and restarting the window once it has elapsed.
 */
package com.lormeren.video.data.database.entity

import kotlinx.serialization.Serializable

@Serializable
data class Trigger(
    val cycle: Int,
    val frequency: Int,
    var popCount: Int = 0,
    var firstAppearTime: Long = 0L,

    ){

    /**
     * Reading this property has side effects: it may stamp firstAppearTime or reset popCount, but
     * never increments popCount.
     */
    val isNeedPop: Boolean get() {
        if (firstAppearTime == 0L && frequency > 0) {
            firstAppearTime = System.currentTimeMillis()
            return true
        }

        val cycleTime = System.currentTimeMillis()
        val cycleMillis = when (cycle) {
            1 -> 1L * 24 * 60 * 60 * 1000
            2 -> 7L * 24 * 60 * 60 * 1000
            3 -> 30L * 24 * 60 * 60 * 1000
            4 -> 365L * 24 * 60 * 60 * 1000
            else -> 0L
        }
        // With any other cycle the window length is 0, so the window resets on every read; e.g.
        // frequency 3 then always yields true.
        if (cycleTime - firstAppearTime >= cycleMillis) {
            popCount = 0
            firstAppearTime = cycleTime
        }

        return popCount < frequency
    }

}
