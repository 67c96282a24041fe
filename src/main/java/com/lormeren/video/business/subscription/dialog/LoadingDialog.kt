/*
 * Declares a dialog whose Compose content is the shared loading indicator, with its companion
 * object built from the fixed path string and also reachable as factory.
 */
package com.lormeren.video.business.subscription.dialog

import androidx.compose.runtime.Composable
import com.lormeren.video.basic.BasicDialog
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2

class LoadingDialog : BasicDialog() {

    companion object : LoadingDialogFactory("mtsub_loading_dialog") {
        val factory = this
    }

    override fun onCreateView(): @Composable () -> Unit = SubscriptionDialogContent.loadingContent

    /**
     * Kept open so the companion object can extend it with its path.
     */
    open class LoadingDialogFactory(path: String) : DialogDestination2<LoadingDialog>(path)
}
