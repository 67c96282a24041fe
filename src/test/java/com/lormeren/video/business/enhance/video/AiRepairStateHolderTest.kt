package com.lormeren.video.business.enhance.video

import com.lormeren.video.business.enhance.guide.EnhanceSelectorStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.video.AiRepairFunction.Color
import com.lormeren.video.business.enhance.video.AiRepairFunction.Enhance
import com.lormeren.video.business.enhance.video.AiRepairFunction.Night
import com.lormeren.video.business.enhance.video.AiRepairFunction.Noise
import com.lormeren.video.business.enhance.video.AiRepairFunction.Resolution
import com.lormeren.video.cachedImage
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient.AiRepairParams
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.EnhanceState
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * AI repair over a picked picture: detection offers the five picture functions (no frame interpolation), all at
 * level 0, since the on-device detector here finds nothing and the cloud's AI colour doesn't succeed here (so plain
 * colour stays); a tap steps a function through its levels and back to 0, and the repair request carries the levels.
 */
@RunWith(RobolectricTestRunner::class)
class AiRepairStateHolderTest {

    @Test
    fun detectionOffersThePictureFunctionsAndTapsSetTheRequest() {
        val repair = detectedOverAPicture()
        assertEquals(listOf(Enhance, Resolution, Noise, Color, Night).map { EffectAdjustment(0, it) },
            repair.currentEffectBeans.value)

        val nightLevels = (1..3).map { // night has two levels
            repair.clickItem(repair.currentEffectBeans.value[4])
            repair.currentEffectBeans.value[4].level
        }
        assertEquals(listOf(1, 2, 0), nightLevels)
        repair.clickItem(repair.currentEffectBeans.value[0])
        repair.clickItem(repair.currentEffectBeans.value[2])
        repair.clickItem(repair.currentEffectBeans.value[2])
        assertEquals(AiRepairParams(enhance = 1, noise = 2, ai_color = null), repair.buildEnhanceParams())
    }

    /**
     * The panel's confirm sends no request while every function is at 0; once one is raised, the repair runs in the
     * cloud (the stand-in answers the picture sent) and the picture counts as enhanced.
     */
    @Test
    fun confirmWithNothingRaisedSendsNoRequest() {
        val repair = detectedOverAPicture()
        val enhance = GlobalContext.get().get<VideoEnhanceStateHolder>()
        val confirm = { enhance.enhance(repair.buildEnhanceParams()) } // as the panel's confirm runs it for a member
        confirm()
        settleMainLooper()
        assertEquals(EnhanceState.Idle, enhance.loadingProgressState.value)
        assertNull(enhance.taskId)

        repair.clickItem(repair.currentEffectBeans.value[0])
        confirm()
        settleUntil { enhance.hasBeenEnhanced.value }
        assertNull(enhance.lastEnhanceFailure.value)
    }

    /** Picks a picture for AI repair and runs detection as the AI repair tab starts it. */
    private fun detectedOverAPicture(): AiRepairStateHolder {
        startAppProcess()
        val koin = GlobalContext.get()
        koin.get<AlbumRepository>().updateMedias(listOf(cachedImage(31, "old_photo.png", 64, 48)))
        koin.get<EnhanceSelectorStateHolder>().setSelectedType(EnhanceType.AI_REPAIR)
        val repair = koin.get<AiRepairStateHolder>()
        repair.startDetecting()
        settleUntil { repair.currentEffectBeans.value.isNotEmpty() && !repair.isDetecting.value }
        return repair
    }
}
