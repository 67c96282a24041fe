/*
 * Routes taps in the two-source action dialog. The mtwebview_text_button_privacy view opens the
 * gallery chooser and mtwebview_text_proxy_privacy opens the camera. The cancel view reports an
 * empty result through onResult.
 */
package com.renvozo.webview.protocol.media

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.ActionDialogFragment
import com.renvozo.webview.protocol.media.ChooseMediaProtocol.MediaChooserParams

/**
 * activity is cast to FragmentActivity on click. ChooseMediaProtocol only builds this listener
 * after checking that.
 */
internal class ChooserClickListener(val protocol: ChooseMediaProtocol,val activity: Activity, val webView: CommonWebView, val params: MediaChooserParams, val chooserFragment: ActionDialogFragment): View.OnClickListener {


    override fun onClick(v: View) {
        when (v.id) {
            R.id.mtwebview_text_button_privacy -> {
                protocol.openMediaChooser(activity as FragmentActivity, webView, params)
            }
            R.id.mtwebview_text_proxy_privacy -> {
                protocol.openCamera(activity as FragmentActivity, webView, params)
            }
            R.id.mtwebview_text_button_cancel -> {
                protocol.onResult(Activity.RESULT_CANCELED,null)
            }
        }
        // The dialog is dismissed after every click, including views with other ids. The
        // state-loss variant avoids a throw if the activity's state is already saved.
        chooserFragment.dismissAllowingStateLoss()
    }

}
