package com.lormeren.video.business.ralmevel

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.lormeren.video.R
import com.lormeren.video.composedNodes
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.lormeren.video.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.LocalDarkTheme

/** The fast-clip processing page shows a back button in its top bar, and it goes back; the input page's prompt takes 1000 characters at most. */
@RunWith(RobolectricTestRunner::class)
class RalmeVelProcessingScreenTest {
    @Test
    fun processingPageGoesBack() {
        var back = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { // as RalmeVelScreen composes it once the sent clips failed
            CompositionLocalProvider(LocalDarkTheme provides true) {
                val failed = RalmeVelUiState(mode = RalmeVelUiState.Mode.Processing, errorState = RalmeVelUiState.ErrorState("offline"))
                RalmeVelScreenView(failed, { back++ }, {}, {}, {}, {}, {}, {}) // failed: no endless spinner to settle
            }
        }
        settleMainLooper()
        val nodes = activity.composedNodes()
        val glyph = activity.getString(R.string.icon_back)
        nodes.tap(glyph)
        assertEquals(1, back)
    }

    @Test
    fun promptStopsAtAThousandCharacters() {
        startAppProcess() // the limit's toast reads the app context
        val prompts = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalDarkTheme provides true) {
                RalmeVelScreenView(RalmeVelUiState(), {}, {}, { prompts += it }, {}, {}, {}, {})
            }
        }
        settleMainLooper()
        activity.composedNodes().tap(activity.getString(R.string.ai_clip_video_hint_1)) // a hint opens the field for typing
        settleMainLooper()
        activity.composedNodes().single { it.config.getOrNull(SemanticsProperties.TestTag) == "ai_clip_prompt_text_field" }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("a".repeat(1005)))
        settleMainLooper()
        assertEquals(1000, prompts.last().length)
    }
}
