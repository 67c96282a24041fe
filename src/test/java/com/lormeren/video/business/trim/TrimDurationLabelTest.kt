package com.lormeren.video.business.trim

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.lormeren.video.composedNodes
import com.lormeren.video.settleMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The trim strip's duration label is drawn in the weight and alignment its Java call passes (W500, centred). */
@RunWith(RobolectricTestRunner::class)
class TrimDurationLabelTest {
    @Test
    fun labelKeepsItsWeightAndAlignment() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { TrimDurationLabel(1200L to 3700L).invoke(currentComposer, 0) }
        settleMainLooper()
        val label = activity.composedNodes().single { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("2s") }
        val layouts = mutableListOf<TextLayoutResult>()
        label.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        assertEquals(FontWeight.W500, layouts.single().layoutInput.style.fontWeight)
        assertEquals(TextAlign.Center, layouts.single().layoutInput.style.textAlign)
    }
}
