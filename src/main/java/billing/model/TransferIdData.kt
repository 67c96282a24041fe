package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 传输 ID 数据
 */
data class TransferIdData(
    @SerializedName("transfer_id")
    val transfer_id: String,
)
