package com.lormeren.video.business.ralmevel

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.settleMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.LocalDarkTheme

/** The fast-clip processing page shows a back button in its top bar, and it goes back. */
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
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        walk((root.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode)
        val glyph = activity.getString(R.string.icon_back)
        nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.map { text -> text.text } == listOf(glyph) }
            .config[SemanticsActions.OnClick].action!!()
        assertEquals(1, back)
    }
}
