/*
 * Holds the request that asks whether retention applies to a contract, serialized by Gson under
 * the annotated keys.
 */
package billing.model

import com.google.gson.annotations.SerializedName

class RetentionJudgeReqData(
    @SerializedName("app_id") val appId: String,
    @SerializedName("contract_id") val contractId: String
) {
    /**
     * payChannel and abCodes are vals set to constants, so every instance built in code carries
     * the same values for them.
     */
    @SerializedName("pay_channel")
    val payChannel = "alipay"
    @SerializedName("ab_codes")
    val abCodes = ""

    /**
     * abCodes is left out of equality and hashing, while payChannel is included.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RetentionJudgeReqData) return false

        if (appId != other.appId) return false
        if (contractId != other.contractId) return false
        if (payChannel != other.payChannel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + contractId.hashCode()
        result = 31 * result + payChannel.hashCode()
        return result
    }

    override fun toString(): String {
        return "RetentionJudgeReqData(" +
                "app_id=$appId, " +
                "contract_id=$contractId, " +
                "pay_channel=$payChannel)"
    }
}
