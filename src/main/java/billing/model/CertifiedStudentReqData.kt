/*
 * Gson request body carrying an app id, an account id and a cancel field.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 确认是否为有效学生接口请求参数
 */
data class CertifiedStudentReqData(
    @SerializedName("app_id")
    val app_id: String = "",
    @SerializedName("account_id")
    val account_id: String = ""
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it, yet Gson still writes it.
     */
    @SerializedName("cancel")
    val cancel: String = ""
}
