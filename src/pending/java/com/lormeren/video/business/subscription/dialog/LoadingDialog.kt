package com.lormeren.video.business.subscription.dialog

import androidx.compose.runtime.Composable
import com.lormeren.video.basic.BasicDialog
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2

class LoadingDialog : BasicDialog() {

    companion object {
        /**
         * One shared factory, whose path string names this dialog destination.
         */
        val factory = LoadingDialogFactory("mtsub_loading_dialog")
    }

    /**
     * Shows only the loading indicator.
     */
    override fun onCreateView(): @Composable () -> Unit = SubscriptionDialogContent.loadingContent

    class LoadingDialogFactory(path: String) : DialogDestination2<LoadingDialog>(path)
}
