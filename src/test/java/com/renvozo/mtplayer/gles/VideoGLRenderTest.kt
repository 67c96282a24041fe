package com.renvozo.mtplayer.gles

import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.opengl.Matrix
import android.view.ViewGroup
import com.renvozo.mtplayer.widget.MediaGLSurfaceView
import com.renvozo.mtplayer.widget.MediaTextureView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowGLES20

/** What the player's renderers hand to GL: the viewport and the frame's matrix. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VideoGLRenderTest.RecordingGLES20::class])
class VideoGLRenderTest {

    /** Robolectric's GLES20 (programs link), recording viewports and matrices by uniform name. */
    @Implements(GLES20::class)
    class RecordingGLES20 : ShadowGLES20() {
        companion object {
            val viewports = mutableListOf<List<Int>>()
            val matrices = mutableMapOf<Int, FloatArray>()

            @JvmStatic @Implementation
            fun glViewport(x: Int, y: Int, width: Int, height: Int) { viewports += listOf(x, y, width, height) }

            @JvmStatic @Implementation
            fun glGetUniformLocation(program: Int, name: String) = name.hashCode()

            @JvmStatic @Implementation
            fun glUniformMatrix4fv(location: Int, count: Int, transpose: Boolean, value: FloatArray, offset: Int) {
                matrices[location] = value.copyOf()
            }
        }
    }

    @Test
    fun theFrameFillsTheAreaTheViewLaidOut() {
        // 720x576 with sample aspect 16:15 shows as 4:3: the view lays itself out 960x720 in a 1280x720 window.
        val renderer = VideoTextureGLRender()
        val view = MediaGLSurfaceView(RuntimeEnvironment.getApplication(), renderer)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setWindowSize(1280, 720)
        view.setVideoSampleAspectRatio(16, 15)
        view.setVideoSize(720, 576)
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, view.layoutParams.width, view.layoutParams.height)
        renderer.onDrawFrame(null)
        val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
        assertArrayEquals(identity, RecordingGLES20.matrices.getValue("uMvp".hashCode()), 0f)
    }

    @Test
    fun aFixedSizeSizesAVideoViewBuiltInCode() {
        // Not yet added to a parent, so the view has no layout params of its own.
        val view = com.renvozo.mtplayer.widget.MTVideoView(RuntimeEnvironment.getApplication())
        view.setLayoutParams(640, 360)
        assertEquals(listOf(640, 360), listOf(view.layoutParams.width, view.layoutParams.height))
    }

    @Test
    fun anAlphaFrameBeforeAnySizeChangeKeepsTheSurfacesViewport() {
        // MediaGLTextureView draws as soon as frames come, and tells the size only when it changes.
        RecordingGLES20.viewports.clear()
        val renderer = AlphaVideoGLRender()
        renderer.setInputTexture(SurfaceTexture(1), intArrayOf(1))
        renderer.onSurfaceCreated(null, null)
        renderer.onDrawFrame(null)
        renderer.onSurfaceChanged(null, 720, 1280)
        renderer.onDrawFrame(null)
        assertEquals(listOf(listOf(0, 0, 720, 1280)), RecordingGLES20.viewports)
    }

    @Test
    fun aRotatedClipKeepsItsTransformWhenTheViewLaysOutAgain() {
        // The left half of a 1920x1080 video, turned a quarter: laying out again must not move the clip.
        val view = MediaTextureView(RuntimeEnvironment.getApplication())
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setWindowSize(1280, 720)
        view.setVideoSize(1920, 1080)
        view.clipVideo(RectF(0f, 0f, 0.5f, 1f))
        view.setVideoRotation(90)
        val first = FloatArray(9).also { view.getTransform(null).getValues(it) }
        view.setWindowSize(1280, 720)
        assertArrayEquals(first, FloatArray(9).also { view.getTransform(null).getValues(it) }, 0f)
    }
}
