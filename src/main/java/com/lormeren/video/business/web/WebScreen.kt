/*
 * Shows a web page inside a navigation screen whose destination, "browse", takes a required url
 * argument and an optional title. The Compose content keeps remembered title, progress and loading
 * states and passes the title and progress state objects to WebViewHost, which is invoked as the
 * body of WebScreenContent. onCreate registers a back callback that checks the webView field: back
 * steps through page history while there is any, and only then pops the navigation back stack. The
 * state holder comes from Koin through viewModel().
 */
package com.lormeren.video.business.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.eraser.EraserScreenAction
import com.lormeren.video.business.ralmevel.RalmeVelLogOrUrlAction
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.ext.android.viewModel

@SuppressLint("SetJavaScriptEnabled")
class WebScreen : BasicScreen() {
    /**
     * While this is null, the back callback's canGoBack check is false, so back always pops the
     * back stack.
     */
    var webView: WebView? = null

    internal val url by lazy(RalmeVelLogOrUrlAction(this, 1))

    internal val stateHolder: WebScreenStateHolder by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repeatOnCreated {
            // Go back in the web history first, otherwise leave the screen
            registerOnBackPressedCallback(true, {
                if (webView?.canGoBack() == true) {
                    webView?.goBack()
                } else {
                    navController.popBackStack()
                }
            })
        }
    }

    override fun onCreateView(): @Composable () -> Unit = {
        val title = remember {
            // The value is null when the caller left out the optional title argument.
            mutableStateOf(requireArguments().getStringOrNull("title"))
        }
        val progress = remember {
            mutableStateOf(0f)
        }
        val isLoading = remember {
            mutableStateOf(false)
        }
        val onClose = remember(this) { EraserScreenAction(this, 1) }
        val onBack = remember(this) { WebBackAction(this) }
        WebScreenContent(
            title = title.value,
            progress = progress.value,
            showBackButton = isLoading.value,
            onBackClick = { onClose.invoke() },
            onBackButtonClick = { onBack.invoke() }
        ) {
            // The state objects themselves are passed, not their values, so WebViewHost can write
            // new title and progress values that recompose the header.
            WebViewHost(this, title, progress).invoke(currentComposer, 0)
        }
    }

    /**
     * The companion is the destination, so WebScreen itself can be used where a ScreenDestination
     * is expected. destination refers to the same object.
     */
    companion object : WebScreenDestination("browse") {
        val destination = this
    }

    open class WebScreenDestination(path: String) : ScreenDestination<WebScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            addArgument("title", NavTypeBase.stringType, isNullable = true)
            // Unlike title, url is not marked nullable, so navigation must supply it.
            addArgument("url", NavTypeBase.stringType)
        }
    }
}
