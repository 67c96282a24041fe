/*
 * Resolves VideoStudioStateHolder through Koin on each invocation, reading the ViewModelStore from
 * ownerProducer so the returned owner governs the instance's lifetime and sharing.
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
 * VideoStudioStateHolder 的工厂类
 */
class VideoStudioStateHolderFactory(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: () -> ParametersHolder
) : () -> ViewModel {

    /**
     * No key is supplied. If extrasProducer is null, the fragment's default extras are used. The
     * qualifier, the g_2.b(fragment) value and the parameters lambda pass to Koin as they are.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel =
        resolveViewModel(
            VideoStudioStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
}
