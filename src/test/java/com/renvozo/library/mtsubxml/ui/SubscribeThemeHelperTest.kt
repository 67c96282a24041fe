package com.renvozo.library.mtsubxml.ui

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.lormeren.video.R
import com.lormeren.video.subscriptionHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscribeThemeHelperTest {

    @Test
    fun footerTextTakesTheThemesPrimaryTextColor() {
        val themed = ContextThemeWrapper(subscriptionHost(), R.style.AppTheme)
        val footerText = TextView(themed)
        val root = FrameLayout(themed).apply {
            addView(FrameLayout(themed).apply { id = 2131362433; addView(footerText) })
        }
        SubscribeThemeHelper.applyTheme(root, themed, serve = null)
        val expected = themed.obtainStyledAttributes(intArrayOf(android.R.attr.textColorPrimary))
            .let { val c = it.getColorStateList(0)!!.defaultColor; it.recycle(); c }
        assertEquals(expected, footerText.currentTextColor)
    }
}
