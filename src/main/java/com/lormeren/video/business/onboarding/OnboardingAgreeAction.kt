/*
 * Handles agreement on the onboarding screen: it closes the GDPR disagreement dialog, clears both
 * bootstrap dialog flags, stores the EU answer and then reports the privacy dialog as dismissed
 * with true.
 */
package com.lormeren.video.business.onboarding

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import com.lormeren.video.BvInitializer

class OnboardingAgreeAction(
    @JvmField val screen: OnboardingScreen,
    @JvmField val context: Context,
    livingInEuState: State<Boolean?>,
) : () -> Unit {
    @JvmField
    val livingInEuState: State<Boolean?> = livingInEuState

    override fun invoke() {
        screen.onboardingStateHolder.setTermDisagreementGdprDialogVisibility(false)
        screen.onboardingStateHolder.setShouldShowAgreementDialogOnBootstrap(false)
        screen.onboardingStateHolder.setShouldShowDisagreementDialogOnBootstrap(false)
        // A null answer is stored as false; the write is launched asynchronously, so it may still
        // be pending when the next line runs.
        screen.onboardingStateHolder.setLivingInEu(livingInEuState.value == true)
        BvInitializer.onTeemoPrivacyDialogDismissed(context, true)
    }
}
