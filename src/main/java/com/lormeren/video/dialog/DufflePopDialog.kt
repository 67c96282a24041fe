/*
 * Hosts the Duffle popup as a navigable dialog fragment and provides the composable used for the
 * media-only popup type. The fragment resolves DufflePopStateHolder from its own view-model store
 * through Koin and hands itself to DufflePopContent, which reads that holder and dismisses the
 * fragment with results. The standalone DufflePopDialog composable wraps MediaOnlyDialogView in an
 * AppDialog and forwards its close and confirm callbacks.
 */
package com.lormeren.video.dialog

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import com.lormeren.video.basic.BasicDialog
import org.koin.android.ext.android.getKoinScope
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2
import org.koin.androidx.viewmodel.resolveViewModel
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.DialogProperties
import com.lormeren.video.composable.AppDialog
import org.koin.androidx.compose.koinViewModel

/**
 * 用于展示Duffle弹窗
 */
class DufflePopDialog : BasicDialog() {

    /**
     * Open so that the companion object can extend it and act as the destination for the
     * "duffle_pop_dialog" path.
     */
    open class DufflePopDialogCompanion(path: String) : DialogDestination2<DufflePopDialog>(path)

    companion object : DufflePopDialogCompanion("duffle_pop_dialog") {
        /**
         * ROUTE exposes the companion destination object itself.
         */
        val ROUTE = this
    }

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    val stateHolder3: DufflePopStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            DufflePopStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            getKoinScope(),
            null
        )
    }

    /**
     * Every cancel is allowed, and each one first records false under "isPositive".
     */
    override suspend fun canCancel(): Boolean {
        setResult(false, "isPositive")
        return  true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onCreateView(): @Composable () -> Unit {
        return { DufflePopContent(this)() }
    }
}

/**
 * Popup dialog. Renders [MediaOnlyDialogView] inside [AppDialog], reading the
 * active dialog entity from [DufflePopStateHolder].
 *
 * @param onCancel Called when the dialog is dismissed or skipped.
 * @param onConfirm Passed on to [MediaOnlyDialogView].
 */
@Composable
fun DufflePopDialog(
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // A separate lookup from the fragment's stateHolder3, resolved from the composition's
    // view-model owner.
    val popupStateHolder = koinViewModel<DufflePopStateHolder>()
    val dialogEntity by popupStateHolder.topDialogEntity.collectAsState()
    // Null while there is no top entity; MediaOnlyDialogView then places no card.
    val popupConfig = dialogEntity?.popup_config

    // Back press dismisses through onCancel and outside taps do not; the platform width limit is
    // off, so the card's 80% width is measured against the full window.
    AppDialog(
        onDismissRequest = onCancel,
        properties =
            DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
    ) {
        MediaOnlyDialogView(
            popupConfig = popupConfig,
            onDismiss = onCancel,
            onConfirm = onConfirm,
        )
    }
}
