package com.lormeren.video.business.save

import android.content.ContentUris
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        assertArrayEquals(result.readBytes(), File(editing.saveData.saveUri.path!!).readBytes()) // the entry's file
    }
}
