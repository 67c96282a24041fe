/*
 * Resolves a HomeProjectStateHolder from Koin into the ViewModelStore of the owner returned by
 * ownerProducer at call time. Extras fall back to the fragment's defaults when no producer is
 * supplied. The qualifier and parameters are forwarded as given.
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

private class HomeProjectStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> HomeProjectStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): HomeProjectStateHolder {
        // Passing null as the key lets Koin derive it, so calls sharing an owner and qualifier
        // receive the same stored holder.
        return resolveViewModel(
            HomeProjectStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
    }
}
