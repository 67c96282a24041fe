package com.lormeren.video.business.enhance.guide

import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder
import com.lormeren.video.startAppProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The kind the enhance screen works with follows the entry the user came through: opening the
 * enhance guide starts over at Ultra HD whatever was chosen before, a kind tapped on the guide is
 * the one the enhance screen then runs, until the selector picks another.
 */
@RunWith(RobolectricTestRunner::class)
class EnhanceGuideStateHolderTest {

    @Test
    fun guideStartsAtUltraHdAndTheTappedKindIsWhatEnhanceRuns() {
        startAppProcess()
        val koin = GlobalContext.get()
        val enhance = koin.get<VideoEnhanceStateHolder>()
        val selector = koin.get<EnhanceSelectorStateHolder>()
        selector.setSelectedType(EnhanceType.AI4K) // an earlier visit of the selector
        assertEquals(EnhanceType.AI4K, enhance.enhanceType)

        val guide = koin.get<EnhanceGuideStateHolder>()
        assertEquals(EnhanceType.UltraHD, guide.selectedType.value)
        assertEquals(EnhanceType.UltraHD, enhance.enhanceType)
        guide.setSelectedType(EnhanceType.AI_REPAIR)
        assertEquals(EnhanceType.AI_REPAIR, guide.selectedType.value)
        assertEquals(EnhanceType.AI_REPAIR, enhance.enhanceType)

        selector.setSelectedType(EnhanceType.AIColor)
        assertEquals(EnhanceType.AIColor, selector.selectType.value)
        assertEquals(EnhanceType.AIColor, enhance.enhanceType)
    }
}
