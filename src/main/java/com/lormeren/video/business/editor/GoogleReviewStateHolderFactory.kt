/*
 * Resolves GoogleReviewStateHolder through Koin whenever invoked; ownerProducer is called at that
 * moment, so the store, and with it the instance's lifetime, belongs to whichever owner it
 * returns.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.review.GoogleReviewStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import app.navigation.key.KoinQualifier

/**
 * Google Review StateHolder 的工厂类
 */
class GoogleReviewStateHolderFactory(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: () -> ParametersHolder
) : () -> ViewModel {

    /**
     * No key is given. A null extrasProducer means the fragment's defaultViewModelCreationExtras
     * are used, not the activity's. The qualifier, the g_2.b(fragment) value and the parameters
     * lambda go straight to Koin.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(
            GoogleReviewStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
}
