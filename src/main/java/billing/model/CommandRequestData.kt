/*
 * Gson-mapped description of an outgoing call, made of a url, method, header map, timeout,
 * string-valued data map and uid, all under snake_case JSON keys.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class CommandRequestData(
    @SerializedName("url")
    val url: String,
    @SerializedName("method")
    val method: String,
    @SerializedName("header")
    val header: Map<String, String>,
    @SerializedName("timeout")
    val timeout: Long,
    @SerializedName("data")
    val data: HashMap<String, String>,
    @SerializedName("uid")
    val uid: String

)
