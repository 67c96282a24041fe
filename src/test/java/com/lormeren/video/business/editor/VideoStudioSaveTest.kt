package com.lormeren.video.business.editor

import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/**
 * The studio on a picked 8 s clip lays it out on the media kit's timeline: the timeline under the preview reads its
 * 8 s and its time pill takes taps; Save writes the clip (unchanged, as the media kit saves on this host) and the kit's
 * end of the save opens the save screen on the saved file, copied into a gallery entry of its own.
 */
@RunWith(RobolectricTestRunner::class)
class VideoStudioSaveTest {
    private lateinit var studio: VideoStudioScreen

    @Test
    fun theTimelineReadsTheClipsLengthAndItsTimePillTakesTaps() {
        studio = openStudioOn(clip(21, "pill.mp4"))
        reviveComposeDispatcher() // the cover recomposes with the duration
        settleUntil { studio.studioState.videoDuration.value == 8_000L }
        fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        settleUntil { studio.requireView().semanticsNodes().any { "8s" in texts(it) } } // the first thumbnail's length label
        val pill = studio.requireView().semanticsNodes().single { SemanticsActions.OnClick in it.config && "0s" in texts(it) }
        assertFalse(SemanticsProperties.Disabled in pill.config) // its tap plays or pauses once the length is known
    }

    @Test
    fun saveWritesTheClipAndOpensTheSaveScreenOnIt() {
        val source = clip(22, "saved.mp4")
        studio = openStudioOn(source)
        settleUntil { studio.studioState.videoDuration.value == 8_000L }
        studio.studioState.performExport(studio, SelectFormatState()) // the format sheet's pick after Save
        settleUntil { studio.requireActivity().shownScreen() is SaveScreen }
        val saved = (studio.requireActivity().shownScreen() as SaveScreen).getStateHolder().saveData.value!!
        assertEquals(MediaType.VIDEO, saved.type)
        // the file the save screen shows is a published gallery entry's, holding the clip's bytes
        studio.requireContext().contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.IS_PENDING),
            "${MediaStore.Video.Media.DATA} = ?", arrayOf(saved.saveUri.path), null)!!.use { assertEquals(listOf(0), generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toList()) }
        assertArrayEquals(File(source.path).readBytes(), File(saved.saveUri.path!!).readBytes())
        (studio.requireActivity().shownScreen() as SaveScreen).popBack()
        settleUntil { studio.requireActivity().shownScreen() === studio && studio.view != null }
    }

    /** An 8 s 1280x720 clip in the cache folder, as the album lists it; the file's probe answers its length and size. */
    private fun clip(id: Long, name: String): MediaItem {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(256) { it.toByte() }) }
        for (source in listOf(DataSource.toDataSource(app, Uri.fromFile(file)), DataSource.toDataSource(file.path))) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        }
        return MediaItem.VideoItem.VideoItemFactory.create(id = id, path = file.path, uri = Uri.fromFile(file), duration = 8_000,
            width = 1280, height = 720)
    }

    private fun openStudioOn(media: MediaItem) = openFromHomeWithPicked(media) {
        it.navController.openScreenWithCallback(VideoStudioScreen.ROUTE) { config ->
            config.state { putBoolean("disable_draft_persistence", true) } // keeps the drafts' store as it was
        }
    } as VideoStudioScreen

    @After
    fun leave() {
        val activity = studio.requireActivity()
        studio.navController.popBackStack() // home again: an editor left open stalls the next test's database waits
        settleUntil { activity.shownScreen() is HomeScreen }
        setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
    }
}
