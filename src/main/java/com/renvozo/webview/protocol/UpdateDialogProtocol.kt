/*
 * Shows a native upgrade prompt when a web page requests it. isEnabled creates an
 * UpdateDialogFragment, shows it on the host FragmentActivity's fragment manager under the tag
 * "UpdateDialogFragment", and posts an empty result to the page. The nested fragment inflates a
 * shared alert layout, hides its title, fills the message and button texts, and sizes its dialog
 * window in onStart.
 */
package com.renvozo.webview.protocol

import app.ui.input.ClickAction
import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler

class UpdateDialogProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) : ScriptHandler(activity, commonWebView, protocol) {

    /**
     * WebView
     */
    private val webView: CommonWebView

    init {
        this.webView = commonWebView
    }

    override fun isEnabled(): Boolean {
        webView.mtCommandScriptListener
        // Returns false only when no activity is available; a non-fragment activity gets no dialog
        // and no result, yet the method still returns true.
        val activity = activity ?: return false
        if (activity is FragmentActivity) {
            val dialogFragment = UpdateDialogFragment()
            dialogFragment.show(activity.supportFragmentManager, "UpdateDialogFragment")
            postMessageToJs(WebViewResult(handlerId, ProtocolMeta()))
            return true
        }
        return true
    }

    class UpdateDialogFragment : DialogFragment() {

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val view = inflater.inflate(R.layout.common_alert_dialog_layout, container, false)
            val tvTitle = view.findViewById<TextView>(R.id.tv_dialog_title)
            // The prompt has no title, so the title view is hidden rather than filled.
            tvTitle!!.visibility = View.GONE
            val tvDescription = view.findViewById<TextView>(R.id.tv_dialog_message)
            tvDescription!!.text = getString(R.string.mtb_new_version_has_been_released)
            val btnDone = view.findViewById<TextView>(R.id.tv_dialog_positive_button)
            btnDone!!.text = getString(R.string.mtb_upgrade_now)
            btnDone!!.setTextColor(Color.WHITE)
            btnDone!!.setOnClickListener(ClickAction(this, 1))
            val btnCancel = view.findViewById<TextView>(R.id.tv_dialog_negative_button)
            // A layout without a negative button shows only the upgrade button.
            if (btnCancel == null) {
                return view
            }
            btnCancel!!.text = getString(R.string.mtb_cancel)
            // Cancel only dismisses the dialog, and this works even after the state has been
            // saved.
            btnCancel.setOnClickListener(DismissClickListener(this))
            return view
        }

        override fun onStart() {
            super.onStart()
            val dialog = dialog
            if (dialog != null) {
                val window = dialog.window
                if (window != null) {
                    val params = window.attributes
                    // The dialog is 280/360 of the full screen width; e.g. 1080 px gives 840 px.
                    params.width = Resources.getSystem().displayMetrics.widthPixels * 280 / 360
                    window.attributes = params
                    // The window background is transparent, so only the layout's own background is
                    // drawn.
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
            }
        }
    }

    override fun isBlocking(): Boolean {
        return true
    }
}
