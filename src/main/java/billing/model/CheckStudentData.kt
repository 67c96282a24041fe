package billing.model

import com.google.gson.annotations.SerializedName

/**
 * 检查是否为有效学生接口返回的数据
 */
data class CheckStudentData(
    @SerializedName("is_student")
    val is_student: String = "",
    @SerializedName("certified_time")
    val certified_time: Long = 0
)
