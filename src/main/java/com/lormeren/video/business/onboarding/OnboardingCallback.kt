/*
 * Sends a single-argument result to one of two screens, chosen by the type fixed at construction.
 */
package com.lormeren.video.business.onboarding

import android.widget.Toast
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.business.task.MultiTaskScreen

// Type 0 handles the GDPR agreement result on the onboarding screen; any other type handles a share platform pick.
class OnboardingCallback(
    @JvmField val screen: BasicScreen,
    @JvmField val type: Int,
) : (Any?) -> Unit {
    override fun invoke(argument: Any?) {
        when (type) {
            0 -> {
                // The casts in each branch throw ClassCastException if the screen or argument
                // isn't the type that branch expects.
                screen as OnboardingScreen
                (argument as Boolean?)?.let {
                    screen.onboardingStateHolder.setLivingInEu(it)
                }
                screen.onboardingStateHolder.setTermAgreementGdprDialogVisibility(false)
                screen.onboardingStateHolder.setShouldShowDisagreementDialogOnBootstrap(true)
            }
            else -> {
                screen as MultiTaskScreen
                argument as SharePlatform
                // A non-null return is shown as a long toast; null shows nothing.
                screen.subscriptionHolder.shareRecommendTo(
                    screen.requireActivity(),
                    argument
                )?.let {
                    Toast.makeText(
                        screen.requireActivity(),
                        it,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }
}
