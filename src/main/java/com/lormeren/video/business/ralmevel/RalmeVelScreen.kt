/*
 * Hosts the "ai_clip" destination, which takes two optional string arguments. On creation it
 * starts collecting two state holder flows that lead to the subscription page or the result
 * screen. It then either loads the project named by projectId or starts a new one. On every resume
 * it sets the status and navigation bar colors. Its Compose view draws uiState and sends each user
 * action either to the state holder or to an action object built from this screen.
 */
package com.lormeren.video.business.ralmevel

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.autoretouch.AutoRetouchSaveActions
import com.lormeren.video.business.editor.tab.body.ClipActionRunner
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.core.extension.repeatOnResumed
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.ext.android.viewModel

class RalmeVelScreen : BasicScreen() {
    /**
     * The companion is itself the destination, built from RalmeVelScreenCompanion with the
     * "ai_clip" path. ROUTE exposes that same object to Java as a static field.
     */
    companion object : RalmeVelScreenCompanion("ai_clip") {
        @JvmField
        val ROUTE = this
    }

    val stateHolder by viewModel<RalmeVelStateHolder>()
    private val subscriptionStateHolder by viewModel<SubscriptionStateHolder>()

    /**
     * This is read lazily, on first access, through requireArguments(), which throws if the
     * fragment has no arguments. It is null when "dayu_from" was not passed.
     */
    val dayuFrom by lazy { requireArguments().getStringOrNull("dayu_from") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each collection runs in its own repeatOnCreated block because collect suspends. A second
        // collect inside the same block would never start.
        repeatOnCreated {
            stateHolder.openSubscription.collect(SubscriptionOpenCollector(this@RalmeVelScreen))
        }
        repeatOnCreated {
            stateHolder.openResultScreen.collect(ResultScreenCollector(this@RalmeVelScreen))
        }

        val projectId = requireArguments().getStringOrNull("projectId")
        // A missing or null projectId means a fresh project rather than reopening one.
        if (projectId != null) {
            stateHolder.loadProject(projectId)
        } else {
            stateHolder.startNewProject()
        }

        // This runs every time the screen reaches the resumed state, not only once during
        // creation, so the colors are applied again on each return.
        repeatOnResumed {
            // Status bar and navigation bar share the same color resource
            setStatusBarColorRes(2131100630, false)
            setNavigationBarColorRes(2131100630, false)
        }
    }

    /**
     * isSubscriber is kept as a State object instead of being unwrapped with by. The send action
     * then reads its current value when clicked.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val state by stateHolder.uiState.collectAsState()
        val isSubscriber =
            subscriptionStateHolder.isSubscriber.collectAsState()

        // Back and "view later" save the draft and leave; processing goes on in the background.
        // Cancelling processing returns to the input page.
        RalmeVelScreenView(
            uiState = state,
            onBackClick = { AutoRetouchSaveActions(this, 1).invoke() },
            onAddVideoClick = { ClipActionRunner(this, 1).invoke() },
            onPromptChanged = stateHolder::updatePrompt,
            onSendClick = { RalmeVelSaveAndSendAction(this, isSubscriber).invoke() },
            onCancelProcessingClick = { RalmeVelMultiThunk(this, 0).invoke() },
            onViewLaterClick = { AutoRetouchSaveActions(this, 1).invoke() },
            onRemoveClipClick = stateHolder::removeVideo,
        )
    }

    open class RalmeVelScreenCompanion(path: String) : ScreenDestination<RalmeVelScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            // These argument keys must match the strings read from requireArguments() in onCreate
            // and dayuFrom.
            addArgument("projectId", NavTypeBase.stringType, true)
            addArgument("dayu_from", NavTypeBase.stringType, true)
        }
    }
}
