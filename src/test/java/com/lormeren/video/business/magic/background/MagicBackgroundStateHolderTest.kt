package com.lormeren.video.business.magic.background

import android.graphics.Bitmap
import com.lormeren.video.business.magic.background.MagicBackgroundStateHolder.AiGenerateState
import com.lormeren.video.business.magic.replace.MagicReplaceStateHolder
import com.lormeren.video.business.rmbg.RemoveBgStateHolder
import com.lormeren.video.data.repository.CutoutImageRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import page.PageArgument

/**
 * The AI background screen over a remove-bg result: its how-to prompt shows on the first visit
 * only (closing it is stored; AI replace keeps its own prompt); generating needs a description; a
 * tapped preset generates as recommended, the failure dialog's retry generates again as typed; with
 * no cloud and no keep-area mask each run ends as a failure, and cancelling goes back to idle.
 */
@RunWith(RobolectricTestRunner::class)
class MagicBackgroundStateHolderTest {

    @Test
    fun promptOnceDescriptionNeededPresetAndRetryFailWithoutTheCloud() {
        startAppProcess()
        settleMainLooper()
        val koin = GlobalContext.get()
        val removeBg = koin.get<RemoveBgStateHolder>() // the remove-bg screen hands its result over
        removeBg.updateRemoveBgBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        removeBg.updateOriginalBgBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
        fun open() = koin.get<MagicBackgroundStateHolder> { parametersOf(koin.get<CutoutImageRepository>()) }
        val holder = open()
        val watching = CoroutineScope(Dispatchers.Main).apply { launch { holder.isGenerateEnable.collect {} } }
        repeat(5) { if (!holder.isPromptShowing.value) settleMainLooper() } // read after 300 ms
        assertTrue(holder.isPromptShowing.value)
        holder.closeMagicPrompt()
        settleMainLooper()
        val again = open()
        repeat(3) { settleMainLooper() }
        assertFalse(again.isPromptShowing.value)
        assertTrue(runBlocking { koin.get<MagicReplaceStateHolder>().isNeedShowPrompt() })

        assertFalse(holder.isGenerateEnable.value)
        holder.generate()
        assertEquals(AiGenerateState.IDLE, holder.aiGenerateState.value)
        holder.updateEditContent("a red sofa")
        settleMainLooper()
        assertTrue(holder.isGenerateEnable.value)

        val presets = holder.getRecommendedList().filterIsInstance<PageArgument.Prompt>()
        assertEquals(6, presets.size)
        holder.generate(presets[2].prompt, isRecommended = true)
        assertTrue(holder.useRecommended)
        settleUntil { holder.aiGenerateState.value == AiGenerateState.FAILURE } // each run ends on Dispatchers.IO
        holder.generate("") // an empty description changes nothing, not even what retry repeats
        holder.retry()
        assertFalse(holder.useRecommended)
        settleUntil { holder.aiGenerateState.value == AiGenerateState.FAILURE }
        holder.cancelAiLoading()
        assertEquals(AiGenerateState.IDLE, holder.aiGenerateState.value)
        watching.cancel()
    }
}
