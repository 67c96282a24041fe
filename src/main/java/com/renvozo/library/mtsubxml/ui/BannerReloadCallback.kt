/*
 * Stores freshly loaded marketing data for one tab in the presenter's per-tab maps and calls
 * restoreTabState for that tab once all three maps are filled. If that tab is the one on screen,
 * its banners and content are also redrawn. A failed load is only logged, and the tab keeps
 * whatever it already held.
 */
package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import billing.model.ErrorData2
import billing.model.MarketingModule
import com.renvozo.library.mtsubxml.api.RequestCallback

class BannerReloadCallback(
    private val presenter: VipSubDialogPresenter,
    private val bannerTag: String,
    private val tabType: Int
) : RequestCallback<MarketingModule> {
    override fun onSuccess(response: MarketingModule) {
        val productItems = presenter.parseMarketingModule(response)
        val banners = response.marketingInfo?.topBannerPosition
        // If the marketing info or its navigation is missing, the tab title is stored as an empty
        // string instead of null.
        val topTitles = response.marketingInfo?.topNavigation?.titleIconUrl ?: ""
        SubWindowTrackParams.updateTrackParams(
            presenter.config,
            bannerTag,
            productItems,
            response
        )
        presenter.itemsByTab[tabType] = productItems
        presenter.bannersByTab[tabType] = banners
        presenter.titlesByTab[tabType] = topTitles
        presenter.restoreTabState(tabType)

        val fragment = presenter.fragment
        // Only the currently shown tab is redrawn right away
        if (fragment.currentTabType == tabType) {
            fragment.bannerController?.let {
                it.refreshBanners(productItems, promoData = banners)
            }
            fragment.refreshTabContent(fragment.currentTabType)
        }
    }

    override fun onError(error: ErrorData2) {
        Logger2.e(
            "VipSubDialogPresenter",
            null,
            "reloadCurrentTabBannerAfterLogin failed, tabType=$tabType, code=${error.errorCode}"
        )
    }
}
