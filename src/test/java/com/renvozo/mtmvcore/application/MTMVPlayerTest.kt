package com.renvozo.mtmvcore.application

import android.view.View
import android.widget.ImageView
import app.aldatro.AldaTroImpl
import app.aldatro.MediaManager
import app.gl.GLRenderThread
import app.player.EventHelper
import app.player.MediaKitPlayer
import app.player.PlayerViewHolder
import com.renvozo.library.mtmediakit.core.MTMediaStatus
import com.renvozo.library.mtmediakit.model.CanvasSize
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sun.misc.Unsafe

/** The engine's info events as the kit player takes them. */
@RunWith(RobolectricTestRunner::class)
class MTMVPlayerTest {

    @Test
    fun renderStartHidesTheCoverOverTheEnginesGlView() {
        val context = RuntimeEnvironment.getApplication()
        // The constructor binds the native engine, which is not here; the info path does not need it.
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val engine = unsafe.allocateInstance(MTMVPlayer::class.java) as MTMVPlayer
        val cover = ImageView(context)
        val kitPlayer = MediaKitPlayer().apply {
            mediaContext = MediaManager(0).apply { setStatus(MTMediaStatus.PREVIEW) }
            editorRef = WeakReference(AldaTroImpl().apply { mediaModel = CanvasSize() })
            playerRef = WeakReference(engine)
            eventHelper = EventHelper().also { it.player = this }
            // initView holds the engine's GL view (here the base of GlTextureView, which needs EGL) and the cover over it.
            viewController = PlayerViewHolder().apply { glView = GLRenderThread(context); coverView = cover }
        }
        engine.setOnInfoListener(kitPlayer)
        engine.notifyOnInfo(MTMVPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertEquals(View.GONE, cover.visibility)
    }
}
