/*
 * Switches a shared serve window config to the look of a given scene while keeping caller-owned
 * values. On the first call it saves the config's theme and a copy of the whole config as the
 * scene default. Each call then resolves a serve cache entry and a theme for the trimmed scene
 * code, and copies that entry (or the saved default) over the config. It then puts the saved
 * caller fields back, sets the resolved theme and records the scene and theme in the tracking
 * params. Callers get true when anything was copied or the theme moved.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData.CategoryConfigItem
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import subscription.buyer.CacheHolder

object SceneConfigHelper {
    /**
     * Applies the category's scene first, then its entrance code. The order matters because
     * applySceneBizCode writes the caller's earlier entrance code back, which would undo an
     * entrance code set before it. A null item goes through as an empty scene, so the defaults are
     * restored. The result ignores whether the entrance code changed.
     */
    fun applySceneConfig(config: MTSubWindowConfigForServe, categoryConfigItem: CategoryConfigItem?): Boolean {
        val sceneChanged = applySceneBizCode(config, categoryConfigItem?.sceneBizCode.orEmpty())
        categoryConfigItem?.entranceBizCode?.takeIf { it.isNotBlank() }?.let { entranceBizCode ->
            config.entranceBizCode = entranceBizCode
        }
        return sceneChanged
    }

    /**
     * Returns true when serve fields were copied from a cache entry or the default snapshot, or
     * when the resolved theme key or path differs from what the config held just before they are
     * set.
     */
    fun applySceneBizCode(config: MTSubWindowConfigForServe, sceneBizCode: String): Boolean {
        // Runs once per config. The first call stores the current theme key, the path and a copy
        // of the whole config, so later scenes, including a blank one, can fall back to the look
        // the config had before any scene was applied.
        if (!config.hasSceneThemeDefault) {
            config.sceneThemeDefaultKey = config.themeKey
            config.sceneThemeDefaultPathInt = config.themePathInt
            config.sceneDefaultConfig = config.copy().apply {
                this.themePathInt = config.themePathInt
                // Clearing the copy's own snapshot keeps default configs from nesting inside each
                // other.
                this.sceneDefaultConfig = null
            }
            config.hasSceneThemeDefault = true
        }

        val normalizedSceneBizCode = sceneBizCode.trim()
        val targetServeCache = if (normalizedSceneBizCode.isBlank()) {
            null
        } else {
            // The app-specific key is tried first, then the bare scene code; e.g. scene " vip_a "
            // with appId 1001 looks up "vip_a1001" and then "vip_a".
            CacheHolder.serveCache["$normalizedSceneBizCode${config.appId}"]
                ?: CacheHolder.serveCache[normalizedSceneBizCode]
        }
        // The theme key is chosen in this order: the cache entry's non-blank theme key, else the
        // scene code itself when a theme path is cached under it, else the stored default key.
        val targetThemeKey = when {
            !targetServeCache?.themeKey.isNullOrBlank() -> targetServeCache?.themeKey.orEmpty()
            CacheHolder.themePathCache.containsKey(normalizedSceneBizCode) -> normalizedSceneBizCode
            else -> config.sceneThemeDefaultKey
        }
        // A path cached for the theme key wins. Otherwise the cache entry's own path is used only
        // when its theme key is the one chosen, else the stored default path.
        val targetPath = CacheHolder.themePathCache[targetThemeKey] ?: when {
            targetServeCache != null && targetServeCache.themeKey == targetThemeKey && targetThemeKey.isNotBlank() ->
                targetServeCache.themePathInt

            else -> config.sceneThemeDefaultPathInt
        }
        // Without a cache entry the default snapshot is copied instead, which is what restores the
        // look from before any scene.
        val targetServeConfig: MTSubWindowConfigForServe? = targetServeCache ?: config.sceneDefaultConfig

        var changed = false

        if (targetServeConfig != null) {

            //服务端配置默认属性不要跟随场景变化
            val appId = config.appId
            // These values, and the client defaults below, are saved here and written back after
            // the copy, so the assignments from the target never change them.
            val entranceBizCode = config.entranceBizCode
            val vipWindowCallback = config.vipWindowCallback
            val bizCodeByTabs = config.bizCodeByTabs
            val userLayerCode = config.userLayerCode
            val closeUserLayer = config.closeUserLayer
            val callerType = config.callerType
            val appScene = config.appScene
            val pointArgs = config.pointArgs
            val hasSceneThemeDefault = config.hasSceneThemeDefault
            val sceneThemeDefaultKey = config.sceneThemeDefaultKey
            val sceneThemeDefaultPathInt = config.sceneThemeDefaultPathInt
            val sceneDefaultConfig = config.sceneDefaultConfig

            //客户端配置默认值不要跟随场景变化
            val defaultProductSelections = config.defaultProductSelections
            val defaultProductId = config.defaultProductId
            val rechargeEntranceBizCode = config.rechargeEntranceBizCode
            val meidouEntityId = config.meidouEntityId
            val meiyeEntityId = config.meiyeEntityId
            val purchaseWindowDefaultProductId = config.purchaseWindowDefaultProductId
            val purchaseWindowSelectIndex = config.purchaseWindowSelectIndex
            val purchaseWindowAccountLayoutVisible = config.purchaseWindowAccountLayoutVisible

            // Copies each serve field from the target, including ones saved above; those are
            // overwritten again afterwards. A new field that should stay caller-owned therefore
            // needs both a save and a restore.
            config.appId = targetServeConfig.appId
            config.vipGroupId = targetServeConfig.vipGroupId
            config.entranceBizCode = targetServeConfig.entranceBizCode
            config.themeKey = targetServeConfig.themeKey
            config.headBackgroundImage = targetServeConfig.headBackgroundImage
            config.headBackgroundMultiLanguageImage = targetServeConfig.headBackgroundMultiLanguageImage
            config.alertBackgroundImage = targetServeConfig.alertBackgroundImage
            config.vipManagerImage = targetServeConfig.vipManagerImage
            config.vipManagerMultiLanguageImage = targetServeConfig.vipManagerMultiLanguageImage
            config.isFillBigData = targetServeConfig.isFillBigData
            config.vipWindowCallback = targetServeConfig.vipWindowCallback
            config.isFillBigDataAll = targetServeConfig.isFillBigDataAll
            config.entranceBizCodeGroup = targetServeConfig.entranceBizCodeGroup
            config.vipLogoImage = targetServeConfig.vipLogoImage
            config.vipLogoMultiLanguageImage = targetServeConfig.vipLogoMultiLanguageImage
            config.contactUsViewVisible = targetServeConfig.contactUsViewVisible
            config.friendBuyViewVisible = targetServeConfig.friendBuyViewVisible
            config.duoPlanViewVisible = targetServeConfig.duoPlanViewVisible
            config.studentOfferViewVisible = targetServeConfig.studentOfferViewVisible
            config.friendBuyColor = targetServeConfig.friendBuyColor
            config.duoPlanColor = targetServeConfig.duoPlanColor
            config.studentOfferColor = targetServeConfig.studentOfferColor
            config.faqViewVisible = targetServeConfig.faqViewVisible
            config.featurePricingViewVisible = targetServeConfig.featurePricingViewVisible
            config.redeemCodeViewVisible = targetServeConfig.redeemCodeViewVisible
            config.renewalManagementVisible = targetServeConfig.renewalManagementVisible
            config.vipPrivacyVisible = targetServeConfig.vipPrivacyVisible
            config.serviceViewVisible = targetServeConfig.serviceViewVisible
            config.vipAgreementVisible = targetServeConfig.vipAgreementVisible
            config.paySucceedDialogInvisible = targetServeConfig.paySucceedDialogInvisible
            config.retainDialogVisible = targetServeConfig.retainDialogVisible
            config.googleToken = targetServeConfig.googleToken
            config.userLayerCode = targetServeConfig.userLayerCode
            config.closeUserLayer = targetServeConfig.closeUserLayer
            config.useRedeemCodeSuccessImage = targetServeConfig.useRedeemCodeSuccessImage
            config.useRedeemCodeUserBackgroundImage = targetServeConfig.useRedeemCodeUserBackgroundImage
            config.activityId = targetServeConfig.activityId
            config.bannerType = targetServeConfig.bannerType
            config.subPayDialogStyleType = targetServeConfig.subPayDialogStyleType
            config.payCheckDelayTime = targetServeConfig.payCheckDelayTime
            config.payDialogOkCountDown = targetServeConfig.payDialogOkCountDown
            config.isShowPayWindowByNewActivity = targetServeConfig.isShowPayWindowByNewActivity
            config.isOversea = targetServeConfig.isOversea
            config.mdBackgroundImage = targetServeConfig.mdBackgroundImage
            config.meidouIcon = targetServeConfig.meidouIcon
            config.meidouIconM = targetServeConfig.meidouIconM
            config.meidouIconL = targetServeConfig.meidouIconL
            config.meidouIconXL = targetServeConfig.meidouIconXL
            config.meidouIconS = targetServeConfig.meidouIconS
            config.meidouHeadBackgroundImage = targetServeConfig.meidouHeadBackgroundImage
            config.giftImage1 = targetServeConfig.giftImage1
            config.giftImage2 = targetServeConfig.giftImage2
            config.isDarkModel = targetServeConfig.isDarkModel
            config.vipAgreementUrl = targetServeConfig.vipAgreementUrl
            config.subManageAddendumText = targetServeConfig.subManageAddendumText
            config.cutoutAgreementUrl = targetServeConfig.cutoutAgreementUrl
            config.upLevelImage = targetServeConfig.upLevelImage
            config.bizCodeByTabs = targetServeConfig.bizCodeByTabs
            config.headBackgroundImageForPayWindows = targetServeConfig.headBackgroundImageForPayWindows
            config.headBackgroundMultiLanguageImageForPayWindows =
                targetServeConfig.headBackgroundMultiLanguageImageForPayWindows
            config.headBackgroundImageForMYWindows = targetServeConfig.headBackgroundImageForMYWindows
            config.vipCenterBackgroundImage = targetServeConfig.vipCenterBackgroundImage
            // toMutableList gives the config its own list, so later edits do not reach the cache
            // entry or the snapshot.
            config.retainDialogPics = targetServeConfig.retainDialogPics.toMutableList()
            config.callerType = targetServeConfig.callerType
            val discountAnimation = targetServeConfig.discountAnimation
            // A fresh DiscountAnimation and FunctionModel are built for the same reason, though
            // the values inside them are assigned as they are.
            config.discountAnimation = MTSubWindowConfigForServe.DiscountAnimation().apply {
                discountBackImage = discountAnimation.discountBackImage
                discountList1 = discountAnimation.discountList1
                discountList2 = discountAnimation.discountList2
                discountList3 = discountAnimation.discountList3
                flashBackImage = discountAnimation.flashBackImage
            }
            config.appScene = targetServeConfig.appScene
            val functionModel = targetServeConfig.functionModel
            config.functionModel = MTSubWindowConfigForServe.FunctionModel().apply {
                functionCode = functionModel.functionCode
                functionCount = functionModel.functionCount
            }
            // pointArgs comes from the target only until the restore below, so the tracking params
            // written later go into the caller's own pointArgs.
            config.pointArgs = targetServeConfig.pointArgs
            config.themePathInt = targetServeConfig.themePathInt

            // Writes the saved caller and client values back over whatever the target supplied.
            config.appId = appId
            config.entranceBizCode = entranceBizCode
            config.vipWindowCallback = vipWindowCallback
            config.bizCodeByTabs = bizCodeByTabs
            config.userLayerCode = userLayerCode
            config.closeUserLayer = closeUserLayer
            config.callerType = callerType
            config.appScene = appScene
            config.pointArgs = pointArgs
            config.hasSceneThemeDefault = hasSceneThemeDefault
            config.sceneThemeDefaultKey = sceneThemeDefaultKey
            config.sceneThemeDefaultPathInt = sceneThemeDefaultPathInt
            config.sceneDefaultConfig = sceneDefaultConfig
            config.defaultProductSelections = defaultProductSelections
            config.defaultProductId = defaultProductId
            config.rechargeEntranceBizCode = rechargeEntranceBizCode
            config.meidouEntityId = meidouEntityId
            config.meiyeEntityId = meiyeEntityId
            config.purchaseWindowDefaultProductId= purchaseWindowDefaultProductId
            config.purchaseWindowSelectIndex= purchaseWindowSelectIndex
            config.purchaseWindowAccountLayoutVisible= purchaseWindowAccountLayoutVisible
            // Set on any copy, even when every copied value equals the old one.
            changed = true
        }

        // When a target was copied, themeKey and themePathInt already hold the target's values
        // here, so this compares the resolved theme with those rather than with the values from
        // before the call.
        val themeChanged = config.themeKey != targetThemeKey || config.themePathInt != targetPath
        config.themeKey = targetThemeKey
        config.themePathInt = targetPath
        // Scene and theme are written to both customParams and transferData, replacing entries
        // from any earlier scene.
        config.pointArgs.customParams["scene_biz_code"] = normalizedSceneBizCode
        config.pointArgs.customParams["theme_key"] = targetThemeKey
        config.pointArgs.transferData["scene_biz_code"] = normalizedSceneBizCode
        config.pointArgs.transferData["theme_key"] = targetThemeKey
        return changed || themeChanged
    }
}
