package com.lormeren.video.business.save

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.lormeren.video.R
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.startAppProcess
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The save screen's "save to album" copies the result file it shows into the gallery: a published
 * PNG entry under Pictures/VideoEditor holding the file's bytes; the save data then names its file.
 */
@RunWith(RobolectricTestRunner::class)
class SaveStateHolderTest {

    @Test
    fun saveToAlbumPutsResultIntoGallery() = runBlocking<Unit> {
        startAppProcess()
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        val result = File(app.cacheDir, "result.png")
        result.writeBytes(ByteArray(4096) { (it * 31).toByte() })
        val koin = GlobalContext.get()
        val editing = koin.get<EditingRepository>()
        editing.saveData = SaveData(MediaType.IMAGE, Uri.fromFile(result), 4, 3)
        val holder = koin.get<SaveStateHolder>()
        val exported = mutableStateOf(false)

        // What the screen runs, over its holder's save data, when "save to album" is tapped.
        SaveAlbumExport(SaveScreen(), app, object : State<SaveData?> { override val value get() = holder.saveData.value }, exported)()

        assertTrue(exported.value)
        assertEquals(app.getString(R.string.msg_export_result_toast), ShadowToast.getTextOfLatestToast())
        val saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
        app.contentResolver.query(saved, arrayOf("mime_type", "relative_path", "is_pending", "_display_name"), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf("image/png", "Pictures/VideoEditor", "0"), (0..2).map(it::getString))
            // the save data names the gallery file, which sharing and the drafts read as a path
            assertEquals("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/VideoEditor/${it.getString(3)}",
                editing.saveData.saveUri.path)
        }
        assertArrayEquals(result.readBytes(), app.contentResolver.openInputStream(saved)!!.use { it.readBytes() })
    }

    /** MediaStore's provider as the app writes it: one table per collection (images, video). */
    class Gallery : ContentProvider() {
        private val db by lazy {
            SQLiteDatabase.create(null).apply {
                for (t in listOf("images", "video")) execSQL("CREATE TABLE $t (_id INTEGER PRIMARY KEY, _display_name TEXT, title TEXT, mime_type TEXT, date_added INTEGER, relative_path TEXT, is_pending INTEGER, _data TEXT, duration INTEGER, resolution TEXT)")
            }
        }
        private fun where(uri: Uri, selection: String?) = if (uri.pathSegments.size > 3) "_id=${uri.lastPathSegment}" else selection
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query(uri.pathSegments[1], projection, where(uri, selection), args, null, null, sort)
        /** The new entry's bytes go to and come from a file of its own (Robolectric's resolver serves its streams). */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[1], null, values)).also {
            val file = File(context!!.cacheDir, "media-${uri.pathSegments[1]}-${it.lastPathSegment}")
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { file.outputStream() }
            shadowOf(context!!.contentResolver).registerInputStreamSupplier(it) { file.inputStream() }
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) =
            db.update(uri.pathSegments[1], values, where(uri, selection), args)
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = db.delete(uri.pathSegments[1], where(uri, selection), args)
    }
}
