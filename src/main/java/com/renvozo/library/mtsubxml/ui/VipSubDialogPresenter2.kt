package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2 as Logger
import androidx.fragment.app.FragmentActivity
import billing.model.BalanceResponse
import billing.model.CategoriesData
import billing.model.ErrorData2
import billing.model.GetValidContractData
import billing.model.ProductListData
import billing.model.ProductListsData
import billing.model.VipInfoByEntranceData
import billing.model.VirtualCurrencyBalanceReqData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.MTSubPayWindowKt
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.h5.script.PurchaseDialogCallback
import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter
import app.pricing.ProductListFilter
import app.pricing.VipSubToastManager
import appcontext.AppContextHolder
import app.subscription2.OrderExtensions as ProductUtils
import vip.VipInfoUtils

/**
 * VipSubMdDialogFragment 的 Presenter
 *
 * 职责：加载商品与虚拟货币余额、校验合约，通过 fragment 引用访问 UI 操作。
 */
public class VipSubDialogPresenter2(
    activity: FragmentActivity,
    fragment: VipSubMdDialogFragment,
    config: MTSubWindowConfigForServe,
    viewListener: MTSubPayWindowKt.PayCallback?,
    scriptHandler: PurchaseDialogCallback?
) {

    internal val fragment: VipSubMdDialogFragment = fragment
    val config: MTSubWindowConfigForServe = config
    val viewListener: MTSubPayWindowKt.PayCallback? = viewListener

    val scriptHandler: PurchaseDialogCallback? = scriptHandler

    val appId: Long = config.appId
    val headBackgroundImage: String? = config.headBackgroundImageForPayWindows
    val entranceBizCode: String = config.entranceBizCode
    val vipGroupId: String = config.vipGroupId
    val activity: FragmentActivity = activity
    var productAdapter: VipSubProductAdapter? = null

    // ==================== 数据 ====================

    var selectedCategoryGroup: ProductListsData = ProductListsData()
    var loadedCategoryGroup: ProductListsData = ProductListsData()
    var selectedProducts: kotlin.collections.List<ProductListData.ListData> = emptyList()
    var categoryData: CategoriesData = CategoriesData()
    var selectedIndex: Int = 0
    var isVipSelected: Boolean = true

    // ==================== 初始化标志 ====================
    var isProductListLoaded: Boolean = false
    var isPageReady: Boolean = false
    var isInitialized: Boolean = false
    var isReleased: Boolean = false

    // ==================== 数据域 ====================

    val listenerList: kotlin.collections.MutableList<VipSubBanner> = ArrayList()

    val observerList: kotlin.collections.MutableList<VipSubBanner> = ArrayList()

    val backHandler: PayDialogCallback = PayDialogCallback(this)

    // ==================== 方法定义 ====================

    /**
     * 解析当前应使用的支付平台。
     *
     * 优先级：
     * 1. 适配器中已选中的产品
     * 2. 最近加载的商品分组中的默认产品
     * 3. 当前选中分类中的默认产品
     *
     * 供 [refreshVirtualCurrencyBalance] 查询 VIP 信息使用。
     */
    fun resolvePayPlatform(): OwnPayPlatform? {
        val listData = productAdapter?.findSelectedProduct()
            ?: findDefaultProduct(loadedCategoryGroup)
            ?: findDefaultProduct(selectedCategoryGroup)
            ?: return null
        return PayPlatformHelper.resolvePlatformFromInfo(
            ProductUtils.getPlatformConfig(listData),
            listData.firstPayChannel,
        )
    }

    fun showMessage(message: String) {
        VipSubToastManager.showToastByMessage(config.themePathInt, message, activity)
    }

    /**
     * 校验当前 VIP 的有效合约；非 VIP 时直接回调 null，请求失败时按 retryCount 重试。
     */
    fun checkValidContract(
        gid: Long,
        response: VipInfoByEntranceData?,
        retryCount: Int
    ) {
        Logger.log(
            "VipSubDialogPresenter",
            "checkValidContract,retryCount:$retryCount"
        )

        if (!VipInfoUtils.isVip(response?.vipInfo)) {
            Logger.log("VipSubDialogPresenter", "checkValidContract,is not vip")
            fragment.onValidContractChanged(null)
            return
        }

        VipSubApiHelper.queryValidContract(
            appId = gid,
            callback = object : RequestCallback<GetValidContractData> {
                override fun onSuccess(data: GetValidContractData) {
                    fragment.onValidContractChanged(data)
                }

                override fun onError(errorData: ErrorData2) {
                    if (retryCount > 1) {
                        Logger.log("VipSubDialogPresenter", "checkValidContract==>retry")
                        checkValidContract(gid, response, retryCount - 1)
                    } else {
                        Logger.log("VipSubDialogPresenter", "checkValidContract,onSubRequestFailed")
                        fragment.onValidContractChanged(null)
                    }
                }
            },
            vipGroupId = vipGroupId,
            bindId = "",
            traceId = config.pointArgs.traceId
        )
    }

    fun refreshVirtualCurrencyBalance(isMeiYe: Boolean, ownPayPlatform: OwnPayPlatform?) {
        val ownPlatform = ownPayPlatform ?: resolvePayPlatform()
        VipSubApiHelper.getVipInfoWithDefaults(
            appId = appId,
            vipGroup = vipGroupId,
            callback = object : RequestCallback<VipInfoByEntranceData> {
                override fun onSuccess(data: VipInfoByEntranceData) {
                    if (isMeiYe) {
                        fragment.binding!!.contentLayout.postDelayed(DelayedLayoutRunnable(fragment), 100L)
                    }

                    fragment.updateBackgroundAndLoading(data)

                    // 更新选中卡片的价格信息
                    val selectedProduct = productAdapter?.findSelectedProduct()
                    if (selectedProduct != null) {
                        fragment.bindPriceInfo(selectedProduct)
                    }
                    checkValidContract(appId, data, retryCount = 1)
                }
            },
            bizCode = entranceBizCode,
            traceId = config.pointArgs.traceId,
            forcePayPlatform = ownPlatform
        )

        MTSub.getVirtualCurrencyBalance(
            appId = appId,
            callback = object : MTSub.ApiCallback<BalanceResponse> {
                override fun onCallback(data: BalanceResponse) {
                    // 余额渲染到 UI
                    fragment.binding!!.tvBalance.text = data.beans.toString()
                }

                override fun onFailed2(errorData: ErrorData2) {
                    // 余额查询失败，静默处理
                }

                override fun isHandled(): Boolean = false
            },
            traceId = config.pointArgs.traceId,
            reqData = VirtualCurrencyBalanceReqData(
                fragment.meidouEntityId,
                fragment.meiyeEntityId
            )
        )
    }

    fun loadProductList(onSuccess: (() -> Unit)?) {
        VipSubApiHelper.getEntranceProductsGroup(
            appId = appId,
            productEntranceBizCode = entranceBizCode,
            vipGroupId = vipGroupId,
            businessFlag = AppContextHolder.showAllProducts,
            traceId = config.pointArgs.traceId,
            callback = object : RequestCallback<ProductListsData> {
                override fun onSuccess(data: ProductListsData) {
                    // 过滤购物车产品
                    ProductListFilter.filterCartProducts(data)
                    val groupData = data
                    this@VipSubDialogPresenter2.loadedCategoryGroup = groupData
                    // 用第一个分组的产品重新填充适配器
                    productAdapter?.let { adapter ->
                        adapter.setProducts(ProductListData(groupData.productList.firstOrNull()?.products.orEmpty()))
                    }
                    productAdapter?.notifyDataSetChanged()
                    onSuccess?.invoke()
                }

                override fun onError(errorData: ErrorData2) {
                    // 预发环境展示错误详情，其他环境 toast 提示
                    if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE) {
                        showMessage("errorMsg:${errorData.message},errorCode:${errorData.errorCode}")
                    } else {
                        VipSubToastManager.showToastByResId(
                            config.themePathInt,
                            R.string.mtsub_toast_ok,
                            activity
                        )
                    }
                    Logger.log("VipSubDialogPresenter", "reloadProductList getEntranceCategoryListByGroup fail:$errorData")
                    hideLoadingDialog(activity)
                }

                override fun onCancel() {
                    // 关闭 loading
                    hideLoadingDialog(activity)
                }
            },
        )
    }

    companion object {
        /**
         * 取默认产品：优先 select==1 的分组，否则第一个分组；组内优先 select==1 的产品，否则第一个产品。
         */
        @JvmStatic
        fun findDefaultProduct(data: ProductListsData): ProductListData.ListData? {
            val products = data.productList.firstOrNull { it.select == 1 }?.products
                ?: (data.productList.firstOrNull() ?: return null).products
            return products.firstOrNull { it.selected } ?: products.firstOrNull()
        }
    }
}

// hideLoadingDialog(activity) is the one in HideLoadingDialog.kt.
