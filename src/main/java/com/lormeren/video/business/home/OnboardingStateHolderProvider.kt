/*
 * Resolves an OnboardingStateHolder through Koin, storing it in the ViewModelStore of the owner
 * that ownerProducer supplies at the moment of invocation. A null extrasProducer makes the
 * fragment's default extras the fallback, not the activity's. The qualifier and parameters reach
 * Koin unchanged.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.onboarding.OnboardingStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import app.navigation.key.KoinQualifier
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder

private class OnboardingStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> OnboardingStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): OnboardingStateHolder {
        // With no explicit key, Koin builds its own, so later calls against the same owner and
        // qualifier return the holder created first.
        return resolveViewModel(
            OnboardingStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
    }
}
