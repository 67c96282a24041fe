package com.renvozo.library.mtsubxml.ui

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import app.pricing.SubscribeDialogs

class AppStoreLauncher(
    private val type: Int,
    private val activity: FragmentActivity
) : SubscribeDialogs.ButtonClickCallback {
    override fun onConfirm() {
        val uri: Uri?
        uri = when (type) {
            1 -> Uri.parse("market://details?id=com.eg.android.AlipayGphone")
            2 -> Uri.parse("market://details?id=com.tencent.mm")
            else -> null
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Logger2.log("", e.message)
        }
    }
}
