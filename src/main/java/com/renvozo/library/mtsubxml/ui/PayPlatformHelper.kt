/*
 * Maps free-form pay channel names and request scene codes to OwnPayPlatform values, and picks the
 * platform a product is paid with. resolvePlatformForProduct passes a channel taken from the
 * product into resolvePlatformFromInfo, which hands the channel name to parsePlatformName.
 * getPlatformIconRes uses the same parser, so every lookup shares its trimming and case rules.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ProductListData
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import java.util.Locale

/**
 * 支付平台辅助。
 * - 将 outerShowChannel/支付渠道字符串解析为 MTSubConstants.OwnPayPlatform
 * - 提供平台名称到图标资源的映射
 * - 提供商品取支付平台的兜底逻辑
 */
object PayPlatformHelper {
    /** 默认渠道信息 */
    val defaultPlatformInfo = ProductListData.OuterShowChannel("antom")

    /**
     * 根据支付平台名称获取图标资源 ID
     *
     * @param platformName     支付平台名称
     * @return 图标资源 ID，或 null
     */
    fun getPlatformIconRes(platformName: String?): Int? {
        // Null or unrecognised names leave through the elvis return before the when is reached;
        // DUKPAY and ANTOM share one icon value.
        return when (parsePlatformName(platformName) ?: return null) {
            OwnPayPlatform.DUKPAY,
            OwnPayPlatform.ANTOM -> 2131231185
            OwnPayPlatform.WECHAT -> 2131689484
            OwnPayPlatform.ALI -> 2131689476
            OwnPayPlatform.HUABEI -> 2131689479
        }
    }

    /** 根据渠道信息与请求场景解析支付平台；ANTOM 场景直接返回 */
    fun resolvePlatformFromInfo(
        info: ProductListData.OuterShowChannel?,
        requestScene: Int
    ): OwnPayPlatform? {
        // Only scenes 6 and 11 count here. For example, scene 11 with payChannel "alipay" gives
        // ALI, scene 11 with no channel gives DUKPAY, and scene 6 gives ANTOM whatever the channel
        // says.
        val requestPlatform = when (requestScene) {
            6 -> OwnPayPlatform.ANTOM
            11 -> OwnPayPlatform.DUKPAY
            else -> null
        }
        if (requestPlatform == OwnPayPlatform.ANTOM) {
            return requestPlatform
        }
        return parsePlatformName(info?.payChannel) ?: requestPlatform
    }

    /**
     * 解析支付平台名称
     */
    fun parsePlatformName(platformName: String?): OwnPayPlatform? {
        // Null becomes an empty string that matches nothing. Locale.US keeps lowercasing the same
        // on every device, so " WeChat " gives WECHAT anywhere.
        return when (platformName?.trim().orEmpty().lowercase(Locale.US)) {
            "wechat", "weixin" -> OwnPayPlatform.WECHAT
            "alipay", "ali" -> OwnPayPlatform.ALI
            "huabei" -> OwnPayPlatform.HUABEI
            "dukpay" -> OwnPayPlatform.DUKPAY
            "antom" -> OwnPayPlatform.ANTOM
            else -> null
        }
    }

    /**
     * 为商品选择实际使用的支付平台
     *  - platformOverride 优先
     *  - promotion 信道 → outerShowChannel 信道 → product.firstPayChannel
     *  - dukPayOnly：最终平台必须为 DUKPAY 或 ANTOM，否则返回 null
     */
    fun resolvePlatformForProduct(
        product: ProductListData.ListData,
        platformOverride: OwnPayPlatform?,
        dukPayOnly: Boolean
    ): OwnPayPlatform? {
        // An override skips the lookup. Otherwise only the first promotion's channel is tried,
        // then the product's own channel.
        val platform = platformOverride ?: resolvePlatformFromInfo(
            info = product.promotions?.getOrNull(0)?.outerShowChannel
                ?: product.outerShowChannel,
            requestScene = product.firstPayChannel
        )
        if (dukPayOnly) {
            // For example, an override of WECHAT yields null when dukPayOnly is set.
            if (platform != OwnPayPlatform.DUKPAY && platform != OwnPayPlatform.ANTOM) return null
        }
        return platform
    }
}
