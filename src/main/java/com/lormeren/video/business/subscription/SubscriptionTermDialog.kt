/*
 * Declares a dialog destination on the route subscription_term_dialog with two arguments: a
 * nullable priceString and a required isYearly boolean. Its composable content reads both of them
 * back from the fragment arguments.
 */
package com.lormeren.video.business.subscription

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import com.lormeren.video.basic.BasicDialog
import com.nordadex.androidx.core.extension.getRequiredBoolean
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2 as i_2

class SubscriptionTermDialog : BasicDialog() {
    /**
     * The companion object is the factory itself, so FACTORY exposes that same object under a
     * plain name.
     */
    companion object : SubscriptionTermDialogFactory("subscription_term_dialog") {
        val FACTORY = this
    }
    open class SubscriptionTermDialogFactory(route: String) : i_2<SubscriptionTermDialog>(
        route
    ) {
        override fun NavArgumentsBuilder.configure() {
            addArgument(
                "priceString",
                NavTypeBase.stringType,
                isNullable = true
            )
            addArgument(
                "isYearly",
                NavTypeBase.boolType,
                isNullable = false
            )
        }
    }


    override fun onCreateView(): @Composable () -> Unit {
        return {
            val priceString = requireArguments().getString("priceString")
            // isYearly is registered as non-nullable, while priceString may be null because it was
            // registered as nullable.
            val isYearly = requireArguments().getRequiredBoolean("isYearly")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
