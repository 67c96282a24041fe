/*
 * Wraps a response's data array in a private, nullable List<Any> that Gson fills with generic
 * values. It stays null when data is absent, and hashCode then returns 0.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class UserContractData {
    @SerializedName("data")
    private val data: List<Any>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserContractData) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "UserContractData(data=$data)"
    }

}
