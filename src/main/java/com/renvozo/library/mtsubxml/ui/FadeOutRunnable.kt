package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.pricing.isFragmentAlive

/**
 * 淡出 Runnable：布局可见时以 200ms 动画将其透明度降为 0。
 */
public class FadeOutRunnable(
    private val dialog: VipSubDialogFragment
) : Runnable {

    override fun run() {
        if (!dialog.isFragmentAlive()) return
        if (dialog.binding!!.animLayout.visibility == View.VISIBLE) {
            dialog.binding!!.animLayout.animate()
                ?.alpha(0f)
                ?.setListener(LayoutHideAnimatorListener(dialog))
                ?.setDuration(200L)
                ?.start()
        }
    }
}
