/*
 * Shows or hides a loading indicator for the page script, chosen by the URI host "showLoading" or
 * "hideLoading". When `mask` is true it uses a transparent, non-cancelable DialogFragment.
 * Otherwise it shows a PopupWindow centred over the activity's content view. Weak references to
 * the current dialog and popup are kept in the companion, so they are shared by every handler
 * instance. That lets a later hideLoading handler dismiss what an earlier showLoading handler
 * opened. Showing one kind first dismisses the other, so at most one is meant to be up at a time.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.lormeren.video.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import java.lang.ref.WeakReference

/**
 * 处理 showLoading 与 hideLoading，参数为 title 与 mask
 */

class LoadingProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) : ScriptHandler(activity, commonWebView, protocol) {

    companion object {
        /**
         * Shared across all LoadingProtocol instances and set back to null after each dismiss. It
         * is weak, so the fragment is not held here once nothing else references it.
         */
        var loadingDialogRef: WeakReference<LoadingDialogFragment>? = null
        /**
         * Same sharing rule as `loadingDialogRef`; `dismissPopup` clears it.
         */
        var popupWindowRef: WeakReference<PopupWindow>? = null
    }

    /**
     * `title` is the text shown in the indicator, and `mask` chooses between the modal dialog
     * (true) and the popup (false).
     */
    class LoadingData : UnProguard {
        @SerializedName("title")
        var title: String = ""

        @SerializedName("mask")
        var mask: Boolean = false
    }

    /**
     * When constructed without data, the fragment dismisses itself in `onCreateView` and shows no
     * view.
     */
    class LoadingDialogFragment(val data: LoadingData? = null) : androidx.fragment.app.DialogFragment() {

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            var loadingData = data
            if (loadingData == null) {
                dismissAllowingStateLoss()
                return null
            }

            val view = inflater.inflate(R.layout.mpweb_dialog_loading_view, container, false)
            view.findViewById<TextView>(R.id.mpweb_tv_title)!!.text = loadingData.title
            isCancelable = false// 不可以用“返回键”取消
            val dialog = dialog
            if (null != dialog) {
                dialog.setCanceledOnTouchOutside(false)// 点击外部不能取消
            }
            return view
        }

        /**
         * The dialog's window exists by `onStart`. The background is made transparent and dimming
         * is turned off, so only the inflated layout is visible.
         */
        override fun onStart() {
            super.onStart()
            val window = dialog?.window ?: return

            // 透明背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 背景不变暗
            window.attributes.dimAmount = 0.0f
            // Assigning the attributes back is what makes the window apply the changed dimAmount;
            // editing the returned object alone does not.
            window.attributes = window.attributes
        }
    }

    override fun isBlocking(): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        // Any host other than the two handled here posts nothing, yet still returns true.
        when (this.uri.host) {
            "showLoading" -> {
                getParams2(true, object : ModelCallback<UnProguard>(LoadingData::class.java) {
                    override fun onModelParsed(model: UnProguard) {
                        val data = model as LoadingData
                        val activity = activity ?: return
                        // `window` starts as the web view and is replaced by the nearest ancestor
                        // with android.R.id.content, if there is one. It is then used as the
                        // inflation parent and the popup anchor.
                        var window: ViewGroup = webView ?: return@onModelParsed
                        // A non-FragmentActivity returns without posting a reply.
                        if (activity !is FragmentActivity) return
                        val easyWebView = webView

                        easyWebView?.mtCommandScriptListener

                        // 向上查找 id 为 content 的父布局，找不到则使用 webView 本身
                        var parent = window.parent as ViewGroup?
                        while (parent != null) {
                            if (parent.id == android.R.id.content) {
                                window = parent
                                break
                            }
                            parent = parent.parent as ViewGroup?
                        }

                        if (data.mask) {
                            activity as FragmentActivity
                            dismissPopup()

                            // A dialog that is still referenced is reused, even though it was
                            // built with earlier data. Only a missing one is created with the
                            // current data.
                            val dialogFragment = loadingDialogRef?.get() ?: LoadingDialogFragment(data).also {
                                loadingDialogRef = WeakReference(it)
                            }
                            // If the dialog is not yet added, it is shown under the tag
                            // "showLoading". If it is already added, only the title text is
                            // updated, which is why a repeat call does not stack dialogs.
                            if (!dialogFragment.isAdded) {
                                dialogFragment.show(activity.supportFragmentManager, "showLoading")
                            } else {
                                // 已经显示则修改文字就行
                                dialogFragment.view?.findViewById<TextView>(R.id.mpweb_tv_title)?.text = data.title
                            }
                        } else {
                            activity as ComponentActivity

                            // Before a non-modal show, any modal dialog is removed.
                            loadingDialogRef?.get()?.dismissAllowingStateLoss()
                            loadingDialogRef = null

                            //无模态实现
                            val popupWindow = popupWindowRef?.get() ?: PopupWindow(
                                LayoutInflater.from(activity).inflate(R.layout.mpweb_dialog_loading_view, window, false),
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT
                            ).also {
                                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                popupWindowRef = WeakReference(it)
                            }

                            activity.lifecycle.addObserver(LoadingLifecycleObserver(this@LoadingProtocol))
                            popupWindow.contentView.findViewById<TextView>(R.id.mpweb_tv_title)!!.text = data.title

                            // On repeat calls the popup stays where it is, and only the title set
                            // above changes.
                            if (!popupWindow.isShowing) {
                                popupWindow.showAtLocation(window, Gravity.CENTER, 0, 0)
                            }

                            // `dismissPopup` removes this key listener again.
                            webView?.setOnKeyListener(LoadingKeyListener(this@LoadingProtocol))
                        }

                        postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = data)))
                    }
                })
            }

            "hideLoading" -> {
                // The dialog and the popup are both dismissed whichever one was shown, and then a
                // reply with empty meta is posted.
                loadingDialogRef?.get()?.dismissAllowingStateLoss()
                loadingDialogRef = null

                dismissPopup()

                webView?.mtCommandScriptListener

                postMessageToJs(WebViewResult(handlerId, ProtocolMeta()))
            }
        }

        return true
    }

    /**
     * Clears the web view's key listener first, even when no popup is held. It returns true only
     * if a showing popup was dismissed. If a popup is referenced but not showing, the result is
     * false, and the reference is still cleared.
     */
    fun dismissPopup(): Boolean {
        webView?.setOnKeyListener(null)
        val popupWindow = popupWindowRef?.get() ?: return false
        var result = false
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            result = true
        }
        popupWindowRef = null

        return result
    }


}
