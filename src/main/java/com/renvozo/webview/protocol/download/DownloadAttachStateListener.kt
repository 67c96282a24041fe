/*
 * Cancels the download keyed by the protocol's src when the web view leaves its window; attaching
 * does nothing.
 */
package com.renvozo.webview.protocol.download

import android.view.View
import com.renvozo.webview.download.MTWebViewDownloadManager

class DownloadAttachStateListener(private val protocol: DownloadProtocol) :
  View.OnAttachStateChangeListener {
  override fun onViewAttachedToWindow(v: View) {}

  override fun onViewDetachedFromWindow(v: View) {
    MTWebViewDownloadManager.cancelFile(protocol.model.src)
  }
}
