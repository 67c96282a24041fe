package com.lormeren.video.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorUtilsTest {
    @Test
    fun argbMovesAlphaToTheLowByte() {
        assertEquals(0xFF000080.toInt(), ColorUtils.argb2Rgba(0x80FF0000.toInt()))
    }

    @Test
    fun rgbaReadsHexTextAndAddsOpaqueAlpha() {
        assertNull(ColorUtils.rgba(""))
        assertEquals(0xFF0000FF.toInt(), ColorUtils.rgba("0xff0000"))
    }
}
