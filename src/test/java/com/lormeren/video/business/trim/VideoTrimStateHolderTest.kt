package com.lormeren.video.business.trim

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import androidx.compose.ui.unit.IntSize
import com.lormeren.video.pickVideo
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class VideoTrimStateHolderTest {

    /** The trim track shows the picked video's frames, one per track height (the video editor opens the file and reads them). */
    @Test
    fun trackShowsFramesOfThePickedVideo() {
        startAppProcess()
        val path = "/sdcard/DCIM/strip3.mp4"
        pickVideo(31, "strip3.mp4", 3_000)
        for ((key, value) in listOf(METADATA_KEY_VIDEO_WIDTH to "64", METADATA_KEY_VIDEO_HEIGHT to "36", METADATA_KEY_DURATION to "3000"))
            ShadowMediaMetadataRetriever.addMetadata(path, key, value)
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW) // one a second
        for (ms in 0L..3_000L step 1_000L)
            ShadowMediaMetadataRetriever.addFrame(path, ms * 1_000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(colors[(ms / 1_000).toInt()]) })
        val holder = GlobalContext.get().get<VideoTrimStateHolder>()
        holder.updateTrackSize(IntSize(300, 100)) // as the trim bar reports its measured size
        settleUntil { holder.previewList.value.size == 4 }
        assertEquals(colors, holder.previewList.value.map { it.getPixel(0, 0) }) // the frames at 0, 1, 2 and 3 s, in order
    }
}
