/*
 * Resolves SubscriptionStateHolder through Koin whenever invoked; ownerProducer runs at that
 * moment, so the store, and with it the instance's lifetime and sharing, follows whichever owner
 * it returns.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import app.navigation.key.KoinQualifier

/**
 * SubscriptionStateHolder 的工厂类
 */
class SubscriptionStateHolderFactory(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: () -> ParametersHolder
) : () -> ViewModel {

    /**
     * The key stays null. Extras fall back to the fragment's own defaults only when extrasProducer
     * is null. The qualifier, the g_2.b(fragment) value and the parameters lambda are forwarded as
     * given.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(
            SubscriptionStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
}
