/*
 * Receives the storage permission outcome for a save-image request. When granted, it hands the
 * protocol and request params to SaveImageProtocol.saveImage; otherwise it shows a rationale
 * dialog and posts a 403 result to the page.
 */
package com.renvozo.webview.protocol

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.fragment.PermissionRationaleDialogFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean
import java.net.HttpURLConnection

class SaveImagePermissionCallback(
    saveImageProtocol: SaveImageProtocol,
    requestParams: SaveImageProtocol.RequestParams,
    activity: Activity
) :
    RequestPermissionDialogFragment.PermissionResultCallback {
    val protocol = saveImageProtocol
    val requestParams = requestParams
    val activity = activity

    override fun onPermissionsResult(
        permissions: List<WebViewPermissionBean>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, and an empty array counts as denied.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            val fragment = PermissionRationaleDialogFragment(permission = Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The cast requires the activity to be a FragmentActivity; any other Activity type
            // throws here.
            fragment.show((activity as FragmentActivity).supportFragmentManager, "PermissionDeniedFragment")
            protocol.postMessageToJs(
                WebViewResult(
                    protocol.handlerId,
                    ProtocolMeta(code = HttpURLConnection.HTTP_FORBIDDEN, message = "permission denied", params = requestParams)
                )
            )
            return
        }
        SaveImageProtocol.saveImage(protocol, requestParams)
    }
}
