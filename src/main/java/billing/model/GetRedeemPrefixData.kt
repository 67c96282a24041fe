/*
 * Models a redeem-code prefix response: a code length and a nullable list of RedeemPrefix entries,
 * each read by Gson from snake_case keys. Only prefixList and each entry's prefixRegular are
 * public. The other fields are private and appear only in equals, hashCode and toString.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class GetRedeemPrefixData {
    @SerializedName("redeem_code_length")
    private val redeemCodeLength: Int = 0

    @SerializedName("prefix_list")
    val prefixList: List<RedeemPrefix>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetRedeemPrefixData) return false

        if (redeemCodeLength != other.redeemCodeLength) return false
        if (prefixList != other.prefixList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = redeemCodeLength.hashCode()
        // A null list adds 0, while an empty list adds 1, the hash of an empty List; equals also
        // treats null and empty as different.
        result = 31 * result + (prefixList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GetRedeemPrefixData(redeem_code_length=$redeemCodeLength, prefix_list=$prefixList)"
    }

    /**
     * One prefix rule. Every field is nullable, and a null field hashes as 0.
     */
    class RedeemPrefix {
        @SerializedName("prefix_regular")
        val prefixRegular: String? = null

        @SerializedName("prefix_code_start")
        private val prefixCodeStart: String? = null

        @SerializedName("prefix_code_end")
        private val prefixCodeEnd: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RedeemPrefix) return false

            if (prefixRegular != other.prefixRegular) return false
            if (prefixCodeStart != other.prefixCodeStart) return false
            if (prefixCodeEnd != other.prefixCodeEnd) return false

            return true
        }

        override fun hashCode(): Int {
            var result = prefixRegular?.hashCode() ?: 0
            result = 31 * result + (prefixCodeStart?.hashCode() ?: 0)
            result = 31 * result + (prefixCodeEnd?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PrefixList(prefix_regular=$prefixRegular, prefix_code_start=$prefixCodeStart, prefix_code_end=$prefixCodeEnd)"
        }

    }
}
