package com.lormeren.video.business.album

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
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
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        fun row(id: Long, bucket: Long, name: String, modified: Long, duration: Long? = null) = app.contentResolver.insert(
            if (duration == null) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply {
                put("_id", id); put("bucket_id", bucket); put("bucket_display_name", name); put("_data", "/sdcard/DCIM/$id")
                put("date_modified", modified); put("width", 1080); put("height", 1920); put("duration", duration)
                put("mime_type", if (duration == null) "image/jpeg" else "video/mp4")
            })
        row(1, 10, "Screenshots", 100); row(2, 20, "Camera", 300); row(3, 20, "Camera", 200, duration = 5_000)

        val koin = GlobalContext.get()
        val holder = koin.get<AlbumStateHolder>()
        holder.initBuckets(null, null)
        settleUntil { holder.isAlbumLoaded.value }
        assertEquals(listOf(app.getString(R.string.common_all) to 3, "Camera" to 2, "Screenshots" to 1),
            holder.bucketItems.value.map { it.displayName to it.size })
        assertEquals(listOf(2L, 3L, 1L), holder.mediaItems.value.map { it.id })
        val buckets = holder.bucketItems.value // the screen's bucket tabs: "all" and each bucket, one tab each
        val tabs = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        tabs.setContent { BucketSelector(buckets, buckets.first()) {} }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(buckets.map { it.displayName }, tabs.composedNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.single()?.text })
        val (image2, video3, image1) = holder.mediaItems.value
        holder.selectBucketItem(holder.bucketItems.value.last(), null, null)
        settleUntil { holder.mediaItems.value.map { it.id } == listOf(1L) }

        // The screen builds its check over the holder's selection and mode.
        val screen = AlbumScreen().apply { arguments = Bundle() }
        val batch = mutableStateOf(false)
        val check = MediaItemSelectionCheck(screen, batch, object : State<List<AlbumMediaItem>> {
            override val value get() = holder.currentSelectedList.value
        })
        val albums = koin.get<AlbumRepository>()
        holder.selectMediaItem(image2)
        assertEquals("/sdcard/DCIM/2", albums.selectedMediaFlow.value?.path)
        assertFalse(check(image1))
        holder.setBatchAddMode(true)
        batch.value = holder.isBatchAddMode.value
        assertTrue(check(image1))
        holder.setCurrentSelectedList(listOf(video3, image1))
        holder.submitSelectedMedia(null)
        assertEquals(listOf(3L, 1L), albums.selectedMediasFlow.value.map { it.id })
        assertEquals(3L, albums.selectedMediaFlow.value?.id)
    }

    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle() // the holder loads on Main, the provider's reads on IO
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /** MediaStore's provider as the app reads it: one table per collection (images, video). */
    class Gallery : ContentProvider() {
        private val db by lazy {
            SQLiteDatabase.create(null).apply {
                for (t in listOf("images", "video")) execSQL("CREATE TABLE $t (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT, _data TEXT, _display_name TEXT, mime_type TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER, _size INTEGER, width INTEGER, height INTEGER, duration INTEGER, orientation INTEGER)")
            }
        }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query(uri.pathSegments[1], projection, selection, args, null, null, sort)
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[1], null, values))
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }
}
