/*
 * Hosts a web page in its own activity through a two-screen navigation graph. Starter puts the URL
 * and a null title into the intent. The router screen, which is the graph's start node and has no
 * UI, reads them and opens the web screen with those arguments. It finishes the activity when that
 * screen is popped back. Without a URL, the activity finishes at once.
 */
package com.lormeren.video.business.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.BasicScreen
import com.nordadex.androidx.arch.fragment.ArchActivity
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

class WebViewActivity : ArchActivity() {

    object Starter {
        fun start(context: Activity, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).apply {
                putExtra("extra_url", url)
                putExtra("extra_title", null as String?)
            })
        }
    }

    private val navigationInit = ScreenRegistrar()

    override fun getNavigationBuilder() = navigationInit

    class RouterScreen : BasicScreen() {

        companion object {
            val routerKey = RouterScreenKey("router")
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val url = activity?.intent?.getStringExtra("extra_url")
            if (url != null) {
                // A missing title, as Starter sends, becomes an empty string.
                val title = activity?.intent?.getStringExtra("extra_title") ?: ""
                // If showScreen returns null, no pop-back handler is set.
                navController.showScreen(
                    WebScreen.destination, StartWebForResult(title, url)
                )?.onPopBack(lifecycleScope, FinishOnResult(this))
            } else {
                activity?.finish()
            }
        }

        class RouterScreenKey(path: String) : ScreenDestination<RouterScreen>(path)

        /**
         * Returning null gives the router no UI of its own.
         */
        override fun onCreateView(): (@Composable () -> Unit)? {
            return null
        }
    }

}
