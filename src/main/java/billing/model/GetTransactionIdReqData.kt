/*
 * Gson request body that pairs purchase tokens with an app id and trace id; the Pix flag, product
 * id and gid fall back to false or empty when not passed.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class GetTransactionIdReqData (
     @SerializedName("app_id")
     val appId: String,
     @SerializedName("purchase_tokens")
     val purchaseTokens: String,
     @SerializedName("trace_id")
     val traceId: String,
     @SerializedName("is_pix")
     val isPix: Boolean = false,
     @SerializedName("product_id")
     val productId: String = "",
     @SerializedName("gid")
     val globalId: String = ""
)
