/*
 * Gson request body pairing a numeric app id with an account id.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class CheckStudentReqData(
    @SerializedName("app_id")
    val app_id: Long,
    @SerializedName("account_id")
    val account_id: String
)
