/*
 * Builds string-valued parameter maps for the subscription half-window analytics events and sends
 * them through SubStatistics.trackEvent. Each track method fills the caller's paramsMap in place
 * in a fixed order: banner id, add-on fields, retain and level fields, then pay channel and the
 * comma-joined product id list. It then copies every value to a String for customParams. Because
 * the map is mutated and reused across events, the helpers remove banner and add-on keys before
 * writing them again. Items marked preferred also contribute ui_* keys through putUiProductParams,
 * which skips null or empty values.
 */
package app.pricing

import app.analytics.SubStatistics
import app.subscription2.getDiscountText
import app.subscription2.getFirstItemType
import app.subscription2.getPlatformConfig
import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import java.util.AbstractMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 订阅流程中的统一埋点工具
 */
object SubscribeTrackHelper {

    /**
     * Keys that putAddOnParams writes only when the product carries add-on context; all of them
     * are removed at its start so values from an earlier product do not remain in a reused map.
     */
    val addOnKeys = setOf(
        "add_on_selected",
        "main_product_id",
        "add_on_product_id",
        "popup_code",
        "add_on_source"
    )

    fun putBannerId(map: ConcurrentHashMap<String, in String>, bannerId: Long?) {
        // Removed first so that a null bannerId leaves no id from an earlier event behind.
        map.remove("banner_id")
        if (bannerId != null) {
            map["banner_id"] = bannerId.toString()
        }
    }

    @JvmStatic
    fun putAddOnFlag(map: HashMap<String, in String>, product: ProductListData.ListData) {
        // Here is_add_on means the product offers at least one add-on with a non-blank id, whereas
        // putProductInfo and putAddOnParams derive it from sdkIsAddOn.
        val hasAddOn = hasAddOnItems(product)
        map["is_add_on"] = if (hasAddOn) "1" else "0"
    }

    fun putProductInfo(
        map: MutableMap<String, in String>,
        product: ProductListData.ListData,
    ) {
        map["product_id"] = product.productId
        map["is_add_on"] = if (product.sdkIsAddOn) "1" else "0"
    }

    fun putAddOnParams(
        map: ConcurrentHashMap<String, in String>,
        product: ProductListData.ListData,
    ) {
        // After clearing, is_add_on is always set, but the five detail keys only when
        // sdkHasAddOnContext is true; without context only is_add_on is left.
        addOnKeys.forEach { map.remove(it) }
        map["is_add_on"] = if (product.sdkIsAddOn) "1" else "0"
        if (!product.sdkHasAddOnContext) return
        map["add_on_selected"] = if (product.sdkIsAddOn) "1" else "0"
        map["main_product_id"] = product.sdkAddOnMainProductId
        map["add_on_product_id"] = product.sdkAddOnCandidateProductId
        map["popup_code"] = product.sdkAddOnPopupCode
        map["add_on_source"] = product.sdkAddOnSource
    }

    fun putPayChannelAndSubIds(
        map: ConcurrentHashMap<String, in String>,
        items: List<ProductListData.ListData>?,
    ) {
        val sb = StringBuilder()
        // Every item's id is appended with a trailing comma, so ids A and B give "A,B," and a null
        // list gives an empty sub_id. Items with preferred == 1 add ui_* params, and a later
        // preferred item overwrites the keys it sets.
        items?.forEachIndexed { index, item ->
            if (item.preferred == 1) {
                putUiProductParams(index, item, map)
            }
            sb.append(item.productId).append(",")
        }
        // Always the default channel here, unlike trackHalfWindowPayClick, which may substitute
        // the item's channel.
        map["pay_channel"] = AppContextHolder.defaultPayChannel
        map["sub_id"] = sb.toString()
    }

    fun buildLevelParams(product: ProductListData.ListData): HashMap<String, String> {
        val params = HashMap<String, String>(8)
        // If more than one level is preferred, the last one's values win; null upLevels or no
        // preferred level yields an empty map.
        product.upLevels?.forEach { level ->
            if (level.preferred == 1) {
                params["level_name"] = level.levelName
                params["level_period"] = level.levelPeriod.toString()
                params["level_quantity"] = level.levelQuantity.toString()
                params["original_price"] = level.originalPrice.toString()
                params["price"] = level.price.toString()
            }
        }
        return params
    }

    fun hasAddOnItems(product: ProductListData.ListData): Boolean {
        val products = product.addOn?.products.orEmpty()
        // A null addOn or product list counts as no add-ons, and entries with blank ids are
        // ignored.
        return products.any { it.productId.isNotBlank() }
    }

    fun putUiProductParams(
        index: Int,
        product: ProductListData.ListData,
        map: ConcurrentHashMap<String, in String>,
    ) {
        putIfNotEmpty(map, "ui_product_id", product.productId)
        // The location is 1-based: index 0 is stored as "1".
        putIfNotEmpty(map, "ui_product_location", (index + 1).toString())

        product.bottomExplain?.let {
            // Both parts are joined with "/" by a string template, so a null part is rendered as
            // the text "null".
            putIfNotEmpty(map, "ui_product_get_free_text", "${it.explain}/${it.explain2}")
        }
        product.outerShowChannel?.let { channel ->
            putIfNotEmpty(map, "ui_third_party_payment_display", channel.payChannel)
            putIfNotEmpty(map, "ui_payment_promotional_text", channel.marketingTip)
        }
        putIfNotEmpty(
            map,
            "ui_subscription_promotion_type",
            product.getFirstItemType()
        )
        putIfNotEmpty(map, "ui_countdown", product.countdownFlag)
        // "1" whenever upLevels is non-null, including an empty list.
        putIfNotEmpty(map, "ui_product_upgrade", if (product.upLevels != null) "1" else "0")
        putIfNotEmpty(map, "ui_red_envelope_pop", if (product.sdkIsRedPacket) "1" else "0")
        putIfNotEmpty(
            map,
            "ui_subscribe_button_text",
            product.getDiscountText()
        )

    }

    fun putIfNotEmpty(
        map: ConcurrentHashMap<String, in String>,
        key: String,
        value: Any?
    ) {
        // Converting before the check stores numbers or booleans as text. A null or "" value
        // leaves any existing entry for the key unchanged rather than removing it.
        val str = value?.toString()
        if (!str.isNullOrEmpty()) {
            map[key] = str
        }
    }

    /**
     * 公共的订阅半窗退出埋点
     */
    fun trackHalfWindowExit(
        paramsMap: ConcurrentHashMap<String, in String>,
        subIdsList: List<ProductListData.ListData>?
    ) {

        // Only pay channel and sub ids are added here; all other keys are whatever the caller
        // already put into the map.
        putPayChannelAndSubIds(paramsMap, subIdsList)
        SubStatistics.trackEvent(
            eventId = "vip_halfwindow_exit",
            customParams = paramsMap.mapValues { it.value.toString() },
        )
    }

    /**
     * 公共的订阅半窗曝光埋点
     */
    fun trackHalfWindowExposure(
        paramsMap: ConcurrentHashMap<String, in String>,
        pointArgs: MTSubWindowConfig.PointArgs,
        subIdsList: List<ProductListData.ListData>?
    ) {
        val payload = subIdsList.orEmpty()
        // "1" when any listed product offers add-on items; a null or empty list gives "0".
        paramsMap["is_add_on"] = if (payload.any { hasAddOnItems(it) }) "1" else "0"
        putPayChannelAndSubIds(paramsMap, subIdsList)
        SubStatistics.trackEvent(
            eventId = "vip_halfwindow_exp",
            touchType = pointArgs.touch,
            materialId = pointArgs.materialId,
            modelId = pointArgs.modelId,
            location = pointArgs.location,
            functionId = pointArgs.functionId,
            source = pointArgs.source,
            traceId = pointArgs.traceId,
            customParams = paramsMap.mapValues { it.value.toString() },
        )
    }

    /**
     * 公共的订阅半窗支付点击埋点
     * @param paramsMap 用于存储埋点参数的 ConcurrentHashMap
     * @param pointArgs 埋点参数
     * @param item 商品数据
     * @param items 商品列表
     * @param bannerId banner ID
     */
    fun trackHalfWindowPayClick(
        paramsMap: ConcurrentHashMap<String, in String>,
        pointArgs: MTSubWindowConfig.PointArgs,
        item: ProductListData.ListData,
        items: List<ProductListData.ListData>?,
        bannerId: Long?
    ) {
        putBannerId(paramsMap, bannerId)
        putAddOnParams(paramsMap, item)

        // Only the "dukpay" channel overrides the default pay channel
        val payChannel = item.getPlatformConfig()?.payChannel?.takeIf { it == "dukpay" }
            ?: AppContextHolder.defaultPayChannel
        // This is the same loop as in putPayChannelAndSubIds, written inline so that pay_channel
        // below can use the item-specific value instead of the default.
        val sb = StringBuilder()
        items?.forEachIndexed { index, listItem ->
            if (listItem.preferred == 1) {
                putUiProductParams(index, listItem, paramsMap)
            }
            sb.append(listItem.productId).append(",")
        }
        paramsMap["pay_channel"] = payChannel
        paramsMap["sub_id"] = sb.toString()

        SubStatistics.trackEvent(
            eventId = "vip_halfwindow_pay_click",
            touchType = pointArgs.touch,
            materialId = pointArgs.materialId,
            modelId = pointArgs.modelId,
            location = pointArgs.location,
            functionId = pointArgs.functionId,
            subPeriod = item.subPeriod,
            productType = item.productType,
            source = pointArgs.source,
            productId = item.productId,
            activityId = pointArgs.activity,
            traceId = pointArgs.traceId,
            customParams = paramsMap.mapValues { it.value.toString() },
        )
    }

    fun trackPayClickWithDefaults(
        paramsMap: ConcurrentHashMap<String, in String>,
        pointArgs: MTSubWindowConfig.PointArgs,
        item: ProductListData.ListData,
        items: List<ProductListData.ListData>? = null
    ) {
        // Passing null makes putBannerId remove any banner_id already in the map.
        trackHalfWindowPayClick(paramsMap, pointArgs, item, items, null)
    }

    /**
     * 公共的订阅半窗支付失败埋点
     * @param paramsMap 用于存储埋点参数的 ConcurrentHashMap
     * @param pointArgs 埋点参数
     * @param item 商品数据
     * @param errorData 错误数据
     * @param isRetain 是否留存
     * @param items 商品列表
     */
    fun trackHalfWindowPayFailed(
        paramsMap: ConcurrentHashMap<String, in String>,
        pointArgs: MTSubWindowConfig.PointArgs,
        item: ProductListData.ListData,
        errorData: ErrorData2,
        isRetain: String,
        items: List<ProductListData.ListData>?,
        bannerId: Long?
    ) {
        putBannerId(paramsMap, bannerId)
        paramsMap["failed_error_code"] = errorData.errorCode
        paramsMap["failed_reason"] = errorData.message
        // The order sets the precedence for is_retain. The caller's string goes in first, then
        // pointArgs.customParams and level params may overwrite it, and item.isRetain == 1 finally
        // forces "1".
        if (isRetain.isNotBlank()) {
            paramsMap["is_retain"] = isRetain
        }
        // Keys copied from pointArgs.customParams stay in paramsMap for later events that reuse
        // the map. Add-on and pay-channel keys are written afterwards, so they win over matching
        // keys from it.
        paramsMap.putAll(pointArgs.customParams)
        paramsMap.putAll(buildLevelParams(item))
        val isLiuCun = item.isRetain == 1
        if (isLiuCun) {
            paramsMap["is_retain"] = "1"
        }
        putAddOnParams(paramsMap, item)
        putPayChannelAndSubIds(paramsMap, items)

        SubStatistics.trackEvent(
            eventId = "vip_halfwindow_pay_failed",
            touchType = pointArgs.touch,
            materialId = pointArgs.materialId,
            modelId = pointArgs.modelId,
            location = pointArgs.location,
            functionId = pointArgs.functionId,
            subPeriod = item.subPeriod,
            productType = item.productType,
            source = pointArgs.source,
            productId = item.productId,
            traceId = pointArgs.traceId,
            customParams = paramsMap.mapValues { it.value.toString() },
        )
    }


    /**
     * 公共的订阅半窗支付成功埋点
     * @param paramsMap 用于存储埋点参数的 ConcurrentHashMap
     * @param pointArgs 埋点参数
     * @param item 商品数据
     * @param isRetain 是否留存
     * @param items 商品列表
     */
    fun trackHalfWindowPaySuccess(
        paramsMap: ConcurrentHashMap<String, in String>,
        pointArgs: MTSubWindowConfig.PointArgs,
        item: ProductListData.ListData,
        isRetain: String,
        items: List<ProductListData.ListData>?,
        bannerId: Long?
    ) {
        putBannerId(paramsMap, bannerId)
        putAddOnParams(paramsMap, item)
        // Retain precedence matches the failure event: the caller's string first, then level
        // params, then item.isRetain == 1 forces "1". No error fields or pointArgs.customParams
        // are added here.
        if (isRetain.isNotBlank()) {
            paramsMap["is_retain"] = isRetain
        }
        paramsMap.putAll(buildLevelParams(item))
        val isLiuCun = item.isRetain == 1
        if (isLiuCun) {
            paramsMap["is_retain"] = "1"
        }
        putPayChannelAndSubIds(paramsMap, items)
        SubStatistics.trackEvent(
            eventId = "vip_halfwindow_pay_success",
            touchType = pointArgs.touch,
            materialId = pointArgs.materialId,
            modelId = pointArgs.modelId,
            location = pointArgs.location,
            functionId = pointArgs.functionId,
            subPeriod = item.subPeriod,
            productType = item.productType,
            source = pointArgs.source,
            productId = item.productId,
            activityId = pointArgs.activity,
            traceId = pointArgs.traceId,
            customParams = paramsMap.mapValues { it.value.toString() },
        )
    }
}
