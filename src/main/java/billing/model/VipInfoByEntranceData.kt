/*
 * Gson model for an account's VIP status and its list of rights. VipInfo holds the membership
 * state, and Membership is nested inside it. RightsInfo entries sit beside VipInfo at the top
 * level.
 */
package billing.model

import com.google.gson.annotations.SerializedName

data class VipInfoByEntranceData(
    @SerializedName("account_type")
    val accountType: Int,
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("vip_info")
    val vipInfo: VipInfo,
    @SerializedName("rights_info")
    val rightsInfo: List<RightsInfo>
) {
    /**
     * No parameter here has a default, so building a VipInfo in Kotlin means passing every field.
     * Of its fields, only membership is declared nullable.
     */
    data class VipInfo(
        @SerializedName("is_vip")
        val isVip: Boolean,
        @SerializedName("use_vip")
        val useVip: Boolean,
        @SerializedName("limit_type")
        val limitType: Int,
        @SerializedName("valid_time")
        val validTime: Long,
        @SerializedName("invalid_time")
        val invalidTime: Long,
        @SerializedName("derive_type")
        val deriveType: Int,
        @SerializedName("derive_type_name")
        val deriveTypeName: String,
        @SerializedName("have_valid_contract")
        val haveValidContract: Boolean,
        @SerializedName("show_renew_flag")
        val showRenewFlag: Boolean,
        @SerializedName("in_trial_period")
        val inTrialPeriod: Boolean,
        @SerializedName("trial_period_invalid_time")
        val trialPeriodInvalidTime: Long,
        @SerializedName("sub_type")
        val subType: Int,
        @SerializedName("expire_days")
        val expireDays: Int,
        @SerializedName("sub_type_name")
        val subTypeName: String,
        @SerializedName("membership")
        val membership: Membership?,
        @SerializedName("active_promotion_status")
        val activePromotionStatus: Int,
        @SerializedName("active_product_d")
        val activeProductId: Long,
        @SerializedName("active_order_id")
        val activeOrderId: Long,
        @SerializedName("show_tips")
        val showTips: String,
        @SerializedName("question_mark_flag")
        val questionMarkFlag: Boolean,
        @SerializedName("multi_level_user_identity_text")
        val multiLevelUserIdentityText: List<String>
    )

    /**
     * Membership has an id, a numeric level and display strings for its name and level.
     */
    data class Membership(
        @SerializedName("id")
        val id: Long,
        @SerializedName("display_name")
        val displayName: String,
        @SerializedName("level")
        val level: Long,
        @SerializedName("level_name")
        val levelName: String
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson. Keys
     * missing from the JSON keep these defaults. commodityCount is then -1 rather than 0, which
     * keeps an absent count distinct from a real zero.
     */
    data class RightsInfo(
        @SerializedName("commodity_id")
        val commodityId: String = "",
        @SerializedName("commodity_name")
        val commodityName: String = "",
        @SerializedName("commodity_count")
        val commodityCount: Int = -1,
        @SerializedName("commodity_unit")
        val commodityUnit: String = "",
        @SerializedName("show_tips")
        val showTips: String = "",
        @SerializedName("link_words")
        val linkWords: String = ""
    )

}
