package com.lormeren.video.business.trim

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrimRangeCallbackTest {

    private fun report(start: Float, end: Float, dragging: Boolean, limitMs: Long?): Pair<Long, Long> {
        var result = 0L to 0L
        val callback = TrimRangeCallback(10_000L, limitMs, { s: Any?, e: Any? ->
            result = (s as Long) to (e as Long)
        }, mutableStateOf(dragging))
        callback.invoke(start, end)
        return result
    }

    @Test
    fun handleMovesAreKeptInsideTheLimit() {
        assertEquals(1_000L to 7_000L, report(0.1f, 0.9f, dragging = false, limitMs = 6_000L))
        assertEquals(1_000L to 9_000L, report(0.1f, 0.9f, dragging = false, limitMs = null))
    }

    @Test
    fun aDraggedSelectionKeepsItsLengthAtTheEnd() {
        assertEquals(6_000L to 10_000L, report(0.7f, 1.1f, dragging = true, limitMs = 6_000L))
    }
}
