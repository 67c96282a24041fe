/*
 * Holds two unrelated callbacks in one class, picked by which constructor was used. Mode 0 wraps a
 * player, a first-frame listener and a boolean state into a ListenerDisposable. Mode 1 creates a
 * hidden WebView for a WebScreen and loads its url. The fields have loose types, so each branch
 * casts them back to what its constructor stored.
 */
package com.lormeren.video.business.home

import android.content.Context
import androidx.compose.runtime.MutableState
import com.lormeren.video.business.web.WebClient
import com.lormeren.video.business.web.ProgressChromeClient
import com.lormeren.video.business.web.WebScreen
import com.google.android.exoplayer2.ExoPlayer

/**
 * The private constructor keeps each mode paired with its field types; callers reach it only
 * through the two public constructors.
 */
class WebViewFactory private constructor(
    private val mode: Int,
    private val stateHolder: MutableState<*>,
    private val screen: Any?,
    private val webState: Any?
) : Function1<Any, Any> {

    /**
     * For mode 1, stateHolder is handed to the WebClient and webState to the progress chrome
     * client.
     */
    constructor(
        screen: WebScreen,
        stateHolder: MutableState<String?>,
        webState: MutableState<Float>
    ) : this(1, stateHolder, screen, webState)

    /**
     * For mode 0, the player is kept in screen and frameListener in webState, reusing those
     * fields.
     */
    constructor(
        player: ExoPlayer,
        frameListener: FirstFrameListener,
        stateHolder: MutableState<Boolean>
    ) : this(0, stateHolder, player, frameListener)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any): Any {
        when (mode) {
            0 -> {
                // The boolean is read once, here, so later changes to stateHolder do not reach
                // this disposable through this argument.
                return ListenerDisposable(stateHolder.value as Boolean, screen as ExoPlayer, webState as FirstFrameListener)
            }

            else -> {
                val screen = screen as WebScreen
                val context = p1 as Context
                val webview = android.webkit.WebView(context).apply {
                    visibility = android.view.View.INVISIBLE
                    // JavaScript and DOM storage are switched on so that pages which rely on
                    // scripts or local storage can run.
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    webViewClient = WebClient(screen, this, stateHolder as MutableState<String?>)
                    webChromeClient = ProgressChromeClient(webState as MutableState<Float>)
                    // The screen's url must be a String, or this throws ClassCastException.
                    loadUrl(screen.url as String)
                }
                // Stores the WebView on the screen so it can be reached after this factory
                // returns.
                screen.webView = webview
                return webview
            }
        }
    }
}
