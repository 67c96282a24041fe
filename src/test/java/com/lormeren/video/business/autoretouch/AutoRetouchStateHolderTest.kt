package com.lormeren.video.business.autoretouch

import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.settleMainLooper
import com.lormeren.video.pickVideo
import com.lormeren.video.startAppProcess
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import kotlinx.coroutines.launch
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
 * On a video the auto-beauty page opens at 50; one slider drag is one page undo step; confirming
 * makes one session step (undone back to no effect), the acne toggle another; a cancelled page
 * drops its changes, and a closed page ignores the slider.
 */
@RunWith(RobolectricTestRunner::class)
class AutoRetouchStateHolderTest {

    @Test
    fun pageAndSessionStepsUndoAndRedo() {
        startAppProcess()
        val koin = GlobalContext.get()
        pickVideo(30, "face.mp4", 10_000)
        val holder = koin.get<AutoRetouchStateHolder>()
        holder.viewModelScope.launch { // as the screen's layout factory starts it
            holder.initMediaKit(object : CompositeMediaListener {
                override fun registerCallbacks(listener: LifecycleCallbacks<*>) {}
            }, FrameLayout(RuntimeEnvironment.getApplication()), Color.Black)
        }
        settleMainLooper()
        fun slide(value: Int) = listOf(TrackingStatus.START_TRACKING, TrackingStatus.TRACKING, TrackingStatus.STOP_TRACKING)
            .forEach { holder.applySelectRetouchEffect(ProgressInfo(value, true, it)) }

        holder.showEffectPage(RetouchEffect.AUTO_BEAUTY)
        assertEquals(50, holder.retouchEffectData.value.autoBeautyValue)
        slide(70)
        assertTrue(holder.pageEffectCanUndo.value)
        holder.undoPageEffect()
        assertEquals(50, holder.retouchEffectData.value.autoBeautyValue)
        holder.redoPageEffect()
        holder.confirmPageFinalEffect(RetouchEffect.AUTO_BEAUTY)
        assertEquals(Pair(RetouchEffect.AUTO_BEAUTY, false), holder.showPageStatus.value)
        assertTrue(holder.modified && holder.autoBeautyModified)

        holder.switchAcneEffect()
        assertEquals(RetouchEffectData(70, 0, 0, 0, true), holder.retouchEffectData.value)
        holder.undoAllEffect()
        assertEquals(RetouchEffectData(70), holder.retouchEffectData.value)
        holder.undoAllEffect()
        assertEquals(RetouchEffectData(), holder.retouchEffectData.value)
        assertFalse(holder.allEffectCanUndo.value)
        holder.redoAllEffect()
        assertEquals(RetouchEffectData(70), holder.retouchEffectData.value)

        holder.showEffectPage(RetouchEffect.SLIM)
        slide(30)
        assertEquals(RetouchEffectData(70, 30, 0, 0, false), holder.retouchEffectData.value)
        holder.cancelPageFinalEffect()
        assertEquals(RetouchEffectData(70), holder.retouchEffectData.value)
        slide(40)
        assertEquals(RetouchEffectData(70), holder.retouchEffectData.value)
    }
}
