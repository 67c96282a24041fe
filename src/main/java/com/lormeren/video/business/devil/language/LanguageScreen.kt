/*
 * Hosts the language picker. It collects the state holder's selected language as Compose state and
 * passes it, the language list and two callbacks to LanguageScreenView.
 */
package com.lormeren.video.business.devil.language

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

class LanguageScreen : BasicScreen() {

    /**
     * The companion object is itself the navigation key for the path "language", and ROUTE is
     * another name for it.
     */
    companion object : LanguageScreenKey("language") {
        val ROUTE = this
    }

    open class LanguageScreenKey(path: String) : ScreenDestination<LanguageScreen>(path)

    val stateHolder by stateHolder<LanguageStateHolder>()

    override fun onCreateView(): @Composable () -> Unit = {
        LanguageScreenView(
            stateHolder.selectLanguage.collectAsState().value,
            stateHolder.languages,
            remember(this) { ScreenCallback(this, 0) },
            remember(this) { LanguageActionFunction(this, 0) }
        )
    }
}
