/*
 * Hosts the makeup editing tab inside a parent editor fragment, sharing that fragment's studio
 * state holder and its makeup edit controller. onReset starts a periodic timer task and backs up
 * the per-entity alpha map and selected entity. onPageShown restores from that backup and clears
 * it, so it assumes onReset ran first, and onConfirm reports and tears down the timer.
 * onDelayedLoad wires two flows: initial completion enables makeup, and free-trial clicks open the
 * member page.
 */
package com.lormeren.video.business.editor.tab.makeup

import com.lormeren.video.business.editor.StateHolderProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import analytics.getAnalytics
import androidx.lifecycle.ViewModelProvider
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.PageStateHolder
import com.lormeren.video.business.editor.tab.BasicEditPage
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.nordadex.androidx.core.extension.repeatOnCreated
import java.util.Timer

class MakeupPage : BasicEditPage() {
    /**
     * Resolved on first use, so getStateHolder may only be called once the page has a parent
     * fragment, and that parent must implement StateHolderProvider or the cast throws.
     */
    private val stateHolder: Lazy<BaseEditStudioStateHolder> = lazy { (requireParentFragment() as StateHolderProvider).stateHolder }
    /**
     * NONE skips locking, so this must only be read from one thread; the owner producer returns
     * the page itself, so the subscription holder lives in this page's view model store rather
     * than the parent's.
     */
    @JvmField internal val subscriptionState: Lazy<SubscriptionStateHolder> =
        lazy(LazyThreadSafetyMode.NONE, SubscriptionStateHolderProvider(this, null, { this }, null, null))

    /** Scoped to the parent fragment like the other edit pages; the confirm closes this tab with it. */
    @JvmField internal val effectsLazy = lazy { ViewModelProvider(requireParentFragment())[PageStateHolder::class.java] }

    /** The free-trial tips holder, scoped to the studio screen (MakeupActionRunner kind 0). */
    val navigatorLazy: Lazy<Any> = lazy(MakeupActionRunner(this, 0))

    override fun onConfirm() {
        super.onConfirm()
        val controller = getStateHolder().makeupEditController
        // The impressions gathered so far are reported before the timer stops.
        controller.reportAndReset(null)
        controller.timerTask?.cancel()
        // Cancelling the task first lets purge drop it from the timer queue before cancel ends the
        // timer thread; clearing both fields lets the next onReset install fresh ones.
        controller.timer?.purge()
        controller.timer?.cancel()
        controller.timerTask = null
        controller.timer = null
    }

    override fun onReset() {
        val controller = getStateHolder().makeupEditController
        val task = MakeupEditTimerTask(controller)
        controller.timerTask = task
        // A new Timer is created on each reset because a cancelled java.util.Timer cannot schedule
        // tasks again.
        val timer = Timer()
        controller.timer = timer
        // Runs the task every 10 seconds after an initial 10 second delay
        timer.schedule(task, 10000L, 10000L)

        // Back up the current makeup state so it can be restored on cancel
        val backupController = getStateHolder().makeupEditController
        val savedProgressMap = backupController.savedProgressMap
        // Clearing first keeps entries from an earlier backup out, so the backup becomes an exact
        // copy of the current alpha map.
        savedProgressMap.clear()
        savedProgressMap.putAll(backupController.alphaByEntityId)
        backupController.savedEntity = backupController.selectedEntityState.value
        getAnalytics().logEvent("videoedit_func_click", MakeupFuncLogger())
    }

    override fun onCreateView(): @Composable () -> Unit = {
        MakeupEditTab(
            getStateHolder(),
            subscriptionState.value,
            MakeupMaterialClickHandler(this@MakeupPage),
            remember(this@MakeupPage) { MakeupPageActions(this@MakeupPage, 0) } as () -> Unit,
            remember(this@MakeupPage) { MakeupProCheckAction(this@MakeupPage, 0) } as () -> Unit,
        )
    }

    override fun onDelayedLoad() {
        // Each collection gets its own block because collect suspends until its flow completes, so
        // a second collect in the same block would not start while the first runs.
        repeatOnCreated {
            getStateHolder().initialCompleted.collect(MakeupEnabledCollector(this@MakeupPage))
        }

        repeatOnCreated {
            getStateHolder().freeTrailClickFlow.collect(SubscriptionPromptCollector(this@MakeupPage))
        }
    }

    override fun onPageShown() {
        val controller = getStateHolder().makeupEditController
        val progressMap = controller.alphaByEntityId
        // Replaces the live map with the backup: with backup {a to x} and live {a to y, b to z},
        // the live map ends as {a to x} and the backup is emptied.
        progressMap.clear()
        val savedProgressMap = controller.savedProgressMap
        progressMap.putAll(savedProgressMap)
        // savedEntity must have been set by onReset; if it is null, the !! throws.
        controller.selectEntity(controller.savedEntity!!, true)
        savedProgressMap.clear()
        controller.savedEntity = null
    }

    fun getStateHolder(): BaseEditStudioStateHolder = stateHolder.value
}
