/*
 * Shows a short toast requested by a page through the "showToast" host. One of three layouts is
 * built, in this order of precedence: image with title, icon-font glyph with title, or plain text.
 * It is shown as a non-cancelable DialogFragment when mask is true, otherwise as a PopupWindow
 * centered over the content view. The companion keeps one current toast, and every request
 * dismisses it first. Each toast also schedules its own dismissal after its duration.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName
import com.renvozo.library.application.BaseApplication
import com.lormeren.video.R
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.WebViewUtils

import java.lang.ref.WeakReference

class ToastProtocol(activity: Activity, commonWebView: CommonWebView, protocol: Uri) : ScriptHandler(
    activity, commonWebView, protocol
) {

    companion object {

        /**
         * Holds either a DialogFragment or a PopupWindow, shared by all instances. It is weak so a
         * finished toast can still be collected.
         */
        var currentToast: WeakReference<Any?>? = null
        /**
         * This is 192 dp in pixels. For example, at density 3 it is 576 px. It is computed once
         * from the application context.
         */
        val toastMaxWidth = BaseApplication.getApplication().applicationContext.resources.displayMetrics.density * 192

        fun dismissCurrentToast() {
            // Nothing happens if no toast is tracked or its referent is already gone. Otherwise
            // the toast is dismissed and the reference is cleared.
            currentToast?.get()?.let { toast ->
                if (toast is DialogFragment) {
                    // The state-loss variant allows dismissal even after the activity has saved
                    // its state.
                    toast.dismissAllowingStateLoss()
                } else if (toast is PopupWindow) {
                    try {
                        // Any exception from dismiss is swallowed, so clearing the old toast
                        // cannot abort the new request.
                        toast.dismiss()
                    } catch (e: Exception) {
                        // ignore
                    }
                }
                currentToast = null
            }
        }

        fun showDialogToast(activity: FragmentActivity, contentView: View, data: ToastData) {
            val dialogFragment = ToastDialogFragment(contentView, data)
            dialogFragment.show(activity.supportFragmentManager, "showToast")
            // The fragment is recorded only after show is called, so a later request can find it
            // and dismiss it.
            currentToast = WeakReference(dialogFragment)
        }
    }

    /**
     * Both arguments are nullable because the no-argument constructor below passes nulls.
     */
    class ToastDialogFragment(private val view: View?, private val data: ToastData?) : DialogFragment() {

        /**
         * When the framework recreates this fragment through this constructor, there is no view.
         * onCreateView then dismisses it right away.
         */
        constructor() : this(null, null)

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return if (view == null) {
                dismissAllowingStateLoss()
                null
            } else {
                // DialogDismissTask is scheduled on the content view after the toast's duration.
                // With no data, the delay is 1500 ms.
                view.postDelayed(
                    DialogDismissTask(this),
                    data?.duration
                        ?.toLong() ?: 1500
                )
                view
            }
        }

        override fun onStart() {
            super.onStart()
            // Back presses and outside touches cannot close the toast, so only the timer or
            // dismissCurrentToast removes it.
            isCancelable = false
            dialog?.setCanceledOnTouchOutside(false)
            val wigetWindow = dialog?.window ?: return
            // The window has a transparent background and no dimming, so only the inflated layout
            // is visible.
            wigetWindow.setBackgroundDrawable(ColorDrawable(0))
            wigetWindow.attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
            wigetWindow.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            wigetWindow.attributes.dimAmount = 0f
            wigetWindow.attributes.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            // The attributes are assigned back to the window so the width, height, dim and gravity
            // changes are applied.
            wigetWindow.attributes = wigetWindow.attributes
        }
    }

    override fun isEnabled(): Boolean {
        // The previous toast is dismissed even when the host is not "showToast", so any other host
        // just clears the current toast.
        dismissCurrentToast() // 每次先清除
        if ("showToast" == uri.host) {
            getParams2(true, object : ModelCallback<UnProguard>(ToastData::class.java) {
                override fun onModelParsed(params: UnProguard) {
                    val view = getWebView() ?: return
                    params as ToastData
                    // A null or empty title ends the request with nothing shown and no reply to
                    // the page.
                    if (params.title.isNullOrEmpty()) {
                        return
                    }
                    WebViewUtils.logVerbose("showToast", "onReceiveValue: $params")
                    view.mtCommandScriptListener?.let {
                    }
                    // When both are set, image wins over icon. Title alone gives the plain-text
                    // layout.
                    if (!params.image.isNullOrEmpty()) {
                        val context = view.context
                        val imageUrl = params.image
                        val contentView = LayoutInflater.from(context).inflate(R.layout.wb_toast_image, null)
                        val imageView = contentView.findViewById<ImageView>(R.id.image)!!
                        // Glide loads the image asynchronously, so the toast may appear before the
                        // image does.
                        Glide.with(imageView)
                            .load(imageUrl)
                            .into(imageView)
                        val textView = contentView.findViewById<TextView>(R.id.title)
                        textView!!.text = params.title

                        val activity = getActivity2()
                        // If the activity is missing or is not a FragmentActivity, nothing is
                        // shown, but the reply below is still posted.
                        if (activity != null && activity is FragmentActivity) {
                            if (params.mask) {
                                showDialogToast(activity, contentView, params)
                            } else {
                                showPopupToast(activity, contentView, params)
                            }
                        }
                    } else if (!params.icon.isNullOrEmpty()) {
                        val context = view.context
                        val iconFont = params.icon
                        val contentView = LayoutInflater.from(context).inflate(R.layout.wb_toast_icon, null)
                        val iconFontView = contentView.findViewById<TextView>(R.id.iconFont)
                        // The font is loaded from assets on every icon toast.
                        val typeface = Typeface.createFromAsset(context.assets, "fonts/webview_icomoon.ttf")
                        iconFontView!!.typeface = typeface
                        iconFontView!!.text = iconFont
                        // 按字体的 descent 偏移图标
                        val layoutParams = iconFontView!!.layoutParams as ViewGroup.MarginLayoutParams
                        val textSize = iconFontView!!.textSize
                        val paint = Paint()
                        paint.typeface = typeface
                        paint.textSize = textSize
                        val fontMetrics = paint.fontMetrics
                        // The icon is shifted down by the font's descent, cut to an integer. For
                        // example, a descent of 8.7 px becomes a top margin of 8.
                        layoutParams.topMargin = fontMetrics.descent.toInt()

                        val textView = contentView.findViewById<TextView>(R.id.title)
                        textView!!.text = params.title

                        val activity = getActivity2()
                        if (activity != null && activity is FragmentActivity) {
                            if (params.mask) {
                                showDialogToast(activity, contentView, params)
                            } else {
                                showPopupToast(activity, contentView, params)
                            }
                        }
                    } else {
                        val context = view.context
                        val contentView = LayoutInflater.from(context).inflate(R.layout.wb_toast_text, null)
                        val paint = contentView.findViewById<TextView>(R.id.title)!!.paint
                        // Text as wide as or wider than toastMaxWidth gets the dynamic background.
                        // For example, 600 px of text at density 3 (limit 576 px) does.
                        if (paint.measureText(params.title ?: "") >= toastMaxWidth) {
                            contentView.setBackgroundResource(R.drawable.wb_bg_toast_dynamic)
                        } else {
                            contentView.setBackgroundResource(R.drawable.wb_bg_toast)
                        }
                        val textView = contentView.findViewById<TextView>(R.id.title)
                        textView!!.text = params.title

                        val activity = getActivity2()
                        if (activity != null && activity is FragmentActivity) {
                            if (params.mask) {
                                showDialogToast(activity, contentView, params)
                            } else {
                                showPopupToast(activity, contentView, params)
                            }
                        }
                    }
                    // The reply is posted once the show path has run, carrying only the parsed
                    // params.
                    postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = params)))
                }
            })
            return true
        }

        getWebView()?.let {
            it.mtCommandScriptListener?.let {
            }
        }
        // For any host other than "showToast", the page gets an empty meta reply after the current
        // toast is dismissed.
        postMessageToJs(WebViewResult(handlerId, ProtocolMeta()))
        return true
    }

    fun showPopupToast(activity: FragmentActivity, contentView: View, data: ToastData) {
        // Without a web view there is no anchor, so the method returns before creating anything.
        var parentView: View = getWebView() ?: return
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.setBackgroundDrawable(ColorDrawable(0)) // 透明背景
        // The popup becomes the current toast before it is shown, so a new request can dismiss it
        // at once.
        currentToast = WeakReference(popupWindow)
        // If the activity is destroyed first, this observer dismisses the current toast and
        // removes itself.
        val observer = object : LifecycleObserver {

            // Act销毁，关闭toast
            @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                dismissCurrentToast()
                activity.lifecycle.removeObserver(this)
            }
        }
        activity.lifecycle.addObserver(observer)
        // 指定时间取消
        contentView.postDelayed({
            // If the popup is still current, ToastDismissTask handles it. If another toast has
            // replaced it, the popup is dismissed here and the observer is removed so it does not
            // stay registered.
            if (currentToast?.get() === popupWindow) {
                ToastDismissTask(this, activity, observer).run()
            } else {
                popupWindow.dismiss()
                activity.lifecycle.removeObserver(observer)
            }
        }, data.duration
                .toLong())

        // The code walks up the ancestors for the android.R.id.content container to anchor the
        // popup there. If none is found, the web view itself stays the anchor.
        var tmpView: ViewGroup? = parentView.parent as ViewGroup?
        while (tmpView != null) {
            if (tmpView.id == android.R.id.content) {
                parentView = tmpView
                break
            }
            tmpView = tmpView.parent as ViewGroup?
        }
        // The popup is centered with no offset relative to the anchor's window.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0)
    }

    /**
     * Gson fills this model from the page's JSON. Any field that is absent keeps the default
     * shown.
     */
    class ToastData : UnProguard {

        @SerializedName("mask")
        var mask: Boolean = false // 透明蒙版

        @SerializedName("title")
        var title: String? = ""

        @SerializedName("icon")
        var icon: String? = ""

        @SerializedName("image")
        var image: String? = ""

        /**
         * Given in milliseconds and used directly as the dismissal delay. It defaults to 1500.
         */
        @SerializedName("duration")
        var duration: Int = 1500

        /**
         * This string is what the verbose log in isEnabled prints.
         */
        override fun toString() = "ToastData(title=$title, icon=$icon, image=$image, duration=$duration, mask=$mask)"
    }

    override fun isBlocking() = false
}
