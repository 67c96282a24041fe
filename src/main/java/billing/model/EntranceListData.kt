/*
 * Generic response envelope with an untyped data list, a numeric code, an error code and a
 * message. All four fields start with empty values, and all four take part in equality, hashing
 * and printing.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class EntranceListData {

    @SerializedName("data")
    var data:List<Any>? = null

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("error_code")
    var errorCode: String = ""

    @SerializedName("message")
    var message: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntranceListData) return false
        return data == other.data && code == other.code && errorCode == other.errorCode && message == other.message
    }

    override fun hashCode(): Int {
        // A null data list adds 0 to the hash.
        var result = data?.hashCode() ?: 0
        result = 31 * result + code.hashCode()
        result = 31 * result + errorCode.hashCode()
        result = 31 * result + message.hashCode()
        return result
    }

    override fun toString(): String =
        "EntranceListData(data=$data, code=$code, error_code=$errorCode, message=$message)"
}
