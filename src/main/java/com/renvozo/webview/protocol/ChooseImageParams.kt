/*
 * Holds image-picking options parsed from a page's JSON request, with defaults for absent keys.
 * The getters derive selection limits and the camera side from the raw fields.
 */
package com.renvozo.webview.protocol

import com.google.gson.annotations.SerializedName
import com.renvozo.webview.utils.UnProguard

class ChooseImageParams : UnProguard {

    /**
     * 能选择的图片数量，默认 1
     */
    @SerializedName("count")
    private var count: Int = 1

    @SerializedName("sizeType")
    internal var sizeType: String = "original"

    @SerializedName("sourceType")
    internal var sourceType: Array<String> = arrayOf("album", "camera")

    @SerializedName("sameSelected")
    var sameSelected: Boolean = false

    @SerializedName("countRange")
    internal var countRange: Array<Int> = arrayOf(1, 1)

    @SerializedName("extraBizData")
    var extraBizData: String = ""

    fun getMaxCount(): Int {
        // Takes the larger of the range's upper bound and count, e.g. countRange [1, 3] with count
        // 5 gives 5.
        return countRange[1].coerceAtLeast(count)
    }

    fun getMinCount(): Int {
        return countRange[0]
    }

    /**
     * 是否使用前置摄像头
     */
    fun getFrontCamera() = (camera != "back")

    /**
     * Any value other than "back", including unknown strings, makes getFrontCamera return true.
     */
    @SerializedName("camera")
    var camera: String = "back"

    @SerializedName("showUploadTips")
    var showUploadTips : Boolean = false
}
