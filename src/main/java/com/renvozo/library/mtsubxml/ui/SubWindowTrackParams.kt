package com.renvozo.library.mtsubxml.ui

import app.analytics.SubStatistics
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * Tracking of the subscription windows: which page an entry opened, which tabs, products and
 * banners it showed, and the requests sent for them. Every event carries the window's common
 * parameters (app, scene, entrance, trace id) and is sent through SubStatistics.
 */
object SubWindowTrackParams {

    /** The parameters every window event carries. */
    @JvmStatic
    fun buildCommonParams(config: MTSubWindowConfigForServe, entranceBizCode: String): HashMap<String, String?> =
        hashMapOf(
            "app_id" to config.appId.toString(),
            "app_scene" to config.appScene,
            "entrance_biz_code" to entranceBizCode.ifEmpty { config.entranceBizCode },
            "vip_group_id" to config.vipGroupId,
            "caller" to config.callerType,
            "business_trace_id" to config.pointArgs.traceId,
        )

    @JvmStatic
    fun buildTrackParams(config: MTSubWindowConfigForServe, entranceBizCode: String): HashMap<String, String?> =
        buildCommonParams(config, entranceBizCode)

    /** Which page an entry opened ([pageType]) and why ([reason]). */
    @JvmStatic
    @JvmOverloads
    fun reportEntry(
        config: MTSubWindowConfigForServe,
        pageType: String,
        reason: String,
        entranceBizCode: String,
        tabCount: Int,
        vipLevel: Long = -1L,
    ) = reportEntryDetail(config, pageType, reason, entranceBizCode, tabCount, vipLevel, "")

    @JvmStatic
    fun reportEntryDetail(
        config: MTSubWindowConfigForServe,
        pageType: String,
        reason: String,
        entranceBizCode: String,
        tabCount: Int,
        vipLevel: Long,
        highlightTab: String,
    ) {
        send("mtsub_window_entry", buildCommonParams(config, entranceBizCode).apply {
            put("page_type", pageType)
            put("reason", reason)
            put("tab_count", tabCount.toString())
            put("vip_level", vipLevel.toString())
            put("highlight_tab", highlightTab)
        })
    }

    /**
     * [reportEntryDetail] as the pay-page callbacks call it: [defaults] is their default mask, bit 5
     * leaving vipLevel at -1 and bit 6 highlightTab empty.
     */
    @JvmStatic
    fun track(
        config: MTSubWindowConfigForServe,
        pageType: String,
        reason: String,
        entranceBizCode: String,
        tabCount: Int,
        vipLevel: Long,
        defaults: Int,
    ) = reportEntryDetail(config, pageType, reason, entranceBizCode, tabCount, if (defaults and 32 != 0) -1L else vipLevel, "")

    @JvmStatic
    fun reportTabs(config: MTSubWindowConfigForServe, bizCodes: List<String>, productCounts: List<*>, productLevels: List<*>) {
        send("mtsub_window_tabs", buildCommonParams(config, "").apply {
            put("tab_biz_codes", bizCodes.joinToString(","))
            put("tab_product_counts", productCounts.joinToString(","))
            put("tab_product_levels", productLevels.joinToString(","))
        })
    }

    @JvmStatic
    fun reportProducts(config: MTSubWindowConfigForServe, entranceBizCode: String, products: Any?) {
        send("mtsub_window_products", buildCommonParams(config, entranceBizCode).apply {
            put("product_count", sizeOf(products).toString())
        })
    }

    @JvmStatic
    fun applyProductListParams(config: MTSubWindowConfigForServe, entranceBizCode: String, products: Any?) =
        reportProducts(config, entranceBizCode, products)

    @JvmStatic
    fun reportProductExposure(config: MTSubWindowConfigForServe, entranceBizCode: String, products: Any?, response: Any?) {
        send("mtsub_window_product_exposure", buildCommonParams(config, entranceBizCode).apply {
            put("product_count", sizeOf(products).toString())
            put("has_response", (response != null).toString())
        })
    }

    @JvmStatic
    fun reportBanners(config: MTSubWindowConfigForServe, key: String, banners: Any?, extra: Any?) {
        send("mtsub_window_banners", buildCommonParams(config, "").apply {
            put("banner_key", key)
            put("banner_count", sizeOf(banners).toString())
            put("has_extra", (extra != null).toString())
        })
    }

    @JvmStatic
    fun updateTrackParams(config: MTSubWindowConfigForServe, tag: String, items: Any?, response: Any?) {
        send("mtsub_window_banner_reload", buildCommonParams(config, "").apply {
            put("banner_tag", tag)
            put("item_count", sizeOf(items).toString())
            put("has_response", (response != null).toString())
        })
    }

    /** What a tab showed when it was opened: product and banner counts and the product selected first. */
    @JvmStatic
    fun fillParams(
        config: MTSubWindowConfigForServe,
        entranceBizCode: String,
        entranceCategoryConfig: Any?,
        productCount: Int,
        bannerCount: Int,
        defaultProductId: String,
        defaultSkuId: String,
    ) {
        send("mtsub_window_tab_shown", buildCommonParams(config, entranceBizCode).apply {
            put("has_category_config", (entranceCategoryConfig != null).toString())
            put("product_count", productCount.toString())
            put("banner_count", bannerCount.toString())
            put("default_product_id", defaultProductId)
            put("default_sku_id", defaultSkuId)
        })
    }

    @JvmStatic
    fun reportProductSelection(config: MTSubWindowConfigForServe, productId: String, source: Any?, selected: Boolean, surface: String) {
        send("mtsub_window_product_selection", buildCommonParams(config, "").apply {
            put("product_id", productId)
            put("source", source?.toString().orEmpty())
            put("selected", selected.toString())
            put("surface", surface)
        })
    }

    @JvmStatic
    fun reportPopupAction(config: MTSubWindowConfigForServe, mainProductId: String, candidateProductId: String, popupCode: String, action: String) {
        send("mtsub_window_popup_action", buildCommonParams(config, "").apply {
            put("main_product_id", mainProductId)
            put("candidate_product_id", candidateProductId)
            put("popup_code", popupCode)
            put("action", action)
        })
    }

    /** A request sent for a window, with the selection it asks the server for. */
    @JvmStatic
    fun trackRequest(
        eventId: String,
        traceId: String,
        bizCodeTabs: String? = null,
        categoryGroupId: String? = null,
        productEntranceBizCode: String? = null,
        defaultSelectedTabCode: String? = null,
        defaultSelectedProductId: String? = null,
    ) {
        send("mtsub_window_request", hashMapOf(
            "request" to eventId,
            "business_trace_id" to traceId,
            "biz_code_tabs" to bizCodeTabs,
            "category_group_id" to categoryGroupId,
            "entrance_biz_code" to productEntranceBizCode,
            "default_selected_tab_code" to defaultSelectedTabCode,
            "default_selected_product_id" to defaultSelectedProductId,
        ))
    }

    @JvmStatic
    fun trackRequestParams(
        source: String,
        groupCode: String,
        defaultSelectedList: String,
        defaultSelectedTabCode: String,
        defaultSelectedProductId: String,
        selectIndex: String,
        traceId: String,
    ) {
        send("mtsub_window_request", hashMapOf(
            "request" to source,
            "business_trace_id" to traceId,
            "category_group_code" to groupCode,
            "default_selected_list" to defaultSelectedList,
            "default_selected_tab_code" to defaultSelectedTabCode,
            "default_selected_product_id" to defaultSelectedProductId,
            "select_index" to selectIndex,
        ))
    }

    private fun sizeOf(items: Any?): Int = when (items) {
        is Collection<*> -> items.size
        is Map<*, *> -> items.size
        is Array<*> -> items.size
        null -> 0
        else -> 1
    }

    private fun send(eventId: String, params: Map<String, String?>) {
        val values = HashMap<String, String>()
        params.forEach { (key, value) -> values[key] = value.orEmpty() }
        SubStatistics.sendEvent(eventId, 1, values)
    }
}
