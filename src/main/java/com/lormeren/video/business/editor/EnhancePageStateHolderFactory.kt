/*
 * Resolves EnhancePageStateHolder through Koin each time it is invoked, using the store from
 * ownerProducer, so that owner decides the instance's lifetime and who shares it.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.editor.tab.enhance.EnhancePageStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import app.navigation.key.KoinQualifier

/**
 * EnhancePageStateHolder 的工厂类
 */
class EnhancePageStateHolderFactory(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: () -> ParametersHolder
) : () -> ViewModel {

    /**
     * No explicit key is passed. When extrasProducer is null, extras fall back to the fragment's
     * own defaults rather than the activity's. The qualifier, the g_2.b(fragment) value and the
     * parameters lambda go to Koin unchanged.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(
            EnhancePageStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
}
