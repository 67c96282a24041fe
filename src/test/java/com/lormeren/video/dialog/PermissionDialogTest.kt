package com.lormeren.video.dialog

import android.view.ViewGroup
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.launchToHome
import com.lormeren.video.settleMainLooper
import com.nordadex.androidx.permission.core.Permission
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The permission dialog's microphone row explains the recording permission with its own text.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {

    @Test
    fun theMicrophoneRowExplainsRecording() {
        val activity = launchToHome()
        val recomposer = Recomposer(Dispatchers.Main)
        val view = ComposeView(activity).apply {
            setParentCompositionContext(recomposer)
            setContent { PermissionItem(Permission.RECORD_AUDIO) }
        }
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        settleMainLooper()
        val texts = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode.all()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        recomposer.cancel()
        assertTrue(texts.toString(), activity.getString(R.string.common_permission_dialog_record_content) in texts)
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
}
