package com.lormeren.video.business.enhance

import android.net.ConnectivityManager
import android.widget.FrameLayout
import com.lormeren.video.business.enhance.guide.EnhanceSelectorStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.BottomTabMode
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.EnhanceState
import com.lormeren.video.cachedImage
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import media.listeners.CompositeMediaListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The enhance screen's holder (EnhanceStateHolder's one kind) over a picked picture: a picture needs no trimming, so
 * once the player is set up the holder opens the Enhance tab and runs the chosen kind at once; offline (the network
 * has no internet capability) the run ends as a failure with no cause, before any quota is asked or any task queued;
 * the loading's cancel then leaves it Canceled.
 */
@RunWith(RobolectricTestRunner::class)
class EnhanceStateHolderTest {

    @Test
    fun pictureRunsTheChosenKindAtOnceAndFailsOffline() {
        startAppProcess()
        val koin = GlobalContext.get()
        val context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, null) // the phone goes offline
        koin.get<AlbumRepository>().updateMedias(listOf(cachedImage(21, "portrait.png", 120, 160)))
        koin.get<EnhanceSelectorStateHolder>().setSelectedType(EnhanceType.HD)

        val holder = koin.get<VideoEnhanceStateHolder>()
        val listener = object : CompositeMediaListener { override fun registerCallbacks(callbacks: LifecycleCallbacks<*>) {} }
        holder.initMediaKit(listener, FrameLayout(context), "#000000") // as the screen's player layout does
        settleUntil { holder.loadingProgressState.value == EnhanceState.Failure }
        assertEquals(EnhanceType.HD, holder.enhanceType)
        assertEquals(BottomTabMode.Enhance, holder.bottomTabMode.value)
        assertFalse(holder.isVideoTrimShowing.value)
        assertNull(holder.lastEnhanceFailure.value) // the offline stop, not a thrown error
        assertNull(holder.taskId)
        assertFalse(holder.hasBeenEnhanced.value)

        holder.cancelEnhanceLoading()
        settleUntil { holder.loadingProgressState.value == EnhanceState.Canceled }
    }
}
