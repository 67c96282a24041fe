/*
 * Works out how a cloud-function run is billed. The factory picks a use mode, formats the cost
 * without trailing zeros and sets a run count of at least 1. toMap turns the result into string
 * event params that the context loggers append to analytics events.
 */
package com.lormeren.video.analytics

import com.google.gson.annotations.SerializedName

/**
 * “是否收费/收费多少/总共执行次数”计算后的结果：固定使用 use / credit_num / num，不带 success
 */
data class CloudFunctionUsage(
    /** "credit" | "free+credit" | "free" */
    @SerializedName("use") val use: String,
    /** double 转 string（去掉无效 0） */
    @SerializedName("credit_num") val creditNum: String?,
    /** 执行次数 */
    @SerializedName("num") val num: Int
) {
    /** 序列化为 Map，各入口可合并到事件 */
    fun toMap(): Map<String, String> {
        return buildMap {
            put("use", use)
            // credit_num is sent only in the two charged modes and is dropped in "free" mode even
            // when set.
            if (use == "credit" || use == "free+credit") {
                creditNum?.let { put("credit_num", it) }
            }
            // A count below 1 is reported as 1, so num 0 gives "1".
            put("num", num.coerceAtLeast(1).toString())
        }
    }

    /**
     * 工厂方法：计算“是否收费/收费金额/执行次数”，得到 usage
     */
    object CloudFunctionUsageFactory {
        fun create(
            isCredit: Boolean,
            cost: Double,
            imageNum: Int,
            currentBalance: Int,
            quota: Int
        ): CloudFunctionUsage {
            val num = imageNum.coerceAtLeast(1)
            val use: String
            when {
                num == 1 -> {
                    use = if (isCredit) "credit" else "free"
                }
                // With more than one run, imageNum 3, balance 2 and quota 5 falls through to
                // "free+credit", balance 5 with quota 5 gives "free", and quota 0 counts as 1.
                currentBalance < 0 || currentBalance >= quota.coerceAtLeast(1) -> {
                    use = "free"
                }
                currentBalance > 0 -> {
                    use = "free+credit"
                }
                else -> {
                    use = "credit"
                }
            }
            // NaN, infinite or negative cost gives null, 1.50 gives "1.5", and toPlainString keeps
            // 100.0 as "100" rather than exponent form.
            val creditNum = cost.takeIf { it.isFinite() && it >= 0.0 }
                ?.let { java.math.BigDecimal.valueOf(it) }
                ?.stripTrailingZeros()
                ?.toPlainString()

            return CloudFunctionUsage(use = use, creditNum = creditNum, num = num)
        }
    }
}
