package com.renvozo.library.mtsubxml.ui

/**
 * Posted by VipSubDialogPresenter2 after a forced member-info refresh: lays the product list out
 * again for the tab on screen, since the new member state can change the products shown.
 */
class DelayedLayoutRunnable(private val fragment: VipSubMdDialogFragment) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        fragment.setupProductList(fragment.binding.vipTabText.isSelected)
    }
}
