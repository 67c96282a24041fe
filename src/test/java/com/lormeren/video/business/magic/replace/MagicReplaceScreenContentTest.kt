package com.lormeren.video.business.magic.replace

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.lormeren.video.composedNodes
import com.lormeren.video.settleMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.LocalDarkTheme

/** The AI replace description field takes at most 140 characters: a longer text is not taken. */
@RunWith(RobolectricTestRunner::class)
class MagicReplaceScreenContentTest {
    @Test
    fun descriptionTakesAtMost140Characters() {
        val given = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalDarkTheme provides true) {
                MagicReplaceScreenContent(renderContent = {}, onLeadingContentClick = {}, onTrailingContentClick = {},
                    onTextFiledDone = {}, isTextFieldShow = true, onKeyBoardChanged = {}, onEditContentChanged = { given += it },
                    progressCallback = { _, _ -> }, onSliderThumbPressed = {}, onAutoModeSelected = {},
                    onDaubModeSelected = {}, onDaubConfirm = {})
            }
        }
        settleMainLooper()
        val field = activity.composedNodes().single { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("a".repeat(140)))
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("b".repeat(141)))
        assertEquals(listOf("a".repeat(140), "a".repeat(140)), given)
    }
}
