/*
 * Describes one ranged download of a video: its source, the byte range rangeStart to rangeEnd out
 * of totalLength, progress so far and the call doing the read. Equality uses the constructor
 * fields only, never removed.
 */
package app.video.download

import request.HttpRequestInfo

internal data class FileDownloadTask(

    /**
     * 源地址
     */
    var url: String,

    /**
     * 请求信息
     */
    val videoUrl: HttpRequestInfo,

    val sourceUrlFileName: String,

    /**
     * 片断开始位置。
     */
    val rangeStart: Long,

    /**
     * 片段结束位置
     */
    val rangeEnd: Long,

    /**
     * 下载的数量
     */
    var downloadedBytes: Long,

    /**
     * 视频总长度
     */
    val totalLength: Long,

    val readTask: FileDownloadCall

) {

    /**
     * 判断当前的 Task 是否被删除
     */
    internal var removed = false

    /**
     * A task covering bytes 0 to 1023 of 4096 prints [FileDownloadTask] Range:0-1023/4096.
     */
    override fun toString(): String {
        return "[FileDownloadTask] Range:$rangeStart-$rangeEnd/$totalLength"
    }

}
