/*
 * Merges upload requests that share a key. pendingCallbacks maps task ids to callbacks,
 * uploadGroups maps keys to the group that owns the upload, and callbackCache keeps up to 100
 * callbacks taken from failed groups. Both methods lock this object, which is the same lock that
 * AbortUploadHandler takes.
 */
package com.renvozo.webview.protocol.network

import android.util.LruCache
import mediachooser.MediaChooserHelper
import java.util.UUID

/**
 * 合并类似上传任务
 */
internal object UploadManager {
    val uploadGroups = HashMap<String, UploadGroup>()
    val pendingCallbacks = HashMap<String?, TaskCallback>()
    val callbackCache: LruCache<String, TaskCallback> = LruCache(100)

    @Synchronized
    fun startUpload(uploadFileParams: UploadFileParams) {
        // A taskId that names no pending task is replaced by a new UUID, so the caller must read
        // the id back from the params.
        var taskCallback = pendingCallbacks[uploadFileParams.taskId]
        if (taskCallback == null) {
            uploadFileParams.taskId = UUID.randomUUID().toString()
            taskCallback = TaskCallback(uploadFileParams)
            pendingCallbacks[uploadFileParams.taskId] = taskCallback
        }
        var uploadGroup = uploadGroups[uploadFileParams.key]
        // Only the first request for a key calls upload on MediaChooserHelper.d; later requests
        // join the existing group.
        if (uploadGroup == null) {
            uploadGroup = UploadGroup(uploadFileParams.key, taskCallback)
            MediaChooserHelper.d.upload(uploadFileParams.appKey,uploadFileParams.filePath,uploadFileParams.type,uploadFileParams.extension,uploadGroup)
            uploadGroups[uploadFileParams.key] = uploadGroup
        } else {
            uploadGroup.addCallback(taskCallback)
        }
    }

    /**
     * 合并组移除
     * 1.将组内任务的回调从待处理中移出并放入缓存
     * 2.所有任务将被移除
     * 3.仅在合并任务中调用
     */
    @Synchronized
    fun removeGroup(key: String) {
        val group = uploadGroups.remove(key) ?: return
        for (taskId in group.taskIds) {
            // Tasks that were already aborted are no longer pending and are skipped.
            val callback = pendingCallbacks.remove(taskId) ?: continue
            callbackCache.put(taskId, callback)
        }
    }
}
