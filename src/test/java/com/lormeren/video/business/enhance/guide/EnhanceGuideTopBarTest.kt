package com.lormeren.video.business.enhance.guide

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import com.lormeren.video.R
import com.lormeren.video.composedNodes
import com.lormeren.video.settleMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.themeColors

/** The enhance guide's top bar draws its back icon in the colour and size the page hands it. */
@RunWith(RobolectricTestRunner::class)
class EnhanceGuideTopBarTest {
    @Test
    fun backIconIsDrawnInTheTextColour() {
        var textColor = Color.Unspecified
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            textColor = themeColors.textColor
            GuideTopBarComposable {}.invoke(currentComposer, 0)
        }
        settleMainLooper()
        val back = activity.composedNodes().single {
            it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(activity.getString(R.string.icon_back))
        }
        val layouts = mutableListOf<TextLayoutResult>()
        back.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        assertEquals(textColor, layouts.single().layoutInput.style.color)
        assertEquals(24.sp, layouts.single().layoutInput.style.fontSize)
    }
}
