/*
 * Shows a forced-upgrade alert that the user cannot cancel, stacked vertically. It reads the
 * title, body and button text from the fragment arguments. When an argument is missing or blank it
 * uses a string resource instead. The nested route class declares the four string arguments. The
 * companion object is the route instance named "forced_upgrade_dialog", which navigation uses to
 * reach this fragment.
 */
package com.lormeren.video.dialog

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.lormeren.video.R
import com.lormeren.video.basic.BasicDialog
import com.lormeren.video.business.editor.tab.enhance.EnhanceDialogFactory
import com.lormeren.video.business.ralmevel.ExternalLinkAction
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2
import com.nordadex.konnect.logger.Logger
import logging.LoggerProvider
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase

/**
 * Dialog fragment for a forced upgrade. Displays title, body, and a single
 * button; blank or missing arguments fall back to string resources.
 */
class ForcedUpgradeDialog : BasicDialog() {
    /**
     * Each text is resolved inside the composable lambda because stringResource must be called
     * during composition. takeIf turns a blank value such as " " into null, so it falls back to
     * the resource text just as a missing key does.
     */
    override fun onCreateView(): @Composable () -> Unit =
        {
            val title =
                requireArguments().getStringOrNull("title").takeIf { !it.isNullOrBlank() }
                    ?: stringResource(R.string.forced_upgrade_title)
            val body =
                requireArguments().getStringOrNull("body").takeIf { !it.isNullOrBlank() }
                    ?: stringResource(R.string.forced_upgrade_body)
            val button =
                requireArguments().getStringOrNull("button").takeIf { !it.isNullOrBlank() }
                    ?: stringResource(R.string.forced_upgrade_button)

            showAlertDialog(
                title,
                body,
                button,
                null,
                remember(this@ForcedUpgradeDialog) { ExternalLinkAction(this@ForcedUpgradeDialog, 2) as () -> Unit },
                remember { {} },
                onMediaClick = remember { {} },
                cancelable = false,
                style = AlertDialogStyle.VERTICAL,
            )
        }

    /**
     * The companion extends the route class, so the class name itself serves as the destination
     * object with its argument declarations.
     */
    companion object : ForcedUpgradeRoute("forced_upgrade_dialog") {
        /**
         * ROUTE is the companion object itself, not a separate instance, so both names refer to
         * the same destination.
         */
        val ROUTE = this
    }

    open class ForcedUpgradeRoute(
        route: String,
    ) : DialogDestination2<ForcedUpgradeDialog>(route) {
        /**
         * These keys must match the ones read in onCreateView. If a key here is renamed, the
         * dialog quietly shows resource text instead of the passed value.
         */
        override fun NavArgumentsBuilder.configure() {
            apply {
                addArgument("store_url", NavTypeBase.stringType, true)
                addArgument("title", NavTypeBase.stringType, true)
                addArgument("body", NavTypeBase.stringType, true)
                addArgument("button", NavTypeBase.stringType, true)
            }
        }
    }

    /**
     * After the base class handles the view, a debug line is logged.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Logs under the "product_config" tag and passes the message as a () -> String supplier
        // rather than a prebuilt string.
        Logger.debug(
            LoggerProvider.get(),
            "product_config",
            (EnhanceDialogFactory(1) as () -> String),
        )
    }
}
