package com.renvozo.library.mtsubxml.ui.product

/**
 * Posted after the product list is replaced: once the new rows are laid out, their exposure is
 * reported.
 */
class DataChangedRunnable(private val adapter: VipSubProductAdapter) : Runnable {
    override fun run() {
        adapter.reportExposure()
    }
}
