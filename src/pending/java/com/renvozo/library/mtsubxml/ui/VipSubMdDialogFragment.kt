package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform
import com.renvozo.library.mtsubxml.AgreementDialogCallback
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog
import kotlin.jvm.internal.Ref
import billing.model.ProductListData

/**
 * 显示协议弹窗的动作
 */
class ShowAgreementAction(
    private val agreementUrl: Ref.ObjectRef<String>,
    private val activity: FragmentActivity,
    private val fragment: VipSubMdDialogFragment,
    private val product: ProductListData.ListData,
    private val platform: OwnPayPlatform,
    private val fromPay: Boolean
) : AgreementDialogCallback {

    override fun showAgreementDialog() {
        val config = fragment.config
        val url = ""
        if (url.isNotBlank()) agreementUrl.element = url
        // Shows whatever URL agreementUrl holds. Confirming hands the same product, platform and
        // fromPay to AgreementConfirmCallback.
        ServiceAgreementDialog(
            activity,
            config.themePathInt,
            agreementUrl.element,
            config.pointArgs.customParams,
            AgreementConfirmCallback(product, platform, fragment, fromPay)
        ).show()
    }
}

/**
 * 升级弹窗选中结果回调
 */
class ProductSelectAction(
    private val product: ProductListData.ListData,
    private val fragment: VipSubMdDialogFragment,
    private val position: Int
) : VipSubUpgradeDialog.UpgradeLevelSelectListener {

    /**
     * An empty levels list or an out-of-range position skips the preference update, but price and
     * product info are still rebound.
     */
    override fun onLevelSelected(position: Int) {
        val levels = product.upLevels
        if (!levels.isNullOrEmpty() && position >= 0 && position < levels.size) {
            // Leaves exactly one level marked 1 and every other level 0.
            levels.forEachIndexed { index, upLevel ->
                upLevel.isPreferred = if (index == position) 1 else 0
            }
            val pa = fragment.presenter?.productAdapter
            // This constructor position is the adapter row, not the level index. It is
            // bounds-checked against products before that row is refreshed.
            if (pa != null && this@ProductSelectAction.position >= 0 && this@ProductSelectAction.position < pa.products.size) {
                pa.notifyItemChanged(this@ProductSelectAction.position)
            }
        }
        fragment.bindPriceInfo(product)
        fragment.bindProductInfo(product)
    }
}
