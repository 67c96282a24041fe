package com.renvozo.library.mtsubxml.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import app.pricing.SubscribeDialogs

/**
 *
 * 跳转应用商店页
 *
 */
internal class AppStoreOpener(
    private val appType: Int,
    private val activity: FragmentActivity,
) : SubscribeDialogs.ButtonClickCallback {

    override fun onConfirm() {
        go2AppStore(appType, activity)
    }

    private fun go2AppStore(curAppType: Int, context: Context) {
        val appPackageName = when (curAppType) {
            1 -> {
                "com.eg.android.AlipayGphone"
            }
            2 -> {
                "com.tencent.mm"
            }
            else -> {
                null
            }
        }
        // Only appType 1 and 2 yield a package name, so any other value leaves uri null and the
        // intent carries no data.
        val uri = appPackageName?.let { Uri.parse("market://details?id=$it") }
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                // NEW_TASK lets the launch work from any Context passed in, not only an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // Failures such as no app handling the intent end here and are only logged, so
            // onConfirm never throws.
            Logger2.log("go2AppStore", e.message)
        }
    }

}
