package com.lormeren.video.business.magic.replace

import com.lormeren.video.business.magic.replace.MagicReplaceStateHolder.AiGenerateState
import com.lormeren.video.cachedImage
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.pixcontainer.PECanvasContainer
import java.awt.image.BufferedImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * AI replace over a picked picture: generating needs a description, and nothing starts before the
 * holder has loaded the picked picture for its canvas; once loaded, a run starts and, with the render engine's
 * stand-in mask and the stand-in generation service, ends with its result; cancelling goes back to idle.
 */
@RunWith(RobolectricTestRunner::class)
class MagicReplaceStateHolderTest {

    @Test
    fun generateWaitsForThePictureThenRunsToItsResult() {
        startAppProcess()
        val koin = GlobalContext.get()
        val context = RuntimeEnvironment.getApplication()
        koin.get<AlbumRepository>().updateMedias(listOf(cachedImage(11, "room.png", 160, 120, BufferedImage.TYPE_INT_ARGB)))
        val holder = koin.get<MagicReplaceStateHolder>()
        val watching = CoroutineScope(Dispatchers.Main).apply { launch { holder.isGenerateEnable.collect {} } }
        settleMainLooper()
        assertFalse(holder.isGenerateEnable.value)
        holder.updateEditContent("a red sofa")
        settleMainLooper()
        assertTrue(holder.isGenerateEnable.value)
        holder.generate() // the picture is not loaded yet
        settleMainLooper()
        assertEquals(AiGenerateState.IDLE, holder.aiGenerateState.value)

        val canvas = PECanvasContainer(context) // the canvas the screen composes
        holder.initPEEngine(canvas)
        settleUntil { canvas.canvasWidth == 160 } // the picture, decoded on Dispatchers.IO, is set on it and the holder
        holder.generate()
        repeat(5) { if (holder.aiGenerateState.value != AiGenerateState.SUCCESS) settleMainLooper() }
        assertEquals(AiGenerateState.SUCCESS, holder.aiGenerateState.value)
        holder.generate("") // an empty description starts nothing and keeps the result
        assertEquals(AiGenerateState.SUCCESS, holder.aiGenerateState.value)
        holder.cancelAiLoading()
        assertEquals(AiGenerateState.IDLE, holder.aiGenerateState.value)
        watching.cancel()
    }
}
