/*
 * Resolves a SubscriptionStateHolder via Koin into the ViewModelStore of whichever owner
 * ownerProducer returns when invoked. If no extrasProducer is supplied, the fragment's default
 * creation extras stand in for it. The qualifier and optional parameters are forwarded to Koin
 * directly.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import app.navigation.key.KoinQualifier
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder

private class SubscriptionStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SubscriptionStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SubscriptionStateHolder {
        // The key is left null so Koin derives it, and a holder already present in that store for
        // the same qualifier is reused.
        return resolveViewModel(
            SubscriptionStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
    }
}
