/*
 * Handles taps in the image-source dialog. Two buttons start a chooser request that answers
 * through a protocol callback, and the cancel button sends a null result. Every tap, including one
 * on an unmatched view, then dismisses the dialog fragment.
 */
package com.renvozo.webview.protocol

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ActionDialogFragment
import mediachooser.MediaChooserHelper

internal class ChooseImageClickListener(
    protocol: ChooseImageProtocol,
    activity: FragmentActivity,
    webView: CommonWebView,
    fragment: ActionDialogFragment
) :
    View.OnClickListener {

    val protocol = protocol
    val activity = activity
    val webView = webView
    val chooserFragment = fragment

    /**
     * Each chooser branch builds a fresh callback holding the protocol and activity, so the result
     * can be routed back to the page. The dismiss at the end runs whatever the id, even when v is
     * null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mtwebview_text_button_privacy -> {
                val requestParams = protocol.requestData
                val chooserProtocol = MediaChooserHelper.a
                val chooseCallback = ChooseImageCallback(protocol, activity)
                chooserProtocol.chooseImage(activity, webView, requestParams, chooseCallback)

            }
            R.id.mtwebview_text_proxy_privacy -> {
                val requestParams = protocol.requestData
                val chooserProtocol = MediaChooserHelper.a
                val imageAbsolutePathCallback = ChooseImageUriCallback(protocol, activity)
                chooserProtocol.chooseCameraImage(activity, webView, requestParams, imageAbsolutePathCallback)
            }

            R.id.mtwebview_text_button_cancel -> {
                protocol.sendResult(null)
            }
        }
        chooserFragment.dismissAllowingStateLoss()
    }
}
