/*
 * Publishes the current save result through MediaScanUtil off the main thread. When it gets a
 * usable uri back, it swaps that uri into the repository's save controller, flips the
 * album-exported flag and shows a confirmation toast. The caller passes in the composable's
 * save-data state and flag, so setting the flag re-renders the screen that launched the export.
 */
package com.lormeren.video.business.save

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lormeren.video.R
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveAlbumExport(
    private val screen: SaveScreen,
    private val context: Context,
    private val saveData: State<SaveData?>,
    private val albumExported: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Returns with nothing done when no save data is loaded yet or its uri has no path, so the
        // flag stays false.
        val sd = saveData.value ?: return
        val path = sd.saveUri.path ?: return
        // Copies the exported file into the gallery and returns its gallery uri
        val galleryPath: String? = withContext(Dispatchers.IO) {
            // Only the first element of each returned pair is used; images are always flushed as
            // PNG, whatever their source format.
            when (sd.type) {
                MediaType.VIDEO -> {
                    MediaScanUtil.flushVideo(
                        path,
                        sd.duration,
                        intArrayOf(sd.width, sd.height)
                    ).first
                }

                MediaType.IMAGE -> {
                    MediaScanUtil.flushPhoto(path, MediaSaver.MimeType.PNG).first
                }
            }
        }
        // A null or blank result leaves every state untouched and shows no toast.
        if (!galleryPath.isNullOrBlank()) {
            val newUri = Uri.parse(galleryPath)
            // Only the uri changes; the type, duration and size of the copied save data carry over
            // unchanged.
            val newData = sd.copy(saveUri = newUri)
            screen.repository.saveController = newData
            albumExported.value = true
            Toast.makeText(
                context,
                context.getString(R.string.msg_export_result_toast),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
