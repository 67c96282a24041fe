/*
 * A fragment-style screen that shows EnhanceSelectorSheet and feeds it state from two view models,
 * which Koin resolves lazily in this screen's own view model store. During composition it collects
 * the subscription status, the AI color tip flag and a free coin value from a one-value flow. It
 * passes these to the sheet along with three helper objects bound to this screen. The companion
 * object is also the navigation destination for the path "enhance_selector".
 */
package com.lormeren.video.business.enhance.guide

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.flow.flowOf
import org.koin.androidx.viewmodel.resolveViewModel
import kotlin.LazyThreadSafetyMode

@OptIn(KoinInternalApi::class)
class EnhanceSelectorScreen : BasicScreen() {

    /**
     * Lazy with no synchronization, so it is resolved on first access and should only be touched
     * from one thread. Resolving against this screen's viewModelStore and Koin scope means every
     * access returns the instance held by that store.
     */
    val stateHolder: EnhanceSelectorStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            EnhanceSelectorStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    private val subscriptionStateHolder: SubscriptionStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SubscriptionStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    companion object : EnhanceSelectorRoute("enhance_selector") {
        @JvmField val route = this
    }

    /**
     * freeCoin starts at the initial value 0 and becomes 1 once the single-value flow emits.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val isSubscriber by subscriptionStateHolder.isSubscriber.collectAsState()
        val selectType = stateHolder.selectType.collectAsState().value
        val freeCoinFlow = flowOf(1)
        val freeCoin by freeCoinFlow.collectAsState(0)
        val isShowAiColorTips by stateHolder.showAiColorTips.collectAsState()

        EnhanceSelectorSheet(
            socialLinkAction = remember(this@EnhanceSelectorScreen) {
                // Keyed on the screen instance, so each helper is built once per screen and kept
                // across recompositions.
                GuideSocialLinkAction(this@EnhanceSelectorScreen, 0)
            },
            mediaPicker = remember(this@EnhanceSelectorScreen) {
                MediaPickerLauncher(this@EnhanceSelectorScreen)
            },
            proCheck = remember(this@EnhanceSelectorScreen) {
                EnhanceSelectorProCheck(this@EnhanceSelectorScreen)
            },
            isSubscriber = isSubscriber,
            freeCoin = freeCoin,
            isShowAiColorTips = isShowAiColorTips
        )
    }

    /**
     * Open so the companion object can extend it, and typed to this screen so the destination
     * resolves to EnhanceSelectorScreen.
     */
    open class EnhanceSelectorRoute(path: String) : ScreenDestination<EnhanceSelectorScreen>(path)
}
