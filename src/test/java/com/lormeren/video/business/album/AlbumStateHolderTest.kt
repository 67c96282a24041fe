package com.lormeren.video.business.album

import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.composedNodes
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.startAppProcess
import com.lormeren.video.storageClip
import com.lormeren.video.storagePicture
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The album lists the gallery's media from MediaStore (an "all" entry, Camera first, newest first,
 * one bucket on its own; each a tab of the bucket row); one pick is the single selection, and a further pick is refused unless
 * batch mode is on, whose picks reach the album repository in the order picked.
 */
@RunWith(RobolectricTestRunner::class)
class AlbumStateHolderTest {

    @Test
    fun listsGalleryAndAppliesSelectionRules() = runBlocking<Unit> {
        startAppProcess()
        val app = RuntimeEnvironment.getApplication()
        // the phone's gallery: pictures and a clip put on the device's storage, in two folders
        val picture1 = storagePicture("1.jpg", folder = "Pictures/Screenshots", modified = 100)
        val picture2 = storagePicture("2.jpg", modified = 300)
        val clip3 = storageClip("3.mp4", 5_000, modified = 200)

        val koin = GlobalContext.get()
        val holder = koin.get<AlbumStateHolder>()
        holder.initBuckets(null, null)
        settleUntil { holder.isAlbumLoaded.value }
        assertEquals(listOf(app.getString(R.string.common_all) to 3, "Camera" to 2, "Screenshots" to 1),
            holder.bucketItems.value.map { it.displayName to it.size })
        assertEquals(listOf(picture2, clip3, picture1).map { it.id }, holder.mediaItems.value.map { it.id })
        val buckets = holder.bucketItems.value // the screen's bucket tabs: "all" and each bucket, one tab each
        val tabs = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        tabs.setContent { BucketSelector(buckets, buckets.first()) {} }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(buckets.map { it.displayName }, tabs.composedNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.single()?.text })
        val (image2, video3, image1) = holder.mediaItems.value
        assertEquals(5_000L, (video3 as AlbumMediaItem.VideoMediaItem).duration) // the clip's length, as the host reads it
        holder.selectBucketItem(holder.bucketItems.value.last(), null, null)
        settleUntil { holder.mediaItems.value.map { it.id } == listOf(picture1.id) }

        // The screen builds its check over the holder's selection and mode.
        val screen = AlbumScreen().apply { arguments = Bundle() }
        val batch = mutableStateOf(false)
        val check = MediaItemSelectionCheck(screen, batch, object : State<List<AlbumMediaItem>> {
            override val value get() = holder.currentSelectedList.value
        })
        val albums = koin.get<AlbumRepository>()
        holder.selectMediaItem(image2)
        assertEquals(picture2.path, albums.selectedMediaFlow.value?.path)
        assertFalse(check(image1))
        holder.setBatchAddMode(true)
        batch.value = holder.isBatchAddMode.value
        assertTrue(check(image1))
        holder.setCurrentSelectedList(listOf(video3, image1))
        holder.submitSelectedMedia(null)
        assertEquals(listOf(clip3.id, picture1.id), albums.selectedMediasFlow.value.map { it.id })
        assertEquals(clip3.id, albums.selectedMediaFlow.value?.id)
    }

    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle() // the holder loads on Main, the provider's reads on IO
            Thread.sleep(20)
        }
        assertTrue(done())
    }
}
