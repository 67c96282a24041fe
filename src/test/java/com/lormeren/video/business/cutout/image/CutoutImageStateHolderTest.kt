package com.lormeren.video.business.cutout.image

import android.graphics.Bitmap
import android.os.Looper
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.lormeren.video.business.rmbg.RemoveBgStateHolder
import com.lormeren.video.data.repository.CutoutImageRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.data.preferences.requireValue
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The manual cutout screen starts from the remove-bg result (its original, and its cut-out as the
 * segment editor's starting mask); a non-pro user sees the pro banner for about 3 s; the brush
 * guide shows until it is confirmed, then not on the next visit; the brush size follows the chosen
 * brush side.
 * (Export needs the PixRenderCore engine's frame, which has no library here.)
 */
@RunWith(RobolectricTestRunner::class)
class CutoutImageStateHolderTest {

    @Test
    fun startsFromRemoveBgResultGuideOnceBannerAndBrushSize() {
        startAppProcess()
        val koin = GlobalContext.get()
        val removeBg = koin.get<RemoveBgStateHolder>() // the remove-bg screen hands its result over
        val (original, cutOut) = List(2) { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888) }
        removeBg.updateOriginalBgBitmap(original)
        removeBg.updateRemoveBgBitmap(cutOut)
        val repository = koin.get<CutoutImageRepository>()
        fun open() = koin.get<CutoutImageStateHolder> { parametersOf(repository) } // as the screen does
        val holder = open()
        assertSame(original, repository.inputBitmap.value)
        assertSame(cutOut, repository.cutoutResult.value)
        assertSame(cutOut, holder.peSegmentStateHolder.segmentResult.value)

        val main = shadowOf(Looper.getMainLooper())
        // the helper's store read runs on IO after a real 200 ms; the banner follows the looper's clock, held once it shows
        val end = System.currentTimeMillis() + 10_000
        while ((!holder.showProTipsBanner.value || !holder.showCutoutHelper.value) && System.currentTimeMillis() < end) {
            main.idleFor(Duration.ofMillis(if (holder.showProTipsBanner.value) 0 else 50)); Thread.sleep(25)
        }
        assertTrue(holder.showProTipsBanner.value)
        assertTrue(holder.showCutoutHelper.value)
        main.idleFor(Duration.ofSeconds(3))
        assertFalse(holder.showProTipsBanner.value)
        holder.confirmCutoutHelper()
        assertFalse(holder.showCutoutHelper.value)
        // the next visit reads the store: wait for the confirm's write (on IO) to be in it
        settleUntil { runBlocking { repository.preferences.dataStore.requireValue(booleanPreferencesKey("need_show_guide"), true) } == false }
        val again = open()
        repeat(3) { settleMainLooper() }
        assertFalse(again.showCutoutHelper.value)

        holder.leftProgress.value = 0.2f
        holder.rightProgress.value = 0.8f
        holder.selectBrushMode(false) // erase side
        main.idle()
        assertEquals(0.8f, holder.peSegmentStateHolder.levelFlow.value, 0f)
        holder.selectBrushMode(true) // keep side
        main.idle()
        assertEquals(0.2f, holder.peSegmentStateHolder.levelFlow.value, 0f)
    }
}
