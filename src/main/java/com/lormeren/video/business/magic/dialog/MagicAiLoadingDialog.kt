/*
 * Hosts the Magic AI loading view as a dialog whose cancel button dismisses it with results. The
 * companion object serves as the destination factory for the path "magic_ai_loading_dialog".
 */
package com.lormeren.video.business.magic.dialog

import androidx.compose.runtime.Composable
import com.lormeren.video.basic.BasicDialog
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2

/**
 * Magic AI loading 弹窗
 */
class MagicAiLoadingDialog : BasicDialog() {

    override fun onCreateView(): @Composable () -> Unit = {
        MagicAiLoadingDialogView(
            onCancelButtonClick = { dismissWithResults() }
        )
    }

    /**
     * Every call stores false under "isPositive" and returns false, so cancelling through this
     * hook never goes ahead.
     */
    override suspend fun canCancel(): Boolean {
        setResult(false, "isPositive")
        return false
    }

    open class MagicAiLoadingDialogFactory(path: String) :
        DialogDestination2<MagicAiLoadingDialog>(path) {

    }

    companion object : MagicAiLoadingDialogFactory("magic_ai_loading_dialog") {
        val factory = this
    }

}
