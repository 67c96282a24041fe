package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 查询 Gid 返回体
 */
data class GidsData(
    @SerializedName("data")
    val data: List<ListData>?,
    @SerializedName("code")
    val code:Int,
    @SerializedName("error_code")
    val error_code:String,
    @SerializedName("message")
    val message:String,
) {
    // camelCase names of the JSON fields above, as the callers read them
    val errorCode: String
        get() = error_code

    /**
     * Every property defaults to null, so Kotlin generates a no-arg constructor and Gson leaves
     * absent keys null.
     */
    data class ListData(
        @SerializedName("gid")
        val gid:String? = null,
        @SerializedName("uid")
        val uid: String? = null,
        @SerializedName("purchase_token")
        val purchase_token: String? = null
    ) {
        // camelCase names of the JSON fields above, as the callers read them
        val purchaseToken: String?
            get() = purchase_token
    }
}
