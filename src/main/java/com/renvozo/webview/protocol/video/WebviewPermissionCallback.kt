package com.renvozo.webview.protocol.video

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.PermissionRationaleDialogFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean

/**
 * Sorts the results of a permission request of the web view: each denied permission is reported
 * (and its rationale shown over the web view's activity), and when none is denied the request
 * counts as granted.
 */
abstract class WebviewPermissionCallback(private val webView: CommonWebView) :
    RequestPermissionDialogFragment.PermissionResultCallback {

    /** One permission was refused. */
    abstract fun onDenied(permission: String)

    /** Every permission asked for is granted. */
    abstract fun onGranted()

    /** Called after [onGranted], once the whole request has succeeded. */
    abstract fun onSuccessAll()

    override fun onPermissionsResult(permissions: List<WebViewPermissionBean>, results: IntArray) {
        var allGranted = true
        permissions.forEachIndexed { index, bean ->
            if (results.getOrNull(index) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false
                (webView.activity as? FragmentActivity)?.let {
                    PermissionRationaleDialogFragment(bean.permission)
                        .show(it.supportFragmentManager, "PermissionDeniedFragment")
                }
                onDenied(bean.permission)
            }
        }
        if (allGranted) {
            onGranted()
            onSuccessAll()
        }
    }

    companion object {
        /** Status sent to the page when a permission it needs is refused. */
        const val HTTP_STATUS_CODE_PERMISSION_DENIED = 403
    }
}
