package com.lormeren.video.business.subscription

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import com.lormeren.video.basic.BasicDialog
import com.nordadex.androidx.core.extension.a_2
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2 as i_2

class SubscriptionTermDialog : BasicDialog() {
    companion object {
        val FACTORY = SubscriptionTermDialogFactory("subscription_term_dialog")
    }
    /**
     * Declares the route arguments. priceString is an optional string; isYearly is a required
     * boolean that every navigation to this route must supply.
     */
    class SubscriptionTermDialogFactory(route: String) : i_2<SubscriptionTermDialog>(
        route
    ) {
        override fun NavArgumentsBuilder.a() {
            setArgument(
                "priceString",
                NavTypeBase.stringType,
                optional = true
            )
            setArgument(
                "isYearly",
                NavTypeBase.boolType,
                optional = false
            )
        }
    }


    override fun onCreateView(): @Composable () -> Unit {
        return {
            // priceString may be null because its argument is optional.
            val priceString = requireArguments().getString("priceString")
            val isYearly = a_2.a(requireArguments(), "isYearly")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
