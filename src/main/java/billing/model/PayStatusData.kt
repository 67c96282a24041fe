package billing.model

import com.google.gson.annotations.SerializedName

/** Whether the server let a purchase through. */
data class PayStatusData(
    @SerializedName("pay_status")
    val payStatus: Int = 0,
) {
    val isSuccess: Boolean
        get() = payStatus == 1
}
