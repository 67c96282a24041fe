package com.lormeren.video.business.devil.materialenv

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.lormeren.video.composedNodes
import com.lormeren.video.data.datasource.api.duffle.DuffleConfig
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.lormeren.video.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import theme.LocalDarkTheme

/** The material env panel, rerun through its restart wrapper: Apply, Reset and the pre-release code reach their own handlers. */
@RunWith(RobolectricTestRunner::class)
class MaterialEnvConfigContentTest {
    @Test
    fun eachControlReachesItsOwnHandler() {
        startAppProcess()
        val calls = mutableListOf<String>()
        val content = MaterialEnvConfigContent(DuffleConfig(), { calls += "debug $it" }, { calls += "platform $it" },
            { calls += "code $it" }, { calls += "preEnv $it" }, { calls += "apply" }, { calls += "reset" }, { calls += "dismiss" }, 0)
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        host.setContent { CompositionLocalProvider(LocalDarkTheme provides true) { content.invoke(currentComposer, 0) } }
        settleMainLooper()
        host.composedNodes().tap("应用")
        host.composedNodes().tap("恢复默认")
        host.composedNodes().single { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("pre1"))
        assertEquals(listOf("apply", "reset", "code pre1"), calls)
    }
}
