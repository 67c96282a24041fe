/*
 * Describes a gid token with a state, a token string, its creation time, its lifetime and the
 * device model. Gson maps these fields to short JSON keys.
 */
package gid

import android.os.Build
import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class GidToken(
    @SerializedName("st") var state: Short,
    @SerializedName("ex") private var expireDuration: Long,
    @SerializedName("tk") var token: String,
    @SerializedName("cs") private var createTime: Long = System.currentTimeMillis(),
    @SerializedName("dm") private var model: String = Build.MODEL,
) {
    val isValid: Boolean
        get() = TextUtils.equals(model, Build.MODEL) && ((createTime + expireDuration) > System.currentTimeMillis())

    override fun toString(): String {
        return "GidToken(state=$state, ex=$expireDuration, tk=$token, cs=$createTime, dm=$model)"
    }
}
