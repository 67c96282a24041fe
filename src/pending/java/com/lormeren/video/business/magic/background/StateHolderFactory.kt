package com.lormeren.video.business.magic.background

import V9.a_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition

/**
 * Lazy initializer that resolves MagicBackgroundStateHolder as a ViewModel in the owner's store,
 * so repeated calls with the same owner get the same instance.
 */
class StateHolderFactory(
    @PublishedApi internal val thisViewModel: Fragment,
    @PublishedApi internal val qualifier: a_2? = null,
    @PublishedApi internal val ownerProducer: () -> ViewModelStoreOwner = { thisViewModel },
    @PublishedApi internal val extrasProducer: (() -> CreationExtras)? = null,
    @PublishedApi internal val parameters: ParametersDefinition? = null
) : () -> MagicBackgroundStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MagicBackgroundStateHolder {
        // By default the owner is the fragment itself. An owner like the activity would share one
        // holder across screens.
        val viewModelStore = ownerProducer().viewModelStore
        // Without an extras producer, the fragment's default creation extras are used; these
        // include its arguments.
        val extras = extrasProducer?.invoke() ?: thisViewModel.defaultViewModelCreationExtras
        val scope = g_2.b(thisViewModel)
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
