/*
 * Resolves the SubscriptionStateHolder ViewModel through Koin each time it is invoked, following
 * the same pattern as the album holder provider. The caller's ownerProducer picks the store, so
 * passing the activity's owner shares one subscription state between the album and the other
 * screens of that activity. Extras fall back to the fragment's defaults when no producer is
 * supplied.
 */
package com.lormeren.video.business.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class AlbumScreenSubscriptionStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> SubscriptionStateHolder {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): SubscriptionStateHolder {
        // A null key means the first instance created in a store is returned on later calls, so
        // qualifier and parameters affect only that first creation.
        return resolveViewModel(
            vmClass = SubscriptionStateHolder::class,
            viewModelStore = ownerProducer().viewModelStore,
            key = null,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = g_2.b(fragment),
            parameters = parameters,
        )
    }
}
