/*
 * Resolves the PageStateHolder view model through Koin each time it is invoked. The view model
 * store comes from whatever owner the producer returns at call time. Creation extras come from the
 * optional producer, otherwise from the fragment's defaults. The qualifier and parameters are
 * passed through unchanged.
 */
package com.lormeren.video.business.ralmevel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.editor.PageStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import app.navigation.key.KoinQualifier

internal class RalmeVelEditViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // ownerProducer and extrasProducer run on every invoke, not at construction, so they may
        // return different values between calls.
        return resolveViewModel(
            PageStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(this.fragment),
            parameters,
        )
    }
}
