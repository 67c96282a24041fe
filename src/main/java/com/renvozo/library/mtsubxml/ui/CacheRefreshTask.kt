/*
 * Pushes cached rights info for one biz code into the dialog fragment, but only if the presenter
 * is still held, is not loading and is still on that code.
 */
package com.renvozo.library.mtsubxml.ui

class CacheRefreshTask(
    val presenterHolder: ModelWrapper<VipSubDialogPresenter>,
    val bizCode: String,
    val refreshWithDelay: Boolean
) : Runnable {
    override fun run() {
        val presenter = presenterHolder.get()
            ?.takeIf { !it.isLoading }
            ?.takeIf { it.getBizCode() == bizCode }
            ?: return
        val info = synchronized(presenter.rightsCache) {
            presenter.rightsCache.dataCache[bizCode]
        } ?: return

        val fragment = presenter.fragment
        if (refreshWithDelay) {
            fragment.refreshRightsLayout(100L)
        }
        fragment.updateVipInfo(info)
        // Without a selected product, the rights list is left as it was.
        val product = presenter.productAdapter?.findSelectedProduct() ?: return
        fragment.updateRights(fragment.getRightsInfo(product))
    }
}
