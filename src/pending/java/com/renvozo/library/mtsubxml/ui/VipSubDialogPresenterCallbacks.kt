package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import app.pricing.SubscribeDialogs
import billing.model.ErrorData2
import billing.model.GetValidContractData
import billing.model.PayResultListener
import billing.model.PopupConfigData
import billing.model.ProductListData
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.api.VipSubBanner
import com.renvozo.library.mtsubxml.widget.MemberListDialog
import com.renvozo.library.mtsubxml.widget.RetainHalfWindowDialog
import java.lang.ref.WeakReference

/** Holds the presenter weakly, so a request still running does not keep a closed window alive. */
class ModelWrapper<T>(value: T) {
    private val ref = WeakReference(value)

    fun get(): T? = ref.get()
}

/**
 * Orders the rights requests of VipSubDialogPresenter: only the latest request, made for the
 * current tab's bizCode, may update the window, and none once the window is gone.
 */
class VipSubRightsRequestGate {
    data class Request(val requestId: Long, val bizCode: String)

    var latestRequestId: Long = 0L
    var isInvalidated: Boolean = false
}

/** The valid contract of a member; a failed query is retried retryCount - 1 more times. */
class ValidContractCallback(
    private val retryCount: Int,
    private val presenter: VipSubDialogPresenter,
    private val appId: Long,
    private val entranceData: VipInfoByEntranceData?
) : RequestCallback<GetValidContractData> {
    override fun onSuccess(request: GetValidContractData) {
        presenter.fragment.updateContract(request)
    }

    override fun onError(error: ErrorData2) {
        if (retryCount > 1) {
            Logger2.debug("VipSubDialogPresenter", "checkValidContract==>retry")
            presenter.checkValidContract(appId, entranceData, retryCount - 1)
        } else {
            Logger2.debug("VipSubDialogPresenter", "checkValidContract,onSubRequestFailed")
            presenter.fragment.updateContract(null)
        }
    }
}

/** The bottom banner opens its jump url through the window callback. */
class BottomBannerClickListener(private val presenter: VipSubDialogPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = presenter.bottomBannerUrl
        if (url.isNotBlank()) presenter.viewCallback?.onBannerClick(url)
    }
}

/** Member list of the retain popup config (config.retainDialogVisible). */
class RetainPopupCallback(
    private val activity: FragmentActivity,
    private val presenter: VipSubDialogPresenter
) : RequestCallback<PopupConfigData> {
    override fun onSuccess(request: PopupConfigData) {
        if (!request.showPopup) return
        val product = presenter.productAdapter?.findSelectedProduct() ?: return
        val fragment = presenter.fragment
        fragment.hasShownRetain = true
        MemberListDialog(
            activity,
            presenter.config.themePathInt,
            ArrayList(request.popupConfig.banners.map { it.bannerTitle }),
            ItemConfirmClickListener(product, fragment)
        ).show()
    }
}

/** The retain half window of the popup config, shown once a window. */
class RetainFallbackCallback(
    private val activity: FragmentActivity,
    private val presenter: VipSubDialogPresenter
) : RequestCallback<PopupConfigData> {
    override fun onSuccess(request: PopupConfigData) {
        val fragment = presenter.fragment
        if (fragment.pending || !request.showPopup) return
        val product = presenter.productAdapter?.findSelectedProduct() ?: return
        RetainHalfWindowDialog(
            activity,
            presenter.config.themePathInt,
            request.popupConfig,
            presenter.config.pointArgs,
            product,
            DismissCancelListener(fragment),
            ItemRemoveClickListener(product, fragment)
        ).show()
        fragment.pending = true
        fragment.hasShownRetain = true
    }
}

/** "Retry" of the pay-error dialog pays for the selected product again. */
class PayErrorRetryListener(private val fragment: VipSubDialogFragment) : SubscribeDialogs.ButtonClickCallback {
    override fun onConfirm() {
        val product = fragment.presenter?.productAdapter?.findSelectedProduct() ?: return
        fragment.handlePurchaseClick(product)
    }
}

/** After a payment: the success dialog unless the config hides it, then the window closes. */
class PaySuccessAction(
    private val presenter: VipSubDialogPresenter,
    private val product: ProductListData.ListData,
    private val result: PayResultListener
) {
    fun execute() {
        val fragment = presenter.fragment
        val activity = fragment.hostActivity ?: presenter.activity
        if (presenter.config.paySucceedDialogInvisible) {
            DismissAnimationCallback(fragment, result, product).onConfirm()
            return
        }
        SubscribeDialogs.showProductDialog(
            activity,
            presenter.config.themePathInt,
            product,
            1,
            presenter.config.alertBackgroundImage,
            DismissAnimationCallback(fragment, result, product)
        )
    }
}

/** The member info after a payment; the success action runs whatever the reply. */
class PaySuccessVipInfoCallback(
    private val presenter: VipSubDialogPresenter,
    private val successAction: PaySuccessAction
) : RequestCallback<VipInfoByEntranceData> {
    override fun onSuccess(request: VipInfoByEntranceData) {
        presenter.fragment.updateVipInfo(request)
        successAction.execute()
    }

    override fun onError(error: ErrorData2) {
        successAction.execute()
    }
}

/** The member info of a rights request; dropped when a newer request or another tab took over. */
class VipInfoCallback(
    private val presenterRef: ModelWrapper<VipSubDialogPresenter>,
    private val needRefreshLayout: Boolean,
    private val presenter: VipSubDialogPresenter,
    private val request: VipSubRightsRequestGate.Request
) : RequestCallback<VipInfoByEntranceData> {
    override fun onSuccess(request: VipInfoByEntranceData) {
        val current = presenterRef.get() ?: return
        val gate = current.rightsRequestGate
        val isCurrent = synchronized(gate) {
            !gate.isInvalidated && this.request.requestId == gate.latestRequestId
        }
        if (!isCurrent) return
        val fragment = presenter.fragment
        if (needRefreshLayout) fragment.refreshRightsLayout(100L)
        fragment.updateVipInfo(request)
        current.productAdapter?.findSelectedProduct()?.let {
            fragment.updateRights(fragment.getRightsInfo(it))
        }
        current.checkValidContract(current.appId, request, 3)
    }
}

/** Caches the loaded member info for its bizCode unless the cache was cleared meanwhile. */
class RightsLoadedAction(
    private val presenter: VipSubDialogPresenter,
    private val bizCode: String,
    private val requestVersion: Long,
    private val request: VipSubRightsRequestGate.Request,
    private val presenterRef: ModelWrapper<VipSubDialogPresenter>,
    private val needRefreshLayout: Boolean
) : (VipInfoByEntranceData?) -> Unit {
    override fun invoke(data: VipInfoByEntranceData?) {
        val cache = presenter.rightsCache
        synchronized(cache) {
            if (cache.generation != requestVersion) return
            cache.generationCache.remove(bizCode)
            if (data != null) cache.dataCache[bizCode] = data
        }
        Logger2.debug(
            "VipSubDialogPresenter",
            "rights loaded for $bizCode (request ${request.requestId}, refresh $needRefreshLayout, alive ${presenterRef.get() != null})"
        )
    }
}

/** Ends the in-flight mark of a failed request, so the next call for its bizCode asks again. */
class RightsFailedAction(
    private val presenter: VipSubDialogPresenter,
    private val bizCode: String,
    private val requestVersion: Long
) : () -> Unit {
    override fun invoke() {
        val cache = presenter.rightsCache
        synchronized(cache) {
            if (cache.generation == requestVersion) cache.generationCache.remove(bizCode)
        }
    }
}

/** The banners of one tab; the tab on screen shows them at once. */
class BannerLoadCallback(
    private val presenter: VipSubDialogPresenter,
    private val bizCode: String,
    private val tabType: Int
) : RequestCallback<List<VipSubBanner>> {
    override fun onSuccess(request: List<VipSubBanner>) {
        Logger2.debug("VipSubDialogPresenter", "banners of $bizCode: ${request.size}")
        presenter.itemsByTab[tabType] = request
        presenter.restoreTabState(tabType)
    }
}
