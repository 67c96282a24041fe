/*
 * Reports subscription and payment statistics. Each track method builds a string map of parameters
 * and passes it, with an event id and type, to sendEvent. sendEvent adds add-on and channel flags
 * for listed event ids, logs the event, notifies every registered listener and then hands the
 * event to tracker with source 1018. When tracker is still null, the event is dropped after the
 * listeners have run, so tracker has to be assigned before events can be reported. Several methods
 * write into maps supplied by their callers instead of building new ones.
 */
package app.analytics

import appcontext.AppContextHolder
import billing.model.EventData
import com.renvozo.library.mtsub.MTSub

object SubStatistics {
    /**
     * Volatile so a tracker assigned on one thread is seen by sendEvent on another. sendEvent
     * reads it once into a local, so a reset to null between the check and the call cannot reach
     * the call.
     */
    @Volatile
    var tracker: EventTracker2? = null

    /**
     * LinkedHashSet keeps listeners in insertion order and ignores a listener added twice, so each
     * one gets one onTrack per sendEvent.
     */
    val listeners = LinkedHashSet<MTSub.TrackListener>()

    /**
     * Event ids that get an "is_google" flag in sendEvent: "1" on the Google channel and "0"
     * otherwise, replacing any value the caller gave.
     */
    val googlePayEvents = setOf(
        "vip_halfwindow_exp",
        "vip_halfwindow_pay_click",
        "vip_halfwindow_pay_success",
        "vip_halfwindow_pay_failed",
        "vip_halfwindow_pay_touchoff",
        "vip_halfwindow_price_exp",
        "vip_halfwindow_price_click",
        "vip_pay_channel_click",
        "virtual_consume_halfwindow_exp",
        "virtual_consume_halfwindow_click",
        "vip_promotion_switch_change",
        "vip_retain_halfwindow_click",
        "vip_retain_halfwindow_exp",
        "add_on_popup_exp",
        "add_on_popup_click",
    )

    /**
     * Event ids that get "is_add_on" in sendEvent. Most of them are also in googlePayEvents, so an
     * id such as "vip_halfwindow_exp" gets both flags.
     */
    val halfWindowEvents = setOf(
        "vip_halfwindow_exp",
        "vip_halfwindow_pay_click",
        "vip_halfwindow_pay_success",
        "vip_halfwindow_pay_failed",
        "vip_halfwindow_pay_touchoff",
        "vip_halfwindow_price_exp",
        "vip_halfwindow_price_click",
        "vip_retain_halfwindow_exp",
        "vip_retain_halfwindow_click"
    )

    /**
     * @param googlePayInitResult Google Pay 初始化结果
     * @param googlePlayVersion Google Play 版本号
     * @param skuBean 商品 SKU
     * @param isSubType 是否为订阅商品
     * @param traceId 流程 traceId
     */
    fun trackGooglePayStart(
        googlePayInitResult: Boolean,
        googlePlayVersion: String,
        skuBean: String,
        isSubType: Boolean,
        traceId:String
    ) {
        // Booleans are sent as "true" or "false", and the event goes out with type 3, like the
        // other flow events here.
        val params = hashMapOf<String, String>()
        params["google_play_version"] = googlePlayVersion
        params["google_pay_init_result"] = googlePayInitResult.toString()
        params["skuBean"] = skuBean
        params["business_trace_id"] = traceId
        params["isSubType"] = isSubType.toString()

        sendEvent("mtsub_google_pay_start", 3, params)
    }

    /**
     * 统计支付 flow 耗时，任一时间为 0 时不上报
     *
     * @param startTime 流程开始时间
     * @param payStartTime 支付开始时间
     * @param payEndTime 支付结束时间
     * @param endTime 流程结束时间
     * @param payChannel 支付渠道
     * @param productId 商品 ID
     * @param productType 商品类型
     */
    fun trackFlowTime(
        startTime: Long,
        payStartTime: Long,
        payEndTime: Long,
        endTime: Long,
        payChannel: String,
        productId: String,
        productType: Int,
    ) {
        // The event is skipped when payStartTime, payEndTime or endTime is 0; startTime is not
        // checked.
        if (payStartTime == 0L || payEndTime == 0L || endTime == 0L) {
            return
        }

        val params = hashMapOf<String, String>()

        val allTime= endTime - startTime
        params["all_time"] = allTime.toString()

        val payTime = payEndTime - payStartTime
        // sub_time is the flow time spent outside payment. With startTime 1000, payStartTime 1200,
        // payEndTime 1700 and endTime 2000, all_time is 1000, pay_time is 500 and sub_time is 500.
        val subTime = allTime - payTime
        params["sub_time"] = subTime.toString()
        params["pay_time"] = payTime.toString()
        params["pay_channel"] = payChannel
        params["product_id"] = productId
        params["product_type"] = productType.toString()

        sendEvent("mtsub_flow_time", 3, params)
    }

    /**
     * 统计埋点事件回调
     *
     * @param eventData 回调数据
     */
    fun trackEventData(
        eventData: EventData
    ) {
        // Writes into the map returned by eventData.args, so these keys are added to it, and any
        // args entries with the same names are replaced.
        val params = eventData.args
        params["code"] = eventData.code.toString()
        params["time"] = System.currentTimeMillis().toString()
        // EventTracker2 parses duration_time with toLong and passes it to Teemo as the event
        // duration, so eventData.time must be numeric.
        params["duration_time"] = eventData.time.toString()
        params["sub_data"] = eventData.data
        // Only code 1 adds error_code and message; events with any other code are sent without
        // them.
        if (eventData.code == 1) {
            params["error_code"] = eventData.errorCode
            params["message"] = eventData.message
        }

        sendEvent(eventData.eventId, 3, params)
    }

    /**
     * 统计异常事件
     *
     * @param exceptionType 异常事件类型
     * @param status 状态
     */
    fun trackException(
        exceptionType: String,
        status: String,
        params: HashMap<String, String>
    ) {
        // The caller's map is changed in place and then sent with event type 1, unlike the type-3
        // flow events.
        params["exception_type"] = exceptionType
        params["status"] = status

        sendEvent("mtsub_exception", 1, params)
    }

    /**
     * 统计全局异常，异常类型为 3
     *
     * @params appID appID
     * @params cfKey key
     * @params callerType Caller 类型
     * @params windowType 窗口类型
     * @params traceId 流程 traceId
     * @params code 错误码
     * @params status 状态
     */
    fun trackCfEvent(
        appID: String,
        cfKey: String,
        callerType: String,
        windowType: String,
        traceId: String,
        code: String,
        status: String
    ) {
        val params = hashMapOf<String, String>()

        params["app_id"] = appID
        params["cf_key"] = cfKey
        params["caller"] = callerType
        params["code"] = code
        params["window_type"] = windowType
        params["business_trace_id"] = traceId

        // Exception type "3" marks these events. The map is created here, so no caller map is
        // changed.
        trackException("3", status, params)
    }

    /**
     * 统计全局异常，状态固定为 "1"
     *
     * @params appID appID
     * @params cfKey key
     * @params callerType Caller 类型
     * @params windowType 窗口类型
     * @params traceId 流程 traceId
     * @params code 错误码
     */
    fun trackCfEventDefault(
        appID: String,
        cfKey: String,
        callerType: String,
        windowType: String,
        traceId: String,
        code: String
    ) {
        trackCfEvent(appID, cfKey, callerType, windowType, traceId, code, "1")
    }

    /**
     * 统计 Progress check 重试事件
     */
    fun trackProgressCheckRetry(productType: Int, payChannel: String, productId: String, traceId: String) {
        val params = hashMapOf<String, String>()
        params["pay_channel"] = payChannel
        params["product_id"] = productId
        params["product_type"] = productType.toString()
        params["business_trace_id"] = traceId

        sendEvent("mtsub_progress_check_retry", 3, params)
    }

    /**
     * 统计 SDK 未初始化事件
     */
    fun trackSdkNotInit(path: String) {
        val params = hashMapOf<String, String>()
        params["path"] = path
        params["exception_type"] = "7" // 没有初始化固定值
        params["status"] = "1" // 异常固定值
        // The same map object is sent twice, first as mtsub_sdk_not_init and then as
        // mtsub_exception, so listeners and the tracker are each called twice. Neither id is in
        // the half-window or Google Pay sets, so sendEvent adds no keys between the two calls.
        sendEvent("mtsub_sdk_not_init", 1, params)

        // 功能异常
        sendEvent("mtsub_exception", 1, params)
    }

    /**
     * 补充公共参数，通知监听者并交给 tracker 上报
     */
    fun sendEvent(eventId: String, eventType: Int, eventParams: HashMap<String, String>) {
        // putIfAbsent lets a caller-supplied is_add_on win. Otherwise the flag copies
        // add_on_selected, or "0" when that is absent. Example: "vip_halfwindow_pay_click" with
        // add_on_selected "1" and no is_add_on gets is_add_on "1".
        if (halfWindowEvents.contains(eventId)) {
            eventParams.putIfAbsent("is_add_on", eventParams["add_on_selected"] ?: "0")
        }
        if (eventId == "vip_halfwindow_price_click") {
            // Only the price-click event also gets add_product_status, filled from add_on_selected
            // in the same way.
            eventParams.putIfAbsent("add_product_status", eventParams["add_on_selected"] ?: "0")
        }
        if (googlePayEvents.contains(eventId)) {
            // Unlike the two flags above, this one is always overwritten.
            eventParams["is_google"] = if (AppContextHolder.isGoogleChannel) {
                "1"
            } else {
                "0"
            }
        }
        Logger2.log("Statis", "eventSource = [1018], eventId = [${eventId}], eventType = [$eventType], eventParams = [$eventParams]")
        // onTrack takes no arguments, so listeners learn only that some event was sent. They run
        // even when tracker is null and the event is then dropped.
        listeners.forEach {
            it.onTrack()
        }
        val saveAs = tracker
        if (saveAs != null) {
            // Every event from this object is passed with the fixed source 1018.
            saveAs.a(eventId, 1018, eventType, eventParams)
        } else {
            Logger2.log("Statis", "as is null")
        }
    }

    /**
     * [sendEventWithParams] with camelCase parameter names, the form the paywall screens call it
     * in; -1 and "" omit a key the same way.
     */
    fun trackEvent(
        eventId: String,
        touchType: Int = -1,
        materialId: String = "",
        modelId: String = "",
        location: Int = -1,
        functionId: String = "",
        subPeriod: Int = -1,
        productType: Int = -1,
        source: Int = -1,
        subscriptionPromotionType: Int = -1,
        productId: String = "",
        activityId: String = "",
        traceId: String = "",
        customParams: Map<String, String> = emptyMap()
    ) = sendEventWithParams(
        eventId, touchType, materialId, modelId, location, functionId, subPeriod, productType, source,
        subscriptionPromotionType, productId, activityId, traceId, customParams
    )

    /** The same event as [trackEvent], under the name the guide and retention listeners use. */
    fun onEvent(
        eventId: String,
        touchType: Int = -1,
        materialId: String = "",
        modelId: String = "",
        location: Int = -1,
        functionId: String = "",
        subPeriod: Int = -1,
        productType: Int = -1,
        source: Int = -1,
        subscriptionPromotionType: Int = -1,
        productId: String = "",
        activityId: String = "",
        traceId: String = "",
        customParams: Map<String, String> = emptyMap()
    ) = sendEventWithParams(
        eventId, touchType, materialId, modelId, location, functionId, subPeriod, productType, source,
        subscriptionPromotionType, productId, activityId, traceId, customParams
    )

    /**
     * Turns the optional arguments into parameter keys. An Int of -1 or an empty String leaves its
     * key out, except sub_period, which is always sent and is empty when subPeriod is -1.
     * activity_id goes under "activity" and trace_id under "business_trace_id". customParams are
     * copied last, so they replace any built-in key of the same name. Every event sent from here
     * has type 1.
     */
    @JvmStatic
    fun sendEventWithParams(
        eventId: String,
        touchType: Int = -1,
        material_id: String = "",
        model_id: String = "",
        location: Int = -1,
        function_id: String = "",
        subPeriod: Int = -1,
        productType:Int = -1,
        source: Int = -1,
        subscriptionPromotionType: Int = -1,
        product_id: String = "",
        activity_id:String = "",
        trace_id:String = "",
        customParams:Map<String,String> = emptyMap()
    ) {
        // Sized for the built-in keys plus every custom entry.
        val params = HashMap<String, String>(16 + customParams.size)

        if (touchType != -1) {
            params["touch_type"] = touchType.toString()
        }
        if (location != -1) {
            params["location"] = location.toString()
        }
        if (subPeriod != -1) {
            params["sub_period"] = subPeriod.toString()
        } else {
            params["sub_period"] = ""
        }

        if (productType != -1) {
            params["product_type"] = productType.toString()
        }

        if (source != -1) {
            params["source"] = source.toString()
        }
        if (subscriptionPromotionType != -1) {
            params["subscription_promotion_type"] = subscriptionPromotionType.toString()
        }

        if (material_id.isNotEmpty()) {
            params["material_id"] = material_id
        }
        if (model_id.isNotEmpty()) {
            params["model_id"] = model_id
        }
        if (function_id.isNotEmpty()) {
            params["function_id"] = function_id
        }
        if (product_id.isNotEmpty()) {
            params["product_id"] = product_id
        }
        if (activity_id.isNotEmpty()) {
            params["activity"] = activity_id
        }
        if (trace_id.isNotEmpty()) {
            params["business_trace_id"] = trace_id
        }
        if (customParams.isNotEmpty()) {
            params.putAll(customParams)
        }

        sendEvent(eventId, 1, params)
    }

}
