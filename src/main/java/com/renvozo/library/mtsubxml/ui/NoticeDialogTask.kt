/*
 * Runnable that shows a notice dialog when the buyer's stored VIP info has limitType 1 or 2. It
 * reads the fragment's config for the theme, looks up the active activity, and builds a
 * non-cancelable CommonAlertDialog3 with a subtitle, a content text and one button. Both branches
 * build the same dialog, while a null vipInfo or any other limitType shows nothing.
 */
package com.renvozo.library.mtsubxml.ui

import android.annotation.SuppressLint
import appcontext.AppContextHolder
import app.pricing.getActiveActivity
import com.renvozo.library.mtsubxml.widget.DialogCloseListener
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.CommonAlertDialog3
import subscription.buyer.BuyerStore

/**
 * 显示不允许重复订阅弹出的悬浮窗
 */
internal class NoticeDialogTask(
    private val fragment: VipSubMdDialogFragment,
) : Runnable {
    @SuppressLint("StringFormatMatches")
    override fun run() {
        val info = fragment.config
        val vipInfo = BuyerStore.getVipInfo()

        if (vipInfo?.vipInfo != null && vipInfo.vipInfo!!.limitType == 1) {
            // No active activity means no dialog; inside apply, this is the activity, which serves
            // as the builder context and the source for getText.
            fragment.getActiveActivity()?.apply {
                val theme = info.themePathInt
                val account =
                    AppContextHolder.context?.resources?.getString(R.string.mtsub_string_content_16)
                        .toString()
                CommonAlertDialog3.Builder(this).apply {
                    setCancelable(false)
                    subtitle = getText(R.string.mtsub_string_alert_title) as String
                    content = account
                    textSize = 14
                    title = getText(R.string.mtsub_string_ok) as String
                    positiveListener = DialogCloseListener()
                }.create(theme).show()
            }
        }else if (vipInfo?.vipInfo != null && vipInfo.vipInfo!!.limitType == 2){
            fragment.getActiveActivity()?.apply {
                val theme = info.themePathInt
                val account =
                    AppContextHolder.context?.resources?.getString(R.string.mtsub_string_content_16)
                        .toString()
                CommonAlertDialog3.Builder(this).apply {
                    setCancelable(false)
                    subtitle = getText(R.string.mtsub_string_alert_title) as String
                    content = account
                    textSize = 14
                    title = getText(R.string.mtsub_string_ok) as String
                    positiveListener = DialogCloseListener()
                }.create(theme).show()
            }
        }
    }

}
