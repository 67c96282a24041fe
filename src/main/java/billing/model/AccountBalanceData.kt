/*
 * Gson-mapped account balance: a total, several amounts, a credits string and two lists of per-day
 * DayNum counts.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so Gson skips the constructor and a missing key leaves a non-null
 * field null; Int fields reject fractional JSON numbers, Number fields keep them.
 */
data class AccountBalanceData(
    @SerializedName("total_amount")
    val totalAmount: Number,
    @SerializedName("meidou_available_amount")
    val meidouAvailableAmount: Int, //美豆
    @SerializedName("meiye_available_amount")
    val meiyeAvailableAmount: Number,
    @SerializedName("meiye_forever_amount")
    val meiyeForeverAmount: Int,
    @SerializedName("meiye_follow_amount")
    val meiyeFollowAmount: Number,
    @SerializedName("my_credits")
    val myCredits: String,
    @SerializedName("meiye_day_num_list")
    val meiyeDayNumList: List<DayNum>,
    @SerializedName("meiye_day_num_without_follow_list")
    val meiyeDayNumWithoutFollowList: List<DayNum>
) {
    /**
     * [Data Class] 内嵌类
     */
    data class DayNum(
        @SerializedName("day")
        val day: Int,
        @SerializedName("num")
        val num: Number,
    )
}
