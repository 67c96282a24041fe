package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.renvozo.library.mtsubxml.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BannerIndicatorTest {

    @Test
    fun theCurrentDotShowsOverTheTrack() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.mtsub_indicator_active_color, "#FFFF0000")
            .addAttribute(R.attr.mtsub_indicator_inactive_color, "#FF888888").build()
        val indicator = BannerIndicator(RuntimeEnvironment.getApplication(), attrs)
        indicator.cellCount = 3
        indicator.currentPosition = 0
        val bitmap = Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)
        indicator.draw(Canvas(bitmap))
        val radius = (indicator.resources.displayMetrics.density * 2f + 0.5f).toInt()
        assertEquals(Color.RED, bitmap.getPixel(radius * 4, radius)) // middle of the first dot
    }
}
