/*
 * Resolves a MultiTaskStateHolder through Koin when invoked, placing it in the ViewModelStore from
 * ownerProducer, which is evaluated on every call. Creation extras come from extrasProducer if
 * present, else from the fragment's own defaults. The qualifier and parameters are passed to Koin
 * without change.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.task.MultiTaskStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import app.navigation.key.KoinQualifier
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder

private class MultiTaskStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MultiTaskStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MultiTaskStateHolder {
        // Koin derives the store key because none is passed, so a holder already stored for this
        // class and qualifier is returned instead of a new one.
        return resolveViewModel(
            MultiTaskStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
    }
}
