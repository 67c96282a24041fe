/*
 * Shows a full-width dialog at the bottom of the screen with privacy, proxy privacy and cancel
 * buttons, and sends every click to the caller's clickListener. messageType picks the title: 1 and
 * 2 set their own strings, and any other value keeps the title from the layout. Each button goes
 * through ConfirmButtonClickListener, which sets clicked before forwarding the click. If the view
 * is destroyed with clicked still false, the listener gets a click as if cancel had been pressed.
 * So the caller sees exactly one outcome either way.
 */
package com.renvozo.webview.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lormeren.video.R

/**
 *
 *
 * 请求权限对话框
 *
 */
internal class ActionDialogFragment @JvmOverloads constructor(
    private val messageType: Int = 0
) :
    DialogFragment() {

    /**
     * Must be set before the view is created, because a null value makes onCreateView dismiss the
     * dialog at once.
     */
    var clickListener: View.OnClickListener? = null

    /**
     * Stays false until a button is pressed, so that onDestroyView can tell a button click apart
     * from a dismissal without one.
     */
    var clicked = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning no view and dismissing means a dialog shown without a listener closes straight
        // away.
        if (clickListener == null) {
            dismissAllowingStateLoss()
            return null
        }
        return inflater.inflate(R.layout.mtwebview_dialog_fragment_action, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // A dismissal without a click, such as a back press, reaches the listener as the cancel
        // button's view; if the view is already gone, that argument is null.
        if (!clicked) {
            clickListener?.onClick(view?.findViewById(R.id.mtwebview_text_button_cancel))
        }
    }

    override fun onStart() {
        super.onStart()

        val window = dialog?.window

        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.gravity = Gravity.BOTTOM
        // Assigning the attributes back to the window applies the width and gravity changes;
        // changing the returned object alone does not apply them.
        window?.attributes = window?.attributes

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A single listener serves all three buttons, so the caller tells them apart by the
        // clicked view's id.
        val listener = ConfirmButtonClickListener(this)

        if (messageType == 1) {
            view.findViewById<TextView>(R.id.mtwebview_text_request_dialog_title)!!
                .setText(R.string.mtwebview_message_auth_privacy)
        } else if (messageType == 2) {
            view.findViewById<TextView>(R.id.mtwebview_text_request_dialog_title)!!
                .setText(R.string.mtwebview_message_auth_risk)
        }

        view.findViewById<View>(R.id.mtwebview_text_button_privacy)!!.setOnClickListener(listener)// 服务协议
        view.findViewById<View>(R.id.mtwebview_text_proxy_privacy)!!.setOnClickListener(listener)// 代理协议
        view.findViewById<View>(R.id.mtwebview_text_button_cancel)!!.setOnClickListener(listener)// 取消
    }
}
