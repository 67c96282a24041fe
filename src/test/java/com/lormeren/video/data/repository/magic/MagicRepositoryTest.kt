package com.lormeren.video.data.repository.magic

import android.graphics.Bitmap
import com.lormeren.video.cachedImage
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.core.bitmap.compressToJpegByteArray
import com.nordadex.kmp.fenbetix.FenbetixState
import com.nordadex.kmp.image.totext.ImageToTextSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * The cloud part of the AI background, as its screen's holder calls it with a picture and its keep-area mask: both go
 * up through the upload servers and the generations run on the AI service; the run succeeds and each of its four
 * results is the picture the stand-in answers, the picture sent. A second run (AI replace's, on the free service of
 * FenbetixSupplier's addresses) uploads again and succeeds with the same four results. The picture's description (the AI
 * background's album pick) comes back with no labels.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class) // getCompleted
class MagicRepositoryTest {

    @Test
    fun generationsEndWithTheServedPicture() {
        startAppProcess()
        val repository = GlobalContext.get().get<MagicRepository>()
        val picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        val mask = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        val scope = CoroutineScope(Dispatchers.IO) // the jobs' scope (a screen's: its holder's); the main thread settles meanwhile
        fun <T> await(work: suspend () -> T): T = scope.async { work() }.also { settleUntil { it.isCompleted } }.getCompleted()
        val sent = await { picture.compressToJpegByteArray(quality = 100) }
        fun assertServed() {
            assertEquals(4, repository.history.size)
            repository.history.forEach { assertArrayEquals(sent, await { it.filterIsInstance<FenbetixState.Success>().first() }.data) }
        }

        val background = await { repository.process(scope, picture, mask, "on the beach", steps = 4, seed = 30) // as MagicBackgroundStateHolder
            .filterIsInstance<MagicResult.Completed>().first() }
        assertTrue(background is MagicResult.Success)
        assertServed()
        val replaced = await { repository.processFenbetix(scope, picture, mask, "a red sofa", 4) // as MagicReplaceStateHolder
            .filterIsInstance<MagicResult.Completed>().first() }
        assertTrue(replaced is MagicResult.Success)
        assertServed()

        val description = await { repository.getImageClassification(scope, cachedImage(31, "sofa.png", 64, 48).uri) }
        assertEquals(emptyList<String>(), (description as ImageToTextSuccess).data)
        scope.cancel()
    }
}
