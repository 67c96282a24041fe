/*
 * Routes clicks in the video chooser dialog: one button starts camera capture, another starts
 * picking an existing video, and cancel answers the page with a null result. The dialog is
 * dismissed after any click.
 */
package com.renvozo.webview.protocol.video

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.R
import com.renvozo.webview.fragment.ActionDialogFragment
import mediachooser.MediaChooserHelper

/**
 * 视频选择窗口的点击事件处理
 */
internal class ChooserClickListener(
        private val protocol: ChooseVideoProtocol,
        private val activity: FragmentActivity,
        private val chooserFragment: ActionDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mtwebview_text_proxy_privacy -> {
                // Capture and choose both read the web view and videoChooserParams from the
                // protocol at click time, and hand the outcome to a callback built from the same
                // protocol and activity.
                val webView = protocol.getWebView()
                MediaChooserHelper.a.captureVideo(activity, webView, protocol.videoChooserParams,
                        StartCameraCallback(protocol, activity))
            }
            R.id.mtwebview_text_button_privacy -> {
                val webView = protocol.getWebView()
                MediaChooserHelper.a.chooseVideo(activity, webView, protocol.videoChooserParams,
                        ChooseVideoCallback(protocol, activity))
            }
            R.id.mtwebview_text_button_cancel -> {
                protocol.sendResult(null)
            }
        }
        // This runs for every view id, including ids not matched above. The state-loss variant
        // lets the dismiss go through even after the activity has saved its state.
        chooserFragment.dismissAllowingStateLoss()
    }
}
