/*
 * Produces RalmeVelEnhancePageStateHolder from Koin on demand through a () -> ViewModel
 * implementation; constructing the factory resolves nothing.
 */
package com.lormeren.video.business.ralmevel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import app.navigation.key.KoinQualifier

/**
 * Builds RalmeVelEnhancePageStateHolder through Koin into the store of whichever owner
 * ownerProducer returns.
 */
@OptIn(KoinInternalApi::class)
public class RalmeVelEnhancePageViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ViewModel {

    /**
     * Each invocation reads ownerProducer and, if present, extrasProducer afresh; without
     * extrasProducer the fragment's defaultViewModelCreationExtras are used. The parameters lambda
     * is forwarded as is, not invoked here, and the key passed is null.
     */
    override fun invoke(): ViewModel {
        val storeOwner = ownerProducer.invoke()
        val store = storeOwner.viewModelStore
        val creationExtras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // Its result goes in as the scope argument of resolveViewModel.
        val koinScope = g_2.b(fragment)
        return resolveViewModel(RalmeVelEnhancePageStateHolder::class, store, null, creationExtras, qualifier, koinScope, parameters)
    }
}
