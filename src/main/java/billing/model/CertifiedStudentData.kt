package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 确认是否为有效学生接口返回数据
 */
data class CertifiedStudentData(
    @SerializedName("result")
    val result: String = ""
)
