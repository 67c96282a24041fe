/*
 * Gson-mapped product list response with an entrance mode, retention popups, a red-envelope
 * promotion block, a hit user layer code and an entrance id.
 */
package billing.model

import com.google.gson.annotations.SerializedName

/**
 * All parameters default, so a missing key keeps its default, but an explicit JSON null still
 * lands in the non-null field.
 */
data class NewProductListsData(
    @SerializedName("product_list")
    val productList: List<ProductListData.ListData> = emptyList(),
    @SerializedName("entrance_mode")
    val entranceMode: Int = 0,
    @SerializedName("retain_popup")
    val retainPopup: List<Any> = emptyList(),
    @SerializedName("red_envelope_promotion")
    val redEnvelopePromotion: RedEnvelopePromotion = RedEnvelopePromotion(),
    @SerializedName("hit_user_layer_code")
    val hitUserLayerCode: String = "",
    @SerializedName("entrance_id")
    val entranceId: String = ""
) {
    /**
     * redEnvelopePromotionList alone is nullable and defaults to null, unlike the empty lists
     * elsewhere.
     */
    data class RedEnvelopePromotion(
        @SerializedName("top_title")
        val topTitle: String = "",
        @SerializedName("button_title")
        val buttonTitle: String = "",
        @SerializedName("trigger_period_duration")
        val triggerPeriodDuration: Int = 0,
        @SerializedName("trigger_period")
        val triggerPeriod: Int = 0,
        @SerializedName("trigger_frequency")
        val triggerFrequency: Int = 0,
        @SerializedName("red_envelope_promotion_list")
        val redEnvelopePromotionList: List<Any>? = null
    )
}
