package com.renvozo.library.mtsubxml.ui

/**
 * Fallback of the non-member page's entrance fade: posted 320 ms after a layout switch, it fades
 * the views in if the layout listener has not done so yet.
 */
class NonmemberAnimationRunnable(val activity: VipSubNonmemberActivity) : Runnable {
    override fun run() {
        activity.fadeInViews()
    }
}
