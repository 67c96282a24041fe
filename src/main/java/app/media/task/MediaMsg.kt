package app.media.task

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

/**
 * Numeric fields default to 0, so a 0 cannot be told apart from a value never set.
 */
data class MediaMsg(
    var sourcePath: String, //源路径
    var downloadPath: String, //下载结果地址
    var fileSize: Long = 0, //文件大小
    var width: Int = 0, //宽
    var height: Int = 0, //高
    var duration: Long = 0, //视频时长
    var mediaType: MediaType, //媒体类型
    var savePath: String? = null, // 本地保存路径
    var name: String? = null, //媒体名称
)
