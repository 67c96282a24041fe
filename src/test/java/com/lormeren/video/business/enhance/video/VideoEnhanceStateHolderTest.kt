package com.lormeren.video.business.enhance.video

import android.widget.FrameLayout
import com.lormeren.video.business.enhance.guide.EnhanceSelectorStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.BottomTabMode
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.EnhanceState
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.pickVideo
import com.lormeren.video.startAppProcess
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import media.listeners.CompositeMediaListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The kind chosen on the enhance selector and the clip picked in the album decide where the enhance
 * screen's holder starts once its player is set up: AI repair on a clip within the trim limit opens
 * the AI repair tab and sends no request; a clip longer than the limit (30 s, the screen's limit for
 * AI 4K without a subscription) opens the trim tab with the range 0..limit.
 */
@RunWith(RobolectricTestRunner::class)
class VideoEnhanceStateHolderTest {

    @Test
    fun chosenKindAndClipLengthDecideTheStartingTab() {
        startAppProcess()
        val koin = GlobalContext.get()
        pickVideo(45, "clip45.mp4", 45_000)
        val selector = koin.get<EnhanceSelectorStateHolder>()
        selector.setSelectedType(EnhanceType.AI_REPAIR)
        val repair = start(koin.get(), limitMs = 60_000)
        assertEquals(EnhanceType.AI_REPAIR, repair.enhanceType)
        assertEquals(BottomTabMode.AiRepair, repair.bottomTabMode.value)
        assertFalse(repair.isVideoTrimShowing.value)
        assertEquals(EnhanceState.Idle, repair.loadingProgressState.value)

        selector.setSelectedType(EnhanceType.AI4K)
        val ai4k = start(koin.get(), limitMs = 30_000)
        assertEquals(EnhanceType.AI4K, ai4k.enhanceType)
        assertEquals(BottomTabMode.Trim, ai4k.bottomTabMode.value)
        assertTrue(ai4k.isVideoTrimShowing.value)
        assertEquals(0L, ai4k.trimParams.trimStartMs.value)
        assertEquals(30_000L, ai4k.trimParams.trimEndMs.value)
    }

    /**
     * The screen builds its player layout again when its view comes back (from the save screen,
     * say); the player then reports to the new layout's listener only, not to both.
     */
    @Test
    fun aRebuiltPlayerLayoutLeavesOneListenerOnThePlayer() {
        startAppProcess()
        val koin = GlobalContext.get()
        pickVideo(20, "clip20.mp4", 20_000)
        koin.get<EnhanceSelectorStateHolder>().setSelectedType(EnhanceType.AI_REPAIR)
        val holder = start(koin.get(), limitMs = 60_000)
        val listeners = holder.mediaKitHelper.player!!.eventHelper.listeners
        val first = listeners.single { it is PlayerListener }
        start(holder, limitMs = 60_000)
        settleUntil { listeners.any { it is PlayerListener && it !== first } }
        assertEquals(1, listeners.count { it is PlayerListener })
    }

    /** Sets the player up as the screen's player layout does, and waits until the holder picked a tab. */
    private fun start(holder: VideoEnhanceStateHolder, limitMs: Long): VideoEnhanceStateHolder {
        val listener = object : CompositeMediaListener { override fun registerCallbacks(callbacks: LifecycleCallbacks<*>) {} }
        holder.initMediaKit(listener, FrameLayout(RuntimeEnvironment.getApplication()), "#000000", limitMs)
        repeat(10) { if (holder.bottomTabMode.value == null) settleMainLooper() }
        return holder
    }
}
