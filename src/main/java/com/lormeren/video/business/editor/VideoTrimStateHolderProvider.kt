/*
 * Lazily obtains a VideoTrimStateHolder from Koin, scoped to a ViewModelStoreOwner that is
 * produced at call time rather than at construction. The optional qualifier and parameters are
 * forwarded unchanged to the resolution.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.navigation.key.KoinQualifier
import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function0

class VideoTrimStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<VideoTrimStateHolder> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): VideoTrimStateHolder {
        val owner = ownerProducer()
        // A null extras producer falls back to the fragment's default view model creation extras.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = g_2.b(fragment)
        // The holder is kept in the owner's ViewModelStore, so repeated calls with the same owner
        // yield the same instance.
        return resolveViewModel(
            VideoTrimStateHolder::class,
            owner.viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
