/*
 * On success, shows a non-cancelable alert on the given activity, themed by themePath, when the
 * returned VIP info has limit type 1 or 2. Both types produce the same dialog, and any other type
 * shows nothing. Only onSuccess is overridden here.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.fragment.app.FragmentActivity
import com.renvozo.library.mtsubxml.widget.DialogCloseListener
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog3
import appcontext.AppContextHolder

class ProductDialogCallback(
    val themePath: Int,
    val activity: FragmentActivity,
) : RequestCallback<VipInfoByEntranceData> {
    override fun onSuccess(request: VipInfoByEntranceData) {
        // vipInfo must not be null: the !! throws a NullPointerException before any dialog is
        // built.
        if (request.vipInfo!!.limitType == 1) {
            CommonAlertDialog3.Builder(activity).apply {
                setCancelable(false)
                if (activity != null) {
                    setSubtitle(activity.getText(R.string.MT_SUB_212427))
                }
                // The content string comes from the application context's resources, while the
                // title and subtitle are read from the activity.
                setContent(
                    AppContextHolder.appContext?.resources?.getString(R.string.MT_SUB_210973).toString()
                )
                setTextSize(14)
                if (activity != null) {
                    setTitle(activity.getText(R.string.MT_SUB_212395))
                }
                setPositiveListener(
                    DialogCloseListener()
                )
            }.create(themePath).show()
            return
        }
        // This check runs only when the type is not 1, because the first branch returns after
        // showing its dialog.
        if (request.vipInfo!!.limitType == 2) {
            CommonAlertDialog3.Builder(activity).apply {
                setCancelable(false)
                if (activity != null) {
                    setSubtitle(activity.getText(R.string.MT_SUB_212427))
                }
                setContent(
                    AppContextHolder.appContext?.resources?.getString(R.string.MT_SUB_210973).toString()
                )
                setTextSize(14)
                if (activity != null) {
                    setTitle(activity.getText(R.string.MT_SUB_212395))
                }
                setPositiveListener(
                    DialogCloseListener()
                )
            }.create(themePath).show()
        }
    }
}
