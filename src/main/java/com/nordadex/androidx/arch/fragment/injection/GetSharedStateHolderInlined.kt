/*
 * Resolves a ViewModel through Koin for a fragment, using the ViewModelStore of whatever owner the
 * producer returns, so that owner sets the instance's lifetime. The class is itself a () ->
 * ViewModel, and each invoke reads the owner, extras and scope afresh.
 */
package com.nordadex.androidx.arch.fragment.injection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import app.navigation.key.KoinQualifier

class GetSharedStateHolderInlined(
    private val fragment : Fragment,
    private val qualifier : KoinQualifier?,
    private val ownerProducerInlined: () -> ViewModelStoreOwner,
    private val extrasProducerInlined: (() -> CreationExtras?)?,
    private val parametersInlined: (() -> ParametersHolder)?
) : () -> ViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val ownerProducer = ownerProducerInlined
        val parameters = parametersInlined
        // The owner producer runs on every invoke, not once at construction.
        val viewModelStore = ownerProducer().viewModelStore
        // Falls back to the fragment's default creation extras when there is no producer or it
        // returns null.
        val extras : CreationExtras = extrasProducerInlined?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = g_2.b(fragment)
        // The key is null and the parameters function is handed on without being called here.
        val viewModel = resolveViewModel(ViewModel::class, viewModelStore, null, extras, qualifier, scope, parameters)
        return viewModel
    }

}
