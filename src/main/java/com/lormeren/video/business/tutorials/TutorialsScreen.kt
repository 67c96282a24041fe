/*
 * Registers a navigation destination under the route "tutorial" with a feature_id string argument,
 * which the screen reads lazily. It resolves TutorialsStateHolder from Koin against its own view
 * model store. Its compose content provides the screen itself through
 * TutorialsLocals.defaultLocal, so TutorialsScreenLambda and its descendants can reach the screen.
 */
package com.lormeren.video.business.tutorials

import android.os.Bundle
import android.view.View
import androidx.annotation.Keep
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.CompositionLocalProvider
import com.lormeren.video.basic.BasicScreen
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@Keep
class TutorialsScreen : BasicScreen() {

    companion object : ScreenDestination<TutorialsScreen>("tutorial") {
        override fun NavArgumentsBuilder.configure() {
            // The key must match the one read by initialFeatureId.
            addArgument("feature_id", NavTypeBase.stringType, true)
        }

        // initialFeatureId, as the album lambda reads it.
        fun readFeatureId(screen: TutorialsScreen): String? = screen.initialFeatureId
    }

    val initialFeatureId: String? by lazy {
        // Being lazy, the argument is read on first access and then cached for this screen
        // instance.
        requireArguments().getStringOrNull("feature_id")
    }

    // Resolves the state holder from Koin in this screen's view model store
    @OptIn(KoinInternalApi::class)
    val tutorialHolder: TutorialsStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single
        // thread.
        val viewModelStore = viewModelStore
        val extras = defaultViewModelCreationExtras
        resolveViewModel(
            TutorialsStateHolder::class,
            viewModelStore,
            null,
            extras,
            null,
            g_2.b(this),
            null
        )
    }

    /**
     * Descendants read this screen through the provided local instead of receiving it as a
     * parameter.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        CompositionLocalProvider(TutorialsLocals.defaultLocal provides this) {
            // Passing 0 as the changed flags marks every input as unknown, so the lambda must
            // compare its inputs itself.
            TutorialsScreenLambda(this).invoke(currentComposer, 0)
        }
    }

    /**
     * Adds no behaviour beyond the base class.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
