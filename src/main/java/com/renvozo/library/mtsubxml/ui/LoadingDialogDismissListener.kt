/*
 * When the animation ends, dismisses the shared VipSubLoadingDialog instance if one exists,
 * logging which case applied, then dismisses the given dialog; both calls allow state loss, so
 * they still run after state is saved.
 */
package com.renvozo.library.mtsubxml.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.fragment.app.DialogFragment
import app.analytics.Logger2 as Logger

class LoadingDialogDismissListener(
    private val dialog: DialogFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val instance = VipSubLoadingDialog.sInstance
        if (instance != null) {
            Logger.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance")
            instance.dismissAllowingStateLoss()
        } else {
            Logger.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例")
        }
        dialog.dismissAllowingStateLoss()
    }
}
