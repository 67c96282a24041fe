/*
 * Holds the metadata of one video and is serialized with Gson for the page, with each field keyed
 * by its SerializedName. Size, path and id are fixed at construction. The other fields start null
 * and are filled later through setters.
 */
package com.renvozo.webview.protocol.video

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.FileUtils2

class VideoInfo(size: Long, path: String, thumbTempFilePath: String?) {
    @SerializedName("width")
    private var width: Int? = null

    @SerializedName("height")
    private var height: Int? = null

    @SerializedName("duration")
    private var duration: Double? = null

    @SerializedName("orientation")
    private var orientation: String? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("bitrate")
    private var bitrate: Long? = null

    @SerializedName("fps")
    private var fps: Float? = null

    @SerializedName("tempFilePath")
    private val tempFilePath: String

    @SerializedName("size")
    private val size: Long

    @SerializedName("thumbTempFilePath")
    private var thumbTempFilePath: String? = null

    @SerializedName("id")
    private val fileId: String

    init {
        this.size = size
        tempFilePath = path
        // The id is computed by FileUtils2.md5Base36 from the path string alone, not from the file
        // contents.
        fileId = FileUtils2.md5Base36(path)
        this.thumbTempFilePath = thumbTempFilePath
    }

    /**
     * fps is the only field with a getter. The other private fields are only written here and are
     * read through serialization.
     */
    fun getFps(): Float? {
        return fps
    }

    fun setWidth(width: Int?) {
        this.width = width
    }

    fun setHeight(height: Int?) {
        this.height = height
    }

    fun setDuration(duration: Double?) {
        this.duration = duration
    }


    fun setFps(fps: Float?) {
        this.fps = fps
    }


    fun setOrientation(orientation: String?) {
        this.orientation = orientation
    }

    fun setType(type: String?) {
        this.type = type
    }

    fun setBitrate(bitrate: Long?) {
        this.bitrate = bitrate
    }
}
