/*
 * Receives the marketing configuration for the subscription dialog and hands it to the presenter.
 * On success it fills the first-tab title, items and banner, reports product exposure, then marks
 * data ready and shows the dialog; on error it does only the last two, so the dialog still opens
 * with the first-tab fields left as they were.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.ErrorData2
import billing.model.MarketingModule
import com.renvozo.library.mtsubxml.api.RequestCallback

/**
 * 弹窗营销配置请求回调
 */
class DialogDataCallback(
    private val presenter: VipSubDialogPresenter
) : RequestCallback<MarketingModule> {

    override fun onSuccess(request: MarketingModule) {
        // Any null link in the chain yields an empty title rather than null.
        presenter.firstTabTitle = request.marketingInfo?.topNavigation?.titleIconUrl.orEmpty()
        presenter.firstTabItems = presenter.parseMarketingModule(request)
        presenter.firstTabBanner = request.marketingInfo?.topBannerPosition

        SubWindowTrackParams.reportProductExposure(
            presenter.config,
            presenter.config.entranceBizCode,
            presenter.firstTabItems,
            request
        )

        presenter.dataReady = true
        presenter.showDialog()
    }

    override fun onError(error: ErrorData2) {
        presenter.dataReady = true
        presenter.showDialog()
    }
}
