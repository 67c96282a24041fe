/*
 * Supplies a SubscriptionStateHolder from Koin on each invoke, for use as a lazy view model
 * producer by a fragment. Owner, extras and scope are read when it is invoked, so they reflect the
 * fragment's state at that moment.
 */
package com.lormeren.video.business.enhance.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class VideoEnhanceScreenStateHolderDefault6(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras?)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SubscriptionStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SubscriptionStateHolder {
        // This runs on each invoke. The owner chosen here, not the fragment itself, holds the
        // resulting view model and decides its lifetime.
        val store: ViewModelStore = ownerProducer.invoke().viewModelStore
        // Falls back to the fragment's extras when there is no producer or it yields nothing
        val defaultExtras: CreationExtras =
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope: Scope = g_2.b(fragment)
        // The null argument is the key, which is left for Koin to choose.
        return resolveViewModel(
            SubscriptionStateHolder::class,
            store,
            null,
            defaultExtras,
            qualifier,
            scope,
            parameters
        )
    }
}
