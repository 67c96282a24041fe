package com.lormeren.video.business.bodytune

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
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

/** The body-tune top bar's right button exports, as BodyTuneScreenView hands it onExportClick. */
@RunWith(RobolectricTestRunner::class)
class BodyTuneTopBarTest {
    @Test
    fun rightButtonExports() {
        var exported = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { BodyTuneTopBar({}, { exported++ }).invoke(currentComposer, 0) }
        settleMainLooper()
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        walk((root.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode)
        val right = activity.getString(R.string.back)
        nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.map { text -> text.text } == listOf(right) }
            .config[SemanticsActions.OnClick].action!!()
        assertEquals(1, exported)
    }
}
