/*
 * Counts emissions and gives a one-millisecond, default-amplitude vibration for every value after
 * the first; the values themselves are ignored.
 */
package com.lormeren.video.business.home

import android.os.VibrationEffect
import kotlinx.coroutines.flow.FlowCollector

class VibrationCollector(
    private val screen: HomeScreen,
) : FlowCollector<Number> {

    private var count: Int = 0

    override suspend fun emit(value: Number) {
        val currentCount = count
        count = currentCount + 1
        // After Int.MAX_VALUE emissions the counter wraps negative and this throws.
        if (currentCount < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        // 首次收到的值不触发震动
        if (currentCount == 0) {
            return
        }
        // Cancelling first stops any vibration still running, so rapid emissions restart the pulse
        // rather than overlap.
        screen.vibrator.cancel()
        screen.vibrator.vibrate(
            VibrationEffect.createOneShot(1L, -1),
        )
    }
}
