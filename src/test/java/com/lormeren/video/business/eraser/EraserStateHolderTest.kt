package com.lormeren.video.business.eraser

import com.lormeren.video.cachedImage
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.nordadex.pixcontainer.PECanvasContainer
import java.awt.image.BufferedImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The eraser holder refuses a picked picture narrower than 64 px before any brush engine runs
 * (nothing to undo, nothing modified), and its mode rules: AI mode drops a pending post-loading
 * brush and reselects the left daub, the pass-by mode can't be picked by hand, classic comes back.
 */
@RunWith(RobolectricTestRunner::class)
class EraserStateHolderTest {

    @Test
    fun tooSmallPictureIsRefusedAndModesFollowTheRules() {
        startAppProcess()
        val koin = GlobalContext.get()
        val context = RuntimeEnvironment.getApplication()
        koin.get<AlbumRepository>().updateMedias(listOf(cachedImage(7, "narrow.png", 40, 300, BufferedImage.TYPE_INT_ARGB)))

        val holder = koin.get<EraserStateHolder>()
        holder.initPEEngine(PECanvasContainer(context))
        repeat(10) { if (!holder.imageTooSmallForEraser.value) settleMainLooper() }
        assertTrue(holder.imageTooSmallForEraser.value)
        assertFalse(holder.hasBeenModified())
        assertFalse(holder.canUndo.value)

        val brush = holder.getEliminateStateHolder()
        brush.postLoadingFlag.value = true
        holder.isDaubLeftSelected.value = false
        holder.setMode(1)
        assertEquals(1, holder.mode.value)
        assertEquals(1, brush.loadingState.value)
        assertFalse(brush.postLoadingFlag.value)
        assertTrue(holder.isDaubLeftSelected.value)

        holder.setMode(2)
        assertEquals(1, holder.mode.value)
        holder.setMode(0)
        assertEquals(0, holder.mode.value)
        assertEquals(0, brush.loadingState.value)
    }
}
