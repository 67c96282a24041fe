/*
 * Holds a task's upload URL, polling message ID and download URL, all null by default.
 */
package app.media.task

import kotlinx.serialization.Serializable

@Serializable
data class TaskCache(
    var uploadUrl: String? = null, //上传地址
    var pollingMsgId: String? = null, //开始polling返回的ID
    var downloadUrl: String? = null, //任务结束下载地址
)
