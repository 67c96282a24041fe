/*
 * Stores a gid with the device model it was saved on. It counts as valid only on that same model
 * and with a non-empty id.
 */
package gid

import android.os.Build
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class GidSimpleInfo(
    @SerializedName("id") private var gidId: String = "",
    @SerializedName("dm") private var deviceModel: String = Build.MODEL
) {
    fun getGidId() = gidId

    /**
     * For example, an entry saved with "dm" of another model fails even with an id present.
     */
    fun isValid(): Boolean {
        return TextUtils.equals(deviceModel, Build.MODEL) && !TextUtils.isEmpty(gidId)
    }

    override fun toString(): String {
        return "GidSimpleInfo(id=$gidId, dm=$deviceModel)"
    }
}
