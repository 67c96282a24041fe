/*
 * Resolves a DufflePopStateHolder via Koin and keeps it in the ViewModelStore of the owner that
 * ownerProducer yields when invoked. When extrasProducer is null, the fragment's default creation
 * extras are used instead. The qualifier and parameters flow to Koin untouched.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.dialog.DufflePopStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import app.navigation.key.KoinQualifier
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder

private class DufflePopStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DufflePopStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DufflePopStateHolder {
        // Because no explicit key is given, Koin derives one, and an existing holder in that store
        // for the same qualifier is reused.
        return resolveViewModel(
            DufflePopStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
    }
}
