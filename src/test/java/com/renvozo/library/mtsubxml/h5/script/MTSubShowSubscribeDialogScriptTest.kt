package com.renvozo.library.mtsubxml.h5.script

import android.net.Uri
import com.lormeren.video.subscriptionHost
import com.lormeren.video.windowConfig
import com.renvozo.library.mtsubxml.ui.VipSubContainerActivity
import com.renvozo.webview.core.CommonWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import subscription.buyer.CacheHolder

/**
 * A page that opens the subscription window in its own activity gets that activity with the
 * config of its own request, even when an earlier request's config is still held.
 */
@RunWith(RobolectricTestRunner::class)
class MTSubShowSubscribeDialogScriptTest {

    @Test
    fun newActivityWindowOpensWithThisRequestsConfig() {
        val host = subscriptionHost()
        CacheHolder.serveConfigs["new_window1"] = windowConfig { isShowPayWindowByNewActivity = true }
        VipSubContainerActivity.serveConfigs = linkedSetOf(windowConfig { entranceBizCode = "earlier" })
        try {
            MTSubShowSubscribeDialogScript(host, CommonWebView(host, null),
                Uri.parse("mtcommand://x?scene=new_window&appId=1&entranceBizCode=this_request")).isEnabled()

            assertEquals("this_request", VipSubContainerActivity.serveConfigs!!.last().entranceBizCode)
        } finally {
            VipSubContainerActivity.serveConfigs = null
            CacheHolder.serveConfigs.remove("new_window1")
        }
    }
}
