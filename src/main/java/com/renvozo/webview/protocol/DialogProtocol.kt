/*
 * Shows a modal dialog described by the page's script and reports whether the user confirmed or
 * cancelled. isEnabled parses a DialogData and, when the host activity is a FragmentActivity,
 * shows a ModalDialogFragment that holds both the data and this protocol. The fragment builds its
 * view from one of two layouts depending on showCancel, applies texts and colors with fallbacks
 * for unparsable color strings, and sizes and dims its window in onStart. Replies go back through
 * sendModalResult, and onDestroyView sends a cancel reply whenever notifyOnDestroy is still true.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import com.lormeren.video.R
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import androidx.core.content.ContextCompat

/**
 * 弹出模态弹窗
 */
class DialogProtocol(
        activity: Activity?,
        view: CommonWebView?,
        uri: Uri?
) : ScriptHandler(activity, view, uri) {

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<DialogData>(DialogData::class.java) {
            override fun onModelParsed(model: DialogData) {
                // Without a FragmentActivity no dialog is shown and nothing is posted to the
                // script.
                val activity = activity as? FragmentActivity ?: return
                webView?.mtCommandScriptListener

                // Passing this protocol lets the fragment call sendModalResult, which tags the
                // reply with this request's handlerId.
                val confirmDialogFragment2 = ModalDialogFragment(model, this@DialogProtocol)
                confirmDialogFragment2.show(
                    activity.supportFragmentManager,
                    "showModal"
                )
            }
        })
        return true
    }


    override fun isBlocking(): Boolean {
        return false
    }

    /**
     * Gson-filled dialog options. Colors are strings read by Color.parseColor, so #RRGGBB and
     * #AARRGGBB both work.
     */
    class DialogData : UnProguard {
        /**
         * 标题
         */
        @SerializedName("title")
        var title: String = ""

        /**
         * 内容
         */
        @SerializedName("content")
        var content: String = ""

        /**
         * 是否显示取消按钮，默认为 true
         */
        @SerializedName("showCancel")
        var showCancel: Boolean = true

        /**
         * 取消按钮的文字，为空时使用布局中的文字
         */
        @SerializedName("cancelText")
        var cancelText: String = ""

        /**
         * 取消按钮的文字颜色，默认为"#000000"
         */
        @SerializedName("cancelColor")
        var cancelColor: String = "#000000"

        /**
         * 取消按钮的背景色，默认为"#F7F7F8"
         */
        @SerializedName("cancelBgColor")
        var cancelBgColor: String = "#F7F7F8"

        /**
         * 确定按钮的文字，为空时使用布局中的文字
         */
        @SerializedName("confirmText")
        var confirmText: String = ""

        /**
         * 确定按钮的文字颜色，默认为"#576B95"
         */
        @SerializedName("confirmColor")
        var confirmColor: String = "#576B95"

        /**
         * 确定按钮的背景色，默认为"#FD3960"
         */
        @SerializedName("confirmBgColor")
        var confirmBgColor: String = "#FD3960"

        /**
         * 是否显示蒙层， 默认 true
         */
        @SerializedName("mask")
        var mask: Boolean = true

        /**
         * 点击蒙层是否能关闭，默认 true
         */
        @SerializedName("maskClosable")
        var maskClosable: Boolean = true

        /**
         * 蒙层的颜色，值为#XXXXXX,8位数就是6位的透明度 如#00000000 前两位则是16进制透明度00-0x00是透明 ff不透明
         * 默认值是  0x2D / 255 约等于 0.18
         */
        @SerializedName("maskColor")
        var maskColor: String = "#2D000000"

        /**
         * 能否按返回键消失。默认 true
         */
        @SerializedName("back")
        var back: Boolean = true
    }

    /**
     * 模态弹窗
     */
    class ModalDialogFragment(val data: DialogData?, val protocol: DialogProtocol?) : DialogFragment() {
        /**
         * While true, onDestroyView sends a cancel reply; a path that has already replied must
         * clear it before dismissing, or the script also receives a cancel.
         */
        var notifyOnDestroy = true

        /**
         * No-arg constructor used when the framework recreates the fragment; such an instance has
         * null data and protocol and closes itself in onCreateView.
         */
        constructor() : this(null, null)

        /**
         * On any parse failure, such as an empty or malformed string, the hard-coded fallback is
         * used instead, so the fallback must itself be a valid color.
         */
        private fun parseColorOr(value: String, fallback: String): Int =
            runCatching { Color.parseColor(value) }.getOrElse { Color.parseColor(fallback) }

        override
        fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val modal = data //可能返回空
            if (modal == null) {
                // Null data means there is no request to show, so the dialog closes at once;
                // notifyCancel would send nothing because data and protocol are null.
                dismissAllowingStateLoss() //出现空直接关闭
                return null
            }
            // The one-button layout may lack btn_cancel, which is why the cancel button is looked
            // up as nullable below while title, content and confirm are required with !!.
            val contentView = if (modal.showCancel) {
                inflater.inflate(R.layout.web_view_dialog_fragment_v2, container, false)
            } else {
                inflater.inflate(R.layout.web_view_dialog_fragment_v2_one_btn, container, false)
            }
            val titleTextView = contentView.findViewById<TextView>(R.id.tv_title)!!
            titleTextView.text = modal.title
            val contentTextView = contentView.findViewById<TextView>(R.id.tv_content)!!
            contentTextView.text = modal.content

            val confirmButton = contentView.findViewById<TextView>(R.id.btn_confirm)!!
            // Empty text keeps the label defined in the layout.
            if (modal.confirmText.isNotEmpty()) {
                confirmButton.text = modal.confirmText
            }

            // The button is recolored only when the drawable is a GradientDrawable; otherwise the
            // layout's own background stays.
            val confirmBg = ContextCompat.getDrawable(confirmButton.context, R.drawable.web_view_confirm_btn)
            //可能為null
            if (confirmBg is GradientDrawable) {
                //設置的背景色
                confirmBg.setColor(parseColorOr(modal.confirmBgColor, "#FD3960"))
                confirmButton.background = confirmBg
            }
            confirmButton.setTextColor(parseColorOr(modal.confirmColor, "#576B95"))
            confirmButton.setOnClickListener(DialogConfirmClickListener(this))

            val cancelButton = contentView.findViewById<TextView>(R.id.btn_cancel)
            if (cancelButton != null) {
                if (modal.cancelText.isNotEmpty()) {
                    cancelButton.text = modal.cancelText
                }

                cancelButton.setTextColor(parseColorOr(modal.cancelColor, "#000000"))

                val cancelBg = ContextCompat.getDrawable(cancelButton.context, R.drawable.web_view_cancel_btn)
                if (cancelBg is GradientDrawable) {
                    cancelBg.setColor(parseColorOr(modal.cancelBgColor, "#F7F7F8"))
                    cancelButton.background = cancelBg
                }

                cancelButton.setOnClickListener(DialogCancelClickListener(this))
            }
            // maskClosable governs taps outside the dialog and back sets isCancelable;
            // isCancelable false also stops outside taps from closing it, whatever maskClosable
            // says.
            dialog?.setCanceledOnTouchOutside(modal.maskClosable)
            isCancelable = modal.back
            return contentView
        }

        /**
         * Sends a cancel only when both protocol and data are present.
         */
        fun notifyCancel() {
            val protocol = protocol
            val modal = data
            if (protocol != null && modal != null) {
                protocol.sendModalResult(modal, false)
            }
        }

        override
        fun onDestroyView() {
            // Runs on every view teardown, including after a confirm, unless notifyOnDestroy was
            // turned off first.
            if (notifyOnDestroy) {
                notifyCancel()
            }
            super.onDestroyView()
        }

        override
        fun onStart() {
            super.onStart()
            val dialog: Dialog? = dialog
            dialog?.window?.let { window ->
                val layoutParam = window.attributes
                val modal = data
                modal?.let {
                    // The dialog width is 280/360 of the screen width; e.g. a 1080 px screen gives
                    // 840 px.
                    layoutParam.width =
                        Resources.getSystem().displayMetrics.widthPixels * 280 / 360
                    if (modal.mask) {
                        // Only the alpha of maskColor becomes the dim amount and its color
                        // channels are ignored; e.g. #80000000 gives 128/255 ≈ 0.50.
                        layoutParam.dimAmount = Color.alpha(parseColorOr(modal.maskColor, "#2D000000")) / 0xFF.toFloat()
                    } else {
                        layoutParam.dimAmount = 0f
                    }
                    // Clears the window's default background so only the inflated layout is drawn.
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                // Reassigning the attributes applies the width and dim changes; without data they
                // are written back unchanged.
                window.attributes = layoutParam
            }
        }

    }


    /**
     * Sends exactly one of confirm or cancel as true, tagged with this request's handlerId; the
     * ProtocolMeta code is left at its default.
     */
    fun sendModalResult(modal: DialogData?, result: Boolean) {
        val resultValue = if (result) {
            mapOf("confirm" to true, "cancel" to false)
        } else {
            mapOf("confirm" to false, "cancel" to true)
        }
        postMessageToJs(WebViewResult(handlerId, ProtocolMeta(params = modal), resultValue))
    }
}
