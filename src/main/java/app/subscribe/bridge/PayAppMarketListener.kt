package app.subscribe.bridge

import app.analytics.Logger2
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.renvozo.library.mtsubxml.h5.script.MTSubPayScript

class PayAppMarketListener(private val payScript: MTSubPayScript, private val payChannel: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val activity = payScript.activity
        var marketUri: Uri? = null
        if (payChannel == 1) {
            marketUri = Uri.parse("market://details?id=com.eg.android.AlipayGphone")
        } else if (payChannel == 2) {
            marketUri = Uri.parse("market://details?id=com.tencent.mm")
        }
        try {
            val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(marketIntent)
        } catch (e: Exception) {
            Logger2.log("", e.message)
        }
    }
}
