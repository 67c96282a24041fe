/*
 * Refreshes a task's media metadata from the local file itself: a uri is taken from the download
 * path, falling back to the source path, and probed on the IO dispatcher. Only positive duration,
 * width, height and file size are copied onto the task's MediaMsg, after which the task goes to
 * the repository's flush and then update.
 */
package com.lormeren.video.project.multitasking

import appcontext.AppContextHolder
import com.lormeren.video.project.multitasking.task.Task
import com.lormeren.video.utils.MediaTools
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media.task.MediaMsg

private suspend fun MultiTaskRepository.getMediaMessage(mediaMsg: MediaMsg): MediaTools.MediaMessage {
    // The download path wins when both parse; if neither parses, a default MediaMessage is
    // returned without probing.
    val mediaUri = parseLocalUri(mediaMsg.downloadPath) ?: parseLocalUri(mediaMsg.sourcePath)
        ?: return MediaTools.MediaMessage()
    return MediaTools.getMediaMessage(
        context = AppContextHolder.context,
        uri = mediaUri,
        mediaType = mediaMsg.mediaType
    )
}

suspend fun MultiTaskRepository.updateMediaMsg(task: Task?) {
    if (task == null) {
        return
    }
    val mediaMsg = task.taskBean?.mediaMsg ?: return
    val mediaMessage = withContext(Dispatchers.IO) {
        getMediaMessage(mediaMsg)
    }
    // A probed value of zero or less counts as unknown and leaves the existing field unchanged, so
    // a failed probe never wipes earlier metadata.
    task.taskBean?.mediaMsg?.let { currentMediaMsg ->
        if (mediaMessage.duration > 0) {
            currentMediaMsg.duration = mediaMessage.duration
        }
        if (mediaMessage.width > 0) {
            currentMediaMsg.width = mediaMessage.width
        }
        if (mediaMessage.height > 0) {
            currentMediaMsg.height = mediaMessage.height
        }
        if (mediaMessage.fileSize > 0) {
            currentMediaMsg.fileSize = mediaMessage.fileSize
        }
    }
    flush(this, task.title.orEmpty())
    update(task.taskBean)
}
