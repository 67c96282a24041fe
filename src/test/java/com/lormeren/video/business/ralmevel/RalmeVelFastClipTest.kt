package com.lormeren.video.business.ralmevel

import android.content.ContentUris
import android.provider.MediaStore.Video.Media
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.launchToHome
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.storageClip
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Home's AI Clip with three clips of the gallery and a prompt: the send compresses each clip (the album hands over its
 * content URI), uploads it and starts the AI task, whose clips (each whole clip) the result screen shows; their save
 * (the top bar's Share, over the format sheet) puts each into the gallery and opens the save screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: the result screen's thumbnails read the clips' frames on Glide's threads
class RalmeVelFastClipTest {
    @Test
    fun threeClipsComeBackAsClipsThatSave() = runBlocking<Unit> {
        val activity = launchToHome()
        reviveComposeDispatcher() // the result screen composes its loaded result
        val app = RuntimeEnvironment.getApplication()
        // three 6 s clips of the phone's gallery, each its own bytes
        val clips = (1..3).map { n -> storageClip("clip$n.mp4", 6_000, bytes = ByteArray(2048) { (it * n).toByte() }) }
        fun View.tap(match: (SemanticsNode) -> Boolean) = semanticsNodes().first { SemanticsActions.OnClick in it.config && match(it) }
            .config[SemanticsActions.OnClick].action!!()
        fun SemanticsNode.shows(text: Int) = activity.getString(text) in config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        fun SemanticsNode.tagged(tag: String) = config.getOrNull(SemanticsProperties.TestTag) == tag
        val screen = activity.window.decorView

        screen.tap { it.shows(R.string.home_quick_fast_clip) }
        settleUntil { activity.shownScreen() is RalmeVelScreen }
        val album = GlobalContext.get().get<AlbumRepository>()
        album.updateMedias(clips) // the album's three picks
        (activity.shownScreen() as RalmeVelScreen).stateHolder.updatePrompt("harbour at dawn")
        settleMainLooper()
        screen.tap { it.tagged("ai_clip_send_button") }
        settleUntil { activity.shownScreen() is RalmeVelResultScreen }
        val result = (activity.shownScreen() as RalmeVelResultScreen).stateHolder.uiState.value.result!!
        assertEquals(clips.map { it.id to 6_000L }, result.clips.map { it.source.id to it.trimEndMs - it.trimStartMs })

        screen.tap { it.tagged("ai_clip_result_save") } // Share: the format sheet for every clip
        settleMainLooper()
        WindowManagerGlobal.getInstance().windowViews.last().tap { it.shows(R.string.select_format_save) } // the format sheet's
        settleUntil { activity.shownScreen() is SaveScreen }
        // each clip's gallery entry, published, holds the clip's bytes
        val saved = app.contentResolver.query(Media.EXTERNAL_CONTENT_URI, arrayOf(Media._ID), "${Media.RELATIVE_PATH} LIKE ? AND ${Media.IS_PENDING} = 0",
            arrayOf("Movies/%"), Media._ID)!!.use { row -> generateSequence { if (row.moveToNext()) ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, row.getLong(0)) else null }.toList() }
        assertEquals(clips.map { File(it.path).readBytes().toList() }, saved.map { app.contentResolver.openInputStream(it)!!.use { s -> s.readBytes().toList() } })

        (activity.shownScreen() as SaveScreen).navController.openScreen(HomeScreen) // back home: the stack above it pops
        settleMainLooper()
        val projects = GlobalContext.get().get<RalmeVelProjectRepository>()
        projects.removeAndDelete(projects.findProject(result.draftId)!!) // later tests count the stored projects
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test
}
