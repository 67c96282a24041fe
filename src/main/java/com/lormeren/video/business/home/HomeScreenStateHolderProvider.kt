/*
 * Resolves a HomeScreenStateHolder from Koin and stores it under the owner ownerProducer returns
 * when invoked. Without an extrasProducer, the fragment's default creation extras are used. The
 * qualifier and optional parameters go to Koin as they are.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.firebase.crashlytics.internal.common.g_2
import app.navigation.key.KoinQualifier
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder

private class HomeScreenStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> HomeScreenStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomeScreenStateHolder {
        // The null key means Koin picks the key, so repeated calls on one store and qualifier give
        // back the existing holder.
        return resolveViewModel(
            HomeScreenStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
    }
}
