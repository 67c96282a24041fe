/*
 * Shows a non-cancelable dialog of fixed width that explains why a permission is needed. Cancel
 * only dismisses it, and continue is handed to ReviewDialogAction along with this dialog. The
 * secondary constructor picks the title and message: storage permission gets storage text and
 * camera gets camera text. The no-argument constructor, or any other permission, keeps the camera
 * text set by the field defaults. onViewCreated copies the chosen resources into the layout, and
 * onStart sizes and locks the window.
 */
package com.renvozo.webview.fragment

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lormeren.video.R

/**
 *
 *
 * 权限说明对话框
 *
 */
internal class PermissionRationaleDialogFragment() : DialogFragment() {

    /**
     * The camera strings are defaults, so they are used whenever the constructor does not match a
     * listed permission.
     */
    private var titleResId = R.string.mtwebview_permission_title_camera

    private var messageResId = R.string.mtwebview_permission_desc_camera

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mtwebview_dialog_fragment_permission_rationale, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Back presses and outside touches are both blocked, so the dialog closes only through its
        // buttons.
        setCancelable(false)

        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.let { window ->
            val density = window.context.applicationContext.resources.displayMetrics.density
            // Converts 280 dp to pixels, rounding to the nearest pixel; for example, density 2.75
            // gives 770 + 0.5 = 770.5, which becomes 770.
            window.attributes.width = (280 * density + 0.5f).toInt()
            // The attributes are assigned back so that the new width takes effect.
            window.attributes = window.attributes
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.mtwebview_text_request_dialog_title)!!.setText(titleResId)
        view.findViewById<TextView>(R.id.mtwebview_text_rationale_message)!!.setText(messageResId)

        view.findViewById<View>(R.id.mtwebview_text_button_cancel)!!.setOnClickListener(DismissClickListener(this))
        view.findViewById<View>(R.id.mtwebview_text_button_continue)!!.setOnClickListener(ReviewDialogAction(this))
    }

    constructor(permission: String) : this() {
        // There is no else branch, so any permission other than the two listed keeps the camera
        // title and message.
        when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                titleResId = R.string.mtwebview_permission_title_storage
                messageResId = R.string.mtwebview_permission_desc_storage
            }
            Manifest.permission.CAMERA -> {
                titleResId = R.string.mtwebview_permission_title_camera
                messageResId = R.string.mtwebview_permission_desc_camera
            }
        }
    }
}
