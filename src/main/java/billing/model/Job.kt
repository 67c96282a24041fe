package billing.model

import com.google.gson.annotations.SerializedName

/** The server's answer to a renew-level (upgrade/downgrade) query: the status of the old subscription. */
data class Job(
    @SerializedName("status")
    val status: Int = 0,
)
