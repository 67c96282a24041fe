package com.lormeren.video.business.rmbg

import android.Manifest
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
import android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewModelScope
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.sdcardImage
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.renvozo.library.application.BaseApplication
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/**
 * With a picture picked, saving the background-removal result writes the cut-out as a PNG into the
 * gallery (Pictures/VideoEditor: inserted, written, then published), makes it the save screen's
 * picture and raises the exported event; leaving the screen recycles the cut-out and the original
 * the holder kept and clears them. A picked video is the original the screen shows and plays; saving
 * its processed result copies it into the gallery as the save screen's video, at the size it is
 * shown (its rotation applied).
 */
@RunWith(RobolectricTestRunner::class)
class RemoveBgStateHolderTest {

    @Test
    fun cutOutOfPictureIsSavedToGalleryThenReleased() {
        startAppProcess()
        val koin = GlobalContext.get()
        val resolver = shadowOf(BaseApplication.getApplication().contentResolver)
        koin.get<AlbumRepository>().updateMedias(listOf(sdcardImage(3, "cat.jpg")))
        val store = ViewModelStore() // the screen's store; clearing it is leaving the screen
        val holder = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = koin.get<RemoveBgStateHolder>() as T
        })[RemoveBgStateHolder::class.java]
        val (original, cutOut) = List(2) { Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888) }
        holder.updateOriginalBgBitmap(original)
        holder.updateRemoveBgBitmap(cutOut)
        assertTrue(holder.isSelectImage())
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val png = ByteArrayOutputStream() // the picture's bytes, as the gallery's first new entry receives them
        resolver.registerOutputStream(Uri.parse("$images/1"), png)
        RemoveBgStateHolder.exportPictureWithHolder(holder) // export() once storage permission is granted
        settleUntil { holder.exportedEvent.value == true } // raised last; the gallery copy runs off the main thread

        val insert = resolver.insertStatements.single { it.uri == images }
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertEquals("Pictures/VideoEditor", insert.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        assertTrue(png.size() > 0)
        val published = resolver.updateStatements.single { it.uri.toString() == "$images/1" }
        assertEquals(0, published.contentValues.getAsInteger(MediaStore.MediaColumns.IS_PENDING))
        assertEquals(SaveData(MediaType.IMAGE, galleryFile(images, Environment.DIRECTORY_PICTURES), 120, 80), koin.get<EditingRepository>().saveData)
        store.clear()
        assertTrue(cutOut.isRecycled && original.isRecycled)
        assertNull(holder.lastRemoveBgBitmap.value)
        assertNull(holder.lastOriginalBitmap.value)
    }

    @Test
    fun processedVideoIsSavedToGalleryAsShown() {
        startAppProcess()
        val koin = GlobalContext.get()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val screen = Fragment().also { activity.supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        val holder = koin.get<RemoveBgStateHolder>()
        val processed = File.createTempFile("rmbg", ".mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        holder._afterProcessVideoPath.value = processed.path // as the cloud job leaves it
        val probed = DataSource.toDataSource("file://${processed.path}") // a portrait video recorded turned
        for ((key, value) in mapOf(METADATA_KEY_VIDEO_WIDTH to "1280", METADATA_KEY_VIDEO_HEIGHT to "720", METADATA_KEY_VIDEO_ROTATION to "90")) {
            ShadowMediaMetadataRetriever.addMetadata(probed, key, value)
        }
        val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val copy = ByteArrayOutputStream()
        shadowOf(BaseApplication.getApplication().contentResolver).registerOutputStream(Uri.parse("$videos/1"), copy)
        holder.exportVideo(screen)
        settleUntil { holder.exportedEvent.value == true } // raised last; the probe and the copy run off the main thread

        assertArrayEquals(processed.readBytes(), copy.toByteArray())
        assertEquals(SaveData(MediaType.VIDEO, galleryFile(videos, Environment.DIRECTORY_MOVIES), 720, 1280), koin.get<EditingRepository>().saveData)
    }

    @Test
    fun pickedVideoIsTheOriginalShown() {
        startAppProcess()
        val koin = GlobalContext.get()
        val video = MediaItem.VideoItem.VideoItemFactory.create(
            id = 4, path = "/sdcard/DCIM/dog.mp4", uri = Uri.parse("file:///sdcard/DCIM/dog.mp4"), duration = 3_000)
        koin.get<AlbumRepository>().updateMedias(listOf(video))
        val holder = koin.get<RemoveBgStateHolder>()
        val shown = holder.viewModelScope.launch { holder.lastOriginalUri.collect {} } // as the screen collects it
        settleMainLooper()
        assertEquals(video.uri, holder.lastOriginalUri.value)
        shown.cancel()
    }

    /** The gallery file of the entry last saved into [collection], as the save data names it. */
    private fun galleryFile(collection: Uri, directory: String): Uri {
        val insert = shadowOf(BaseApplication.getApplication().contentResolver).insertStatements.last { it.uri == collection }
        return Uri.parse("${Environment.getExternalStoragePublicDirectory(directory)}/VideoEditor/${insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)}")
    }
}
