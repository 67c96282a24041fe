package billing.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so missing keys keep 0 or empty strings.
 */
data class CommonData(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("error_code") val error_code: String = "",
    @SerializedName("message") val message: String = ""
) {
    // camelCase names of the JSON fields above, as the callers read them
    val errorCode: String
        get() = error_code
}
