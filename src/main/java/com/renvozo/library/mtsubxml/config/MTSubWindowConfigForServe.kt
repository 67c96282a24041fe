package com.renvozo.library.mtsubxml.config

import com.renvozo.library.mtsubxml.DefaultProductsSelection
import com.renvozo.library.mtsubxml.MTSubWindowConfig
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import java.io.Serializable

/**
 * Settings of the subscription windows as the server and the app registered them; each opened
 * window works on its own copy. Property names are the keys of the server config.
 */
class MTSubWindowConfigForServe : Serializable, Cloneable {
    var appId: Long = 0L
    /** Theme style resource of the windows. */
    var themePathInt: Int = 0
    var themeKey: String = ""
    /** Scene key the config was looked up with. */
    var appScene: String = ""
    var callerType: String = "0"
    var vipGroupId: String = ""
    var entranceBizCode: String = ""
    /** Entrance asked for by the opener, before any fallback. */
    var requestedEntranceBizCode: String = ""
    var entranceBizCodeGroup: String = ""
    /** Comma-separated entrances shown as tabs; blank for a single entrance. */
    var bizCodeByTabs: String = ""
    var userLayerCode: String = ""
    var closeUserLayer: Int = -1
    var defaultProductId: String = ""
    var defaultProductSelections: MutableList<DefaultProductsSelection> = mutableListOf()
    var rechargeEntranceBizCode: String = ""
    var meidouEntityId: String = ""
    var meiyeEntityId: String = ""
    var purchaseWindowDefaultProductId: String = ""
    var purchaseWindowSelectIndex: Int = -1
    var purchaseWindowAccountLayoutVisible: Boolean = true

    // Images are URLs or drawable ids written as text.
    var headBackgroundImage: String = ""
    var headBackgroundMultiLanguageImage: String = ""
    var alertBackgroundImage: String = ""
    var vipManagerImage: String = ""
    var vipManagerMultiLanguageImage: String = ""
    var vipLogoImage: String = ""
    var vipLogoMultiLanguageImage: String = ""
    var headBackgroundImageForPayWindows: String = ""
    var headBackgroundMultiLanguageImageForPayWindows: String = ""
    var headBackgroundImageForMYWindows: String = ""
    var vipCenterBackgroundImage: String = ""
    var useRedeemCodeSuccessImage: String = ""
    var useRedeemCodeUserBackgroundImage: String = ""
    var mdBackgroundImage: String = ""
    var meidouHeadBackgroundImage: String = ""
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
    /** Colours as "#RRGGBB" text. */
    var friendBuyColor: String = ""
    var duoPlanColor: String = ""
    var studentOfferColor: String = ""
    var faqViewVisible: Boolean = false
    var featurePricingViewVisible: Boolean = false
    var redeemCodeViewVisible: Boolean = false
    var renewalManagementVisible: Boolean = false
    var vipPrivacyVisible: Boolean = false
    var serviceViewVisible: Boolean = false
    var vipAgreementVisible: Boolean = false
    var paySucceedDialogInvisible: Boolean = false
    var retainDialogVisible: Boolean = false
    var isShowPayWindowByNewActivity: Boolean = false
    var isOversea: Boolean = false
    var isDarkModel: Boolean = false
    var googleToken: String = ""
    var activityId: String = ""
    /** 1 simple banners, 2 sliding banners. */
    var bannerType: Int = 1
    var subPayDialogStyleType: Int = 0
    /** Delay in ms before a payment result is checked. */
    var payCheckDelayTime: Long = 0L
    var payDialogOkCountDown: Int = 0
    var vipAgreementUrl: String = ""
    var cutoutAgreementUrl: String = ""
    var subManageAddendumText: String = ""
    var discountAnimation: DiscountAnimation = DiscountAnimation()
    var functionModel: FunctionModel = FunctionModel()
    var pointArgs: MTSubWindowConfig.PointArgs = MTSubWindowConfig.PointArgs()

    /** Caller told about the windows; not carried by serialized copies. */
    @Transient
    var vipWindowCallback: MTSubPayWindowKt.PayCallback? = null

    /** Theme and config saved before the first scene switch, to return to. */
    var hasSceneThemeDefault: Boolean = false
    var sceneThemeDefaultKey: String = ""
    var sceneThemeDefaultPathInt: Int = 0
    var sceneDefaultConfig: MTSubWindowConfigForServe? = null

    /** A property-by-property copy; lists, nested settings and point args stay shared. */
    fun copy(): MTSubWindowConfigForServe = clone() as MTSubWindowConfigForServe

    public override fun clone(): Any = super.clone()

    /** Texts and images of the discount animation. */
    class DiscountAnimation : Serializable {
        var discountBackImage: String = ""
        var discountList1: String = ""
        var discountList2: String = ""
        var discountList3: String = ""
        var flashBackImage: String = ""
    }

    /** The paid function whose uses a window sells. */
    class FunctionModel : Serializable {
        var functionCode: String = ""
        var functionCount: Int = 1
    }
}
