/*
 * Supplies a SubscriptionStateHolder through Koin and serves as a lazy initializer. Each call
 * resolves the view model against the ViewModelStore of the owner returned by ownerProducer.
 * Creation extras come from extrasProducer or, when that is null, from the fragment's defaults,
 * and the given qualifier and parameters are passed through. Because resolution goes through the
 * owner's store, repeated calls with the same owner return the same instance while that store
 * lives.
 */
package com.lormeren.video.business.editor.tab.makeup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class SubscriptionStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SubscriptionStateHolder {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): SubscriptionStateHolder {
        val viewModelStore = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = g_2.b(fragment)
        // With no explicit key, the view model is stored under Koin's default key, so the same
        // owner and qualifier yield the same holder across calls.
        return resolveViewModel(
            SubscriptionStateHolder::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
