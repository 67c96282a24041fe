package com.renvozo.webview.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

/**
 * "Continue" of the permission rationale: opens the app's system settings page, where the denied
 * permission can be granted, and closes the dialog.
 */
internal class ReviewDialogAction(private val dialog: PermissionRationaleDialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = dialog.context
        if (context != null) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                context.startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        dialog.dismissAllowingStateLoss()
    }
}
