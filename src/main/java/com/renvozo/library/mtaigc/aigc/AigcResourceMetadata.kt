/*
 * Describes a media resource's size, dimensions and optional frame, rate and duration values, and
 * writes them to JSON under the same snake_case keys Gson uses for the annotated fields.
 * fromImagePath fills only width, height and size, so toJson leaves the other keys out.
 */
package com.renvozo.library.mtaigc.aigc

import android.graphics.BitmapFactory
import com.google.gson.annotations.SerializedName
import java.io.File
import org.json.JSONObject

data class AigcResourceMetadata(
    val width: Int = 0,
    val height: Int = 0,
    val size: Long? = null,
    @SerializedName("frame_num")
    private val frameNum: Int? = null,
    @SerializedName("frame_rate")
    private val frameRate: Int? = null,
    @SerializedName("data_rate")
    private val bitRate: Long? = null,
    private val duration: Long? = null,
) {
    /**
     * Width and height are always written, and each nullable field only when set. Any exception
     * yields null instead of a partly filled object.
     */
    fun toJson(): JSONObject? {
        return runCatching {
            JSONObject().apply {
                put("width", width)
                put("height", height)
                frameNum?.let {
                    put("frame_num", it)
                }
                size?.let {
                    put("size", it)
                }
                frameRate?.let {
                    put("frame_rate", it)
                }
                bitRate?.let {
                    put("data_rate", it)
                }
                duration?.let {
                    put("duration", it)
                }
            }
        }.getOrNull()
    }

    companion object {
        @JvmStatic
        fun fromImagePath(imagePath: String): AigcResourceMetadata? {
            return runCatching {
                val options = BitmapFactory.Options()
                // Only the image header is read, so no pixels are allocated and the return value
                // of decodeFile is ignored.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(imagePath, options)
                val width = options.outWidth
                val height = options.outHeight
                // Size is in whole kilobytes, rounded down: a 5,000-byte file gives 5000 / 1024 =
                // 4.
                val fileSize = File(imagePath).length() / 1024
                AigcResourceMetadata(width = width, height = height, size = fileSize)
            }.getOrNull()
        }
    }
}
