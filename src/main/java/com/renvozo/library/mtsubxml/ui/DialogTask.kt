/*
 * Reads the stored VIP info and, when its limit type is 1 or 2, shows a non-cancelable alert on
 * the host's active activity, themed with the host config's themePathInt. Both limit types build
 * the same dialog, with the same title, subtitle, content and close listener. Any other type, or
 * missing info, shows nothing.
 */
package com.renvozo.library.mtsubxml.ui

import app.pricing.getActiveActivity
import com.renvozo.library.mtsubxml.widget.DialogCloseListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog3
import appcontext.AppContextHolder
import subscription.buyer.BuyerStore

class DialogTask(
    val host: VipSubDialogFragment,
) : Runnable {
    override fun run() {
        val activity = host
        val config = activity.config
        val entranceData = BuyerStore.getVipInfo()
        // Because of the safe calls, a null store result or a null vipInfo fails both checks, so
        // the run ends without a dialog.
        if (entranceData?.vipInfo?.limitType == 1) {
            // The builder needs a context, so without an active activity the task returns without
            // showing anything.
            val context = activity.getActiveActivity() ?: return
            val create = CommonAlertDialog3.Builder(context).apply {
                setCancelable(false)
                setSubtitle(context.getText(R.string.MT_SUB_212427))
                // The content text comes from the application context's resources, while the title
                // and subtitle come from the activity context.
                setContent(
                    AppContextHolder.appContext?.resources?.getString(R.string.MT_SUB_210973).toString()
                )
                setTextSize(14)
                setTitle(context.getText(R.string.MT_SUB_212395))
                setPositiveListener(
                    DialogCloseListener()
                )
            }.create(config.themePathInt)
            create.show()
            return
        }
        if (entranceData?.vipInfo?.limitType == 2) {
            val context2 = activity.getActiveActivity() ?: return
            val create2 = CommonAlertDialog3.Builder(context2).apply {
                setCancelable(false)
                setSubtitle(context2.getText(R.string.MT_SUB_212427))
                setContent(
                    AppContextHolder.appContext?.resources?.getString(R.string.MT_SUB_210973).toString()
                )
                setTextSize(14)
                setTitle(context2.getText(R.string.MT_SUB_212395))
                setPositiveListener(
                    DialogCloseListener()
                )
            }.create(config.themePathInt)
            create2.show()
        }
    }
}
