package com.lormeren.video.business.ralmevel

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.save.SaveScreenFrom
import com.lormeren.video.business.save.showSaveScreen
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class RalmeVelResultScreen : BasicScreen() {
    companion object RalmeVelResultScreenCompanion {
        val route = RalmeVelResultRoute("ai_clip_result")
    }

    // Resolved through Koin from this screen's own ViewModelStore and default creation extras.
    @OptIn(KoinInternalApi::class)
    private val stateHolder: RalmeVelResultStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            RalmeVelResultStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            g_2.b(this),
            null,
        )
    }
    private val projectId by lazy {
        navArgument("projectId")
    }
    private val dayuFrom by lazy {
        navArgument("dayu_from")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copied to a local so the null/blank check smart-casts it for loadProject below.
        val projectId = projectId
        // With no usable projectId the screen pops itself and returns, so no save collector or
        // load is started.
        if (projectId.isNullOrBlank()) {
            navController.popBackStack()
            return
        }

        // The save collector is registered before loadProject is called.
        repeatOnCreated {

            stateHolder.saveResultEvent.collect { resultList ->
                navController.showSaveScreen(
                    coroutineScope = lifecycleScope,
                    from = SaveScreenFrom.AI_CLIP_SCREEN,
                    resultList = resultList,
                )
            }
        }

        stateHolder.loadProject(projectId, RalmeVelResultExposureLogger())

        // Reapplied on every resume so bar colours changed by another screen are restored when
        // this one returns.
        repeatOnResumed {
            setStatusBarColorRes(R.color.color_background, animate = false)
            setNavigationBarColorRes(R.color.color_background, animate = false)
        }
    }

    override fun onCreateView(): @Composable (() -> Unit) {
        return {
            val uiState by stateHolder.uiState.collectAsState()
            RalmeVelResultContent(
                uiState = uiState,
                onSave = {
                    stateHolder.save(from = dayuFrom, projectId = projectId)
                },
                onToggleViewMode = stateHolder::toggleResultViewMode,
                onBack = {
                    navController.popBackStack()
                },
                onCancelSaving = stateHolder::cancelSaving,
                onClipClick = remember(uiState, this) {
                    RalmeVelResultClipClickAction(this, uiState)
                },
                dayuFrom = dayuFrom,
            )
        }
    }

    class RalmeVelResultRoute(
        path: String,
    ) : ScreenDestination<RalmeVelResultScreen>(path) {

        override fun NavArgumentsBuilder.configure() {
            argument("projectId", NavTypeBase.StringType)
            // dayu_from is the only argument passed true here, so dayuFrom can be null when it
            // reaches save and the content.
            argument("dayu_from", NavTypeBase.StringType, true)
        }
    }
}
