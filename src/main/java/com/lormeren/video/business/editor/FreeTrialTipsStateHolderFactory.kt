/*
 * Resolves FreeTrialTipsStateHolder through Koin on every invocation, taking the ViewModelStore
 * from ownerProducer so the chosen owner controls its lifetime.
 */
package com.lormeren.video.business.editor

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
 * FreeTrialTipsStateHolder 的工厂类
 */
class FreeTrialTipsStateHolderFactory(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: () -> ParametersHolder
) : () -> ViewModel {

    /**
     * The key is null. Extras come from extrasProducer, or from the fragment's default extras if
     * it is null. The qualifier, the g_2.b(fragment) value and the parameters lambda itself are
     * passed through unchanged.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(
            FreeTrialTipsStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
}
