/*
 * Hosts the body tune editing tab: it builds the Compose content from the studio state holder and
 * keeps the controller's params in step with the page lifecycle. onReset saves the current params
 * as lastParams. The next onPageShown restores them, re-applies the effect, records the effect
 * data and clears lastParams. onConfirm clears the undo history, and onDelayedLoad hands the
 * studio's initial-completed flow to BodyTuneReadyCollector.
 */
package com.lormeren.video.business.editor.tab.body

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lormeren.video.business.autoretouch.AutoRetouchActions
import com.lormeren.video.business.autoretouch.BackOrCloseAction
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.BasicEditPage
import com.nordadex.androidx.core.extension.repeatOnCreated

class BodyTunePage : BasicEditPage() {

    /**
     * Resolved on first access; every lifecycle method below reaches the controller through this
     * holder.
     */
    val studioStateHolder: BaseEditStudioStateHolder
            by lazy { BodyTuneCallback(this, 0)() as BaseEditStudioStateHolder }
    val controller: BodyTuneEditController by lazy { studioStateHolder.bodyTuneEditController }

    /** The parent's PageStateHolder, through which the page closes its tab. */
    @JvmField internal val controllerLazy = lazy(PageStateCallback(this, 0))

    override fun onCreateView(): @Composable () -> Unit = {
        // Back closes the tab; confirm also skips the next show and logs the confirm.
        BodyTuneContent(
            studioStateHolder,
            remember(this@BodyTunePage) { BackOrCloseAction(this@BodyTunePage, 1) } as () -> Unit,
            remember(this@BodyTunePage) { AutoRetouchActions(this@BodyTunePage, 1) } as () -> Unit,
        )
    }

    override fun onConfirm() {
        super.onConfirm()
        // Once confirmed, edits made so far can no longer be undone.
        studioStateHolder.bodyTuneEditController.undoStack.clearAllAction()
    }

    override fun onReset() {
        // Logs the tune selected at reset time before the params are saved.
        BodyTuneEditController.trackBodyTuneSelection(studioStateHolder.bodyTuneEditController.selectedTune.value)
        // The saved params are what onPageShown restores, so a reset followed by a show returns to
        // this state.
        studioStateHolder.bodyTuneEditController.lastParams =
            studioStateHolder.bodyTuneEditController.currentParams.copy()
    }

    override fun onDelayedLoad() {
        repeatOnCreated {
            studioStateHolder.initialCompleted.collect(BodyTuneReadyCollector(this@BodyTunePage))
        }
    }

    override fun onPageShown() {
        studioStateHolder.bodyTuneEditController.run {
            // Params are restored only when onReset saved some; otherwise currentParams stay as
            // they are and null is recorded below.
            if (lastParams != null) {
                currentParams = lastParams!!
                applyEffect(currentParams.toSnapshot())
                // Moves the strength value to the restored params' progress for the currently
                // selected tune.
                strengthFlow.value = currentParams.getProgress(selectedTuneFlow.value)
            }
            studioStateHolder.recordBodyTuneEffectData(lastParams?.toSnapshot())
            // Cleared so that a later show without a new reset restores nothing.
            lastParams = null
        }
    }

}
