package com.renvozo.library.mtsubxml

import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Settings of the subscription windows as the app registers them with SubWindowConfigRegistry.
 * Images are drawable resources (0 when unset), icons are URLs.
 */
class MTSubWindowConfig {
    var appId: Long = 0L
    /** Theme style resource. */
    var themePath: Int = 0
    var vipGroupId: String = ""
    var entranceBizCode: String = ""
    var entranceBizCodeGroup: String = ""
    var headBackgroundImage: Int = 0
    var alertBackgroundImage: Int = 0
    var headBackgroundImageForMYWindows: Int = 0
    var vipCenterBackgroundImage: Int = 0
    var vipManagerImage: Int = 0
    var vipLogoImage: Int = 0
    var useRedeemCodeSuccessImage: Int = 0
    var useRedeemCodeUserBackgroundImage: Int = 0
    var mdBackgroundImage: Int = 0
    var meidouHeadBackgroundImage: Int = 0
    /** -1 takes headBackgroundImage. */
    var headBackgroundImageForPayWindows: Int = -1
    var meidouIcon: String = ""
    var meidouIconM: String = ""
    var meidouIconL: String = ""
    var meidouIconXL: String = ""
    var meidouIconS: String = ""
    var giftImage1: String = ""
    var giftImage2: String = ""
    var upLevelImage: String = ""
    var retainDialogPics: MutableList<String> = mutableListOf()
    var isFillBigData: Boolean = false
    var isFillBigDataAll: Boolean = false
    var contactUsViewVisible: Boolean = false
    var friendBuyViewVisible: Boolean = false
    var duoPlanViewVisible: Boolean = false
    var studentOfferViewVisible: Boolean = false
    var friendBuyColor: String = ""
    var duoPlanColor: String = ""
    var studentOfferColor: String = ""
    var faqViewVisible: Boolean = false
    var featurePricingViewVisible: Boolean = false
    var redeemCodeViewVisible: Boolean = false
    var paySucceedDialogInvisible: Boolean = false
    var renewalManagementVisible: Boolean = false
    var vipPrivacyVisible: Boolean = false
    var serviceViewVisible: Boolean = false
    var retainDialogVisible: Boolean = false
    var vipAgreementVisible: Boolean = false
    var discountAnimation: MTSubWindowConfigForServe.DiscountAnimation = MTSubWindowConfigForServe.DiscountAnimation()
    var googleToken: String = ""
    var activityId: String = ""
    var bannerType: BannerStyleType = BannerStyleType.SIMPLE
    var subPayDialogStyleType: Int = 0
    var payCheckDelayTime: Long = 0L
    var payDialogOkCountDown: Int = 0
    var isShowPayWindowByNewActivity: Boolean = false
    var isOversea: Boolean = false
    var functionCode: String = ""
    var functionCount: Int = 1
    var darkModel: Boolean = false
    var vipAgreementUrl: String = ""
    var cutoutAgreementUrl: String = ""
    var pointArgs: PointArgs = PointArgs()
    var vipWindowCallback: MTSubPayWindowKt.PayCallback? = null

    /** How the banners of a window are shown. */
    enum class BannerStyleType {
        SIMPLE,
        SLIDE
    }

    /** Tracking values sent with every event and order of a window. */
    class PointArgs : Serializable {
        var source: Int = 0
        var touch: Int = 0
        var location: Int = 0
        var materialId: String = ""
        var functionId: String = ""
        var modelId: String = ""
        var activity: String = ""
        var traceId: String = UUID.randomUUID().toString()
        var customParams: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        var transferData: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    }
}
