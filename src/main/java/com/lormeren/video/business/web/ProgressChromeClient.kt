/*
 * Forwards WebView load progress into Compose state as a fraction from 0 to 1.
 */
package com.lormeren.video.business.web

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableState

class ProgressChromeClient(
    private val progressState: MutableState<Float>
) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Float division: 45 gives 0.45, and only 100 yields 1f.
        progressState.value = newProgress / 100f
    }
}
