package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 传输 ID 数据
 */
data class TransferIdData(
    @SerializedName("transfer_id")
    val transfer_id: String,
) {
    // camelCase names of the JSON fields above, as the callers read them
    val transferId: String
        get() = transfer_id
}
