/*
 * Receives the storage permission result for saving a video. A grant passes the same protocol, web
 * view and parameters on to SaveVideoProtocol.startDownload. A refusal shows a rationale dialog
 * for WRITE_EXTERNAL_STORAGE and sends the page code 403 with the parameters.
 */
package com.renvozo.webview.protocol.video

import android.Manifest.permission
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.fragment.PermissionRationaleDialogFragment
import com.renvozo.webview.fragment.RequestPermissionDialogFragment
import com.renvozo.webview.fragment.WebViewPermissionBean
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult

/**
 *  保存视频到设备中，获取存储权限
 */
class SaveVideoPermissionListener(
  private val protocol: SaveVideoProtocol,
  private val webView: CommonWebView,
  private val params: SaveVideoProtocol.RequestParams,
  private val activity: FragmentActivity
) : RequestPermissionDialogFragment.PermissionResultCallback {

  override fun onPermissionsResult(permissions: List<WebViewPermissionBean>,
      grantResults: IntArray) {
    // Only the first result is checked. An empty array falls through to the denied branch.
    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      SaveVideoProtocol.startDownload(protocol, webView, params)
    } else {
      val confirmPopupFragment = PermissionRationaleDialogFragment(permission.WRITE_EXTERNAL_STORAGE)
      // The dialog is shown and the 403 is posted in the same call, so the page hears of the
      // denial without waiting for the dialog to close.
      confirmPopupFragment.show(activity.supportFragmentManager, "PermissionDeniedFragment")
      protocol.postMessageToJs(
          WebViewResult(
              protocol.handlerCode,
              ProtocolMeta(
                  code = 403,
                  message = "permission denied",
                  params = params
              )
          )
      )
    }
  }

}
