/*
 * Resolves a DeeplinkStateHolder through Koin on each invoke. The store comes from ownerProducer,
 * which is called every time, so the owner is chosen when the holder is resolved. Missing extras
 * fall back to the fragment's defaults. The qualifier and the optional parameters pass straight
 * through to Koin.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.deeplink.DeeplinkStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import app.navigation.key.KoinQualifier
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder

private class DeeplinkStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> DeeplinkStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): DeeplinkStateHolder {
        // The null key leaves key creation to Koin, so a second call with the same owner and
        // qualifier gets back the stored holder instead of building another.
        return resolveViewModel(
            DeeplinkStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
    }
}
