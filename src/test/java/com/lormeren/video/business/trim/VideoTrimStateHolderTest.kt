package com.lormeren.video.business.trim

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever.METADATA_KEY_DURATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.lormeren.video.pickVideo
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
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

    /** The trim bar's end handle follows the finger for the whole drag, not only its first step (the selection grows as it moves). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the native-graphics sandbox (as AppStart), with fewer activities left by earlier tests
    fun endHandleFollowsTheWholeDrag() {
        val ends = mutableListOf<Float>()
        val end = mutableStateOf(0.5f)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { // a 300dp track: handles 16dp wide, the end one at 150dp
            VideoTrimView(Modifier.width(300.dp), 0f, true, 0f..60_000f, 0f, 1f, {}, remember { MutableInteractionSource() },
                { _, _ -> }, {}, {}, { _, e -> ends += e; end.value = e }, { _, _ -> }, { _, _ -> }, { _, _ -> }, {}, 0f, end.value, 16f)
        }
        reviveComposeDispatcher() // the drag runs on Compose's main dispatcher, which an earlier test in this sandbox can leave stalled
        settleMainLooper()
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val (down, dp) = SystemClock.uptimeMillis() to activity.resources.displayMetrics.density
        for ((i, action) in (listOf(MotionEvent.ACTION_DOWN) + List(8) { MotionEvent.ACTION_MOVE } + MotionEvent.ACTION_UP).withIndex()) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, (158f + 10 * minOf(i, 8)) * dp, 28 * dp, 0))
            settleMainLooper()
        }
        assertTrue("$ends", end.value > 0.6f) // 80dp to the right; it stopped after the first step at 0.51
    }
}
