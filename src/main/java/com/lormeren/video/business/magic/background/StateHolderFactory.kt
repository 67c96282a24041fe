/*
 * Supplies the screen's MagicBackgroundStateHolder as a lazy initializer by resolving it as a
 * ViewModel through Koin. invoke reads the ViewModelStore from ownerProducer and takes creation
 * extras from extrasProducer or, failing that, the fragment's defaults. It uses the fragment's
 * Koin scope and passes the qualifier and parameters through. Because resolution goes through that
 * ViewModelStore, an instance already held by the store is returned instead of a new one.
 */
package com.lormeren.video.business.magic.background

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class StateHolderFactory(
    @PublishedApi internal val thisViewModel: Fragment,
    @PublishedApi internal val qualifier: Qualifier? = null,
    @PublishedApi internal val ownerProducer: () -> ViewModelStoreOwner = { thisViewModel },
    @PublishedApi internal val extrasProducer: (() -> CreationExtras)? = null,
    @PublishedApi internal val parameters: ParametersDefinition? = null
) : () -> MagicBackgroundStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MagicBackgroundStateHolder {
        val viewModelStore = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: thisViewModel.defaultViewModelCreationExtras
        val scope = thisViewModel.getKoinScope()
        return resolveViewModel(
            MagicBackgroundStateHolder::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters
        )
    }
}
