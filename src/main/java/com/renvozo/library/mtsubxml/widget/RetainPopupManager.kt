/*
 * Decides whether a retention popup may appear and shows a VipRetentionDialog when it may.
 * showRetainPopup first filters out type-2 popups and empty product lists, then asks
 * shouldShowRetainPopup. That check keeps a window start time and a show count for each popup in
 * SharedPreferences, and applies a cool-down window plus a limit on shows within each window.
 * Every outcome of the entry point is reported through RetainPopupCallback.
 */
package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.util.Base64
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import app.account.ConfigStorage
import billing.model.ProductListData
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/**
 * @description 挽留弹窗管理工具类，统一处理挽留弹窗的去重逻辑
 */
object RetainPopupManager {

    /**
     * 挽留弹窗显示回调
     */
    interface RetainPopupCallback {
        /** 弹窗被拦截（展示次数/CD 限制） */
        fun onBlocked()
        /** 弹窗以 dismiss 方式关闭 */
        fun onDismiss()
        /** 弹窗被关闭 */
        fun onClosed()
        /** 不需要显示挽留弹窗（popupBizType==2 或 retainProductList 为空） */
        fun onNotShown()
    }

    /**
     * 挽留弹窗显示入口，校验展示次数/CD 后展示挽留弹窗
     *
     * @param listData 商品列表响应数据，透传给 VipRetentionDialog
     * @param retainPopupData 挽留弹窗配置数据
     * @param activity 当前 Activity
     * @param config 窗口配置
     * @param callback 弹窗结果回调
     */
    fun showRetainPopup(
        listData: ProductListData.ListData?,
        retainPopupData: ProductListsData.RetainPopup,
        activity: FragmentActivity,
        config: MTSubWindowConfigForServe,
        callback: RetainPopupCallback
    ) {
        // popupBizType == 2 的弹窗不在此处展示
        if (retainPopupData.popupBizType == 2) {
            callback.onNotShown()
            return
        }
        if (retainPopupData.retainProductList.isEmpty()) {
            callback.onNotShown()
            return
        }

        // Passing this check already records the show in storage, before the dialog itself
        // appears.
        if (shouldShowRetainPopup(activity, retainPopupData)) {
            VipRetentionDialog(
                listData,
                retainPopupData,
                activity,
                config,
                callback
            ).show()
        } else {
            callback.onBlocked()
        }
    }

    /**
     * 判断挽留弹窗是否应该展示：校验展示次数/CD 限制
     *
     * @param context 上下文，用于读取 SharedPreferences
     * @param retainPopupData 挽留弹窗配置数据
     * @return true 表示应该展示弹窗，false 表示应该跳过弹窗
     */
    @Synchronized
    fun shouldShowRetainPopup(
        context: Context,
        retainPopupData: ProductListsData.RetainPopup
    ): Boolean {
        val currentTime = System.currentTimeMillis()
        val popupBizType = retainPopupData.popupBizType
        val retainPopupCode = retainPopupData.retainPopupCode
        val retainProductId = retainPopupData.productId
        val retainCountDown = retainPopupData.triggerPeriodDuration
        val retainCountDownType = retainPopupData.triggerPeriod
        val retainCountLimit = retainPopupData.triggerFrequency
        val trimmedRetainPopupCode = retainPopupCode.trim()
        // Type-2 popups get a composite key, so changing any of their period settings starts fresh
        // counters; other popups are keyed by the trimmed code alone. showRetainPopup never passes
        // type 2 here.
        val key = if (popupBizType == 2) {
            listOf(
                "add_on",
                trimmedRetainPopupCode,
                retainProductId.trim(),
                retainCountDown.toString(),
                retainCountDownType.toString(),
                retainCountLimit.toString(),
            ).joinToString(":")
        } else trimmedRetainPopupCode

        // 读取上次展示时间戳（Base64 编码）
        val lastTime =
            context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
                .getString("l_t_s$key", null)
                ?.let { runCatching { Base64.decode(it, Base64.DEFAULT).toString(Charsets.UTF_8).toLong() }.getOrNull() }
                ?: 0L

        // 读取当前触发次数（Base64 编码）
        val triggerCount =
            context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE)
                .getString("t_c$key", null)
                ?.let { runCatching { Base64.decode(it, Base64.DEFAULT).toString(Charsets.UTF_8).toInt() }.getOrNull() }
                ?: 0

        val dayMs = 24 * 60 * 60 * 1000L
        val maxDays = Long.MAX_VALUE / dayMs // ≈106751991167天，超过则截断防止 Long 溢出
        // Period types map to days per unit: 1 gives 30, 2 gives 90, 3 gives 365 and any other
        // type gives 1; negative durations become 0. For type 1 with duration 2, 60 days give
        // 5,184,000,000 ms.
        val cdTimeMs = when (retainCountDownType) {
            1 -> retainCountDown.coerceAtLeast(0) * 30L  // 月
            2 -> retainCountDown.coerceAtLeast(0) * 90L  // 季
            3 -> retainCountDown.coerceAtLeast(0) * 365L // 年
            else -> retainCountDown.coerceAtLeast(0) * 1L  // 天
        }.coerceAtMost(maxDays) * dayMs  // 先限制天数再乘 dayMs，防止 Long 溢出

        // A new window starts, with count 1 and start time now, in three cases: when there is no
        // cool-down, when the clock reads earlier than the stored start, or when the window has
        // elapsed. A missing or undecodable stored time counts as 0, which normally opens a new
        // window.
        val decisionV2 = if (cdTimeMs <= 0) {
            ShowDecision(currentTime, 1, true)
        } else if (currentTime < lastTime) {
            ShowDecision(currentTime, 1, true)
        } else if (currentTime - lastTime >= cdTimeMs) {
            ShowDecision(currentTime, 1, true)
        } else {
            // Inside a window the count grows until it reaches triggerFrequency. With a limit of
            // 3, the window's first show stores 1, the next two store 2 and 3, and the following
            // one is blocked. With a limit of 0 or less, every show after the first is blocked.
            if (triggerCount < retainCountLimit) {
                ShowDecision(lastTime, triggerCount + 1, true)
            } else {
                ShowDecision(lastTime, triggerCount, false)
            }
        }

        // 仅在可以展示时写入存储，且只写入有变化的值
        if (decisionV2.canShow) {
            // Blocked decisions write nothing. The edit block applies its change asynchronously,
            // and @Synchronized only orders calls within this process.
            if (decisionV2.nextStartTime != lastTime) {
                context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit {
                    putString("l_t_s$key", ConfigStorage.base64Encode(decisionV2.nextStartTime.toString()))
                }
            }
            if (decisionV2.nextTriggerCount != triggerCount) {
                context.getSharedPreferences("mtsub_share_pref", Context.MODE_PRIVATE).edit {
                    putString("t_c$key", ConfigStorage.base64Encode(decisionV2.nextTriggerCount.toString()))
                }
            }
        }
        return decisionV2.canShow
    }
}
