/*
 * Holds the caller's settings for opening the recharge window. The class is Serializable, but the
 * callback is marked Transient, so a deserialized copy has no callback.
 */
package com.renvozo.library.mtsubxml

import androidx.annotation.Keep
import subscription.buyer.CacheHolder
import java.io.Serializable

/**
 * 打开充值窗口时传入的配置（对接业务入参）
 */
@Keep
class MTSubPayWindowOpenConfig: Serializable {
    var appID: Long = 0

    var defaultSelect: Int = 0

    /**
     * 埋点所需额外参数
     */
    var pointArgs: MTSubWindowConfig.PointArgs? = null

    @Transient
    var callback: MTSubPayWindowKt.PayCallback? = null

    /**
     * Defaults to CacheHolder.defaultConfigKey; together with appID, it selects the window config
     * in openRechargeWindow.
     */
    var configKey = CacheHolder.defaultConfigKey

    /**
     * 入口 bizCode，去除首尾空白后非空时覆盖配置中的入口
     */
    var bizCode: String = ""

    /**
     * 用户分层：非空时覆盖配置
     */
    var userLayerCode: String = ""

    /**
     * 关闭用户分层：默认传-1走配置，其他值覆盖配置
     */
    var closeUserLayer: Int = -1

    /**
     * 业务传入的多入口tab
     */
    var bizCodeTabs: String = ""

    var bizCodeGroupId:String = ""

    /**
     *  默认传tab的下标
     */
    var selectIndex:Int = -1

    var isShowAccountLayout:Boolean = true

    /**
     * 默认选中的档位，非空时覆盖配置
     */
    var defaultProductId: String = ""

    /**
     * 默认选中的产品列表，传选中的入口bizCode和productId
     */
    var defaultProductSelections: MutableList<DefaultProductsSelection> = mutableListOf()

    /**
     * This value, like the two entity ids below, replaces the config's value even when it is left
     * empty.
     */
    var rechargeEntranceBizCode: String = ""

    var meidouEntityId: String = ""

    var meiyeEntityId: String = ""
}
