/*
 * Turns a public MTSubWindowConfig into an MTSubWindowConfigForServe and stores it in
 * CacheHolder.configCache, together with the pay callback and, for a named key, the theme path. It
 * also installs a default MTAccountProvider when no session exists and, on the first call only,
 * adds a SubscribeUrlHandler to UriInterceptor.
 */
package com.renvozo.library.mtsubxml

import appcontext.AppContextHolder
import app.subscribe.bridge.SubscribeUrlHandler
import subscription.buyer.CacheHolder
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.webview.mtscript.UriInterceptor
import app.account2.MTAccountProvider
import app.account2.SessionHolder

/**
 * 订阅弹窗配置缓存及 SDK 初始化。
 */
object SubWindowConfigRegistry {

    @JvmStatic
    fun registerConfig(config: MTSubWindowConfig, configKey: String) {
        // 把弹窗配置映射成 SDK 内部使用的 Serve 配置；configKey 为空时使用默认缓存 key
        var key = configKey + config.appId
        // With an empty configKey the default cache key is used, appId is stored as text in
        // AppContextHolder, and keyCache and localCache are left untouched.
        if (configKey.isEmpty()) {
            key = CacheHolder.DEFAULT_LOCAL_CACHE_KEY
            AppContextHolder.appId = "${config.appId}"
        } else {
            // A named config records its key and keeps its theme path under the bare configKey,
            // without the appId.
            CacheHolder.keyCache.add(configKey)
            CacheHolder.localCache[configKey] = config.themePath
        }

        val cacheWindow = MTSubWindowConfigForServe().apply {
            this.appId = config.appId
            this.themePathInt = config.themePath
            this.vipGroupId = config.vipGroupId
            this.entranceBizCode = config.entranceBizCode
            // String templates store each image value as its text form.
            this.headBackgroundImage = "${config.headBackgroundImage}"
            this.alertBackgroundImage = "${config.alertBackgroundImage}"
            this.headBackgroundImageForMYWindows = "${config.headBackgroundImageForMYWindows}"
            this.vipCenterBackgroundImage = "${config.vipCenterBackgroundImage}"
            this.vipManagerImage = "${config.vipManagerImage}"
            this.isFillBigData = config.isFillBigData
            this.vipWindowCallback = config.vipWindowCallback
            this.isFillBigDataAll = config.isFillBigDataAll
            this.entranceBizCodeGroup = config.entranceBizCodeGroup
            this.vipLogoImage = "${config.vipLogoImage}"

            this.contactUsViewVisible = config.contactUsViewVisible
            this.friendBuyViewVisible = config.friendBuyViewVisible
            this.duoPlanViewVisible = config.duoPlanViewVisible
            this.studentOfferViewVisible = config.studentOfferViewVisible
            this.friendBuyColor = config.friendBuyColor
            this.duoPlanColor = config.duoPlanColor
            this.studentOfferColor = config.studentOfferColor

            this.faqViewVisible = config.faqViewVisible
            this.featurePricingViewVisible = config.featurePricingViewVisible
            this.redeemCodeViewVisible = config.redeemCodeViewVisible
            this.paySucceedDialogInvisible = config.paySucceedDialogInvisible
            this.renewalManagementVisible = config.renewalManagementVisible
            this.vipPrivacyVisible = config.vipPrivacyVisible
            this.serviceViewVisible = config.serviceViewVisible
            this.retainDialogVisible = config.retainDialogVisible
            this.vipAgreementVisible = config.vipAgreementVisible
            this.discountAnimation = config.discountAnimation
            this.googleToken = config.googleToken

            this.useRedeemCodeSuccessImage = "${config.useRedeemCodeSuccessImage}"
            this.useRedeemCodeUserBackgroundImage = "${config.useRedeemCodeUserBackgroundImage}"

            this.activityId = config.activityId
            // SIMPLE maps to banner type 1; every other style maps to 2.
            if (config.bannerType == MTSubWindowConfig.BannerStyleType.SIMPLE) {
                this.bannerType = 1
            } else {
                this.bannerType = 2
            }
            this.subPayDialogStyleType = config.subPayDialogStyleType
            this.payCheckDelayTime = config.payCheckDelayTime

            this.payDialogOkCountDown = config.payDialogOkCountDown
            this.isShowPayWindowByNewActivity = config.isShowPayWindowByNewActivity
            this.isOversea = config.isOversea
            this.functionModel.functionCode = config.functionCode
            this.functionModel.functionCount = config.functionCount
            this.mdBackgroundImage = "${config.mdBackgroundImage}"
            this.isDarkModel = config.darkModel
            this.vipAgreementUrl = config.vipAgreementUrl
            this.cutoutAgreementUrl = config.cutoutAgreementUrl
            this.retainDialogPics = config.retainDialogPics
            this.upLevelImage = config.upLevelImage
            this.pointArgs = config.pointArgs
            this.meidouIcon = config.meidouIcon
            this.meidouIconM = config.meidouIconM
            this.meidouIconL = config.meidouIconL
            this.meidouIconXL = config.meidouIconXL
            this.meidouIconS = config.meidouIconS
            // Only a positive value is kept, as its decimal text, e.g. 123 gives "123"; zero or a
            // negative value gives an empty string.
            this.meidouHeadBackgroundImage =
                if (config.meidouHeadBackgroundImage > 0) config.meidouHeadBackgroundImage.toString() else ""
            this.giftImage1 = config.giftImage1
            this.giftImage2 = config.giftImage2
            // A value of -1 falls back to headBackgroundImage, and the fallback is written back
            // into the caller's config, so that object keeps it after this call.
            if (config.headBackgroundImageForPayWindows == -1) {
                config.headBackgroundImageForPayWindows = config.headBackgroundImage
            }
            this.headBackgroundImageForPayWindows =
                "${config.headBackgroundImageForPayWindows}"
            this.vipWindowCallback = config.vipWindowCallback
            this.pointArgs = config.pointArgs
        }

        // Registering again under the same key replaces the stored config.
        CacheHolder.configCache[key] = cacheWindow

        // configKey-支付回调映射到缓存中
        val payCallback = config.vipWindowCallback
        if (payCallback != null) {
            // This key is always configKey plus appId, even when the config was cached under the
            // default key, so with an empty configKey the callback is stored under the appId text
            // alone.
            CacheHolder.payCallbackCache[configKey + config.appId] = payCallback
        }

        // 未设置账号实现时使用默认实现
        if (SessionHolder.session == null) {
            SessionHolder.session = MTAccountProvider()
        }

        // URL 处理器只注册一次
        if (CacheHolder.needIniUrl.getAndSet(true)) return

        // Reached only on the first call, when needIniUrl.getAndSet(true) returns false; later
        // calls return just before this, after the caches above have already been updated.
        val handler = SubscribeUrlHandler()
        // Additions to the shared handler list are serialized on the UriInterceptor class lock.
        synchronized(UriInterceptor::class.java) {
            UriInterceptor.handlers.add(handler)
        }
    }
}
