package com.renvozo.library.mtsubxml.ui

import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.MarketingModule
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback

/**
 * 营销模块请求回调，按发起请求时的 kindId 缓存商品、Banner 和标题
 */
class CardClickListener(
    private val presenter: VipSubDialogPresenter,
    private val kindId: Int = presenter.fragment.currentTabType
): RequestCallback<MarketingModule> {
    override fun onSuccess(request: MarketingModule) {

        val dataList = presenter.parseMarketingModule(request)
        val curKindId = kindId
        val banner = request.marketingInfo?.topBannerPosition
        val title = request.marketingInfo?.topNavigation?.titleIconUrl ?: ""

        presenter.itemsByTab[curKindId] = dataList
        presenter.bannersByTab[curKindId] = banner
        presenter.titlesByTab[curKindId] = title

        presenter.restoreTabState(curKindId)
        val config = presenter.config
        val traceId = presenter.fragment.traceId
        SubWindowTrackParams.reportBanners(
            config,
            traceId,
            dataList,
            request
        )

        if (presenter.fragment.currentTabType == curKindId) {
            presenter.fragment.bannerController?.refreshBanners(dataList, promoData = banner)
        }

    }

    override fun onError(error: ErrorData2) {
        val toast = AppContextHolder.context?.resources?.getString(R.string.vip_sub_network_error_retry).toString()
        presenter.showToast(toast)
    }

}
