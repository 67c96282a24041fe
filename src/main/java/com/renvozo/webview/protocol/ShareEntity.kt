/*
 * Holds the content the page supplies for sharing: title, description, images, link and extra
 * business data. Gson fills it from JSON through the serialized names, and it moves between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, and CREATOR rebuilds instances through that constructor.
 */
package com.renvozo.webview.protocol

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.constants.ShareChannel
import com.renvozo.webview.utils.UnProguard

/**
 * @param title 分享一级标题
 * @param description 分享的二级文案
 * @param images 图片列表
 * @param link URL
 * @param forwardData 自定义分享数据
 * @param previewEntry 是否是预览入口
 * @param extraBizData biz端额外附带的数据
 */
class ShareEntity() : UnProguard, Parcelable {
    @SerializedName("supportedChannels")
    var supportedChannels: List<ShareChannel>? = null

    /**
     * type selects the kind of share. "Link", the default, counts as an H5 share and "Photo" as an
     * image share; any other value matches neither check.
     */
    @SerializedName("type")
    internal var type = "Link"

    @SerializedName("title")
    var title = ""

    @SerializedName("description")
    var description = ""

    @SerializedName("images")
    var images: ArrayList<String> = ArrayList()

    @SerializedName("link")
    var link = ""

    @SerializedName("forwardData")
    var forwardData = ""

    @SerializedName("extraBizData")
    var extraBizData = ""

    @SerializedName("previewEntry")
    var previewEntry = false

    fun isShareH5() = type == "Link"

    fun isShareImage() = type == "Photo"

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(type)
            writeString(title)
            writeString(description)
            writeStringList(images)
            writeString(link)
            writeString(forwardData)
            // The boolean is stored as 1 or 0 and is read back as true only for 1.
            writeInt(if (previewEntry) 1 else 0)
            writeString(extraBizData)
        }
    }

    constructor(parcel: Parcel) : this() {
        // Fields are read in exactly the order they are written; a null string comes back as an
        // empty string rather than null.
        type = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        images = ArrayList()
        parcel.readStringList(images)
        link = parcel.readString() ?: ""
        forwardData = parcel.readString() ?: ""
        previewEntry = parcel.readInt() == 1
        extraBizData = parcel.readString() ?: ""
    }

    companion object {
        @JvmField
        val CREATOR = ShareEntityCreator()
    }

    class ShareEntityCreator : Parcelable.Creator<ShareEntity> {
        override fun createFromParcel(parcel: Parcel): ShareEntity? {
            return ShareEntity(parcel)
        }

        override fun newArray(size: Int): Array<ShareEntity?> {
            return arrayOfNulls(size)
        }
    }
}
