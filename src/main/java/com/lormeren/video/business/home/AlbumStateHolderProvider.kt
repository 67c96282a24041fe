/*
 * Resolves an AlbumStateHolder through Koin when invoked, placing it in the ViewModelStore of
 * whatever owner ownerProducer returns at that moment. Extras come from extrasProducer when
 * supplied; otherwise the fragment's own default extras are used, not the activity's. The
 * qualifier and parameters are handed to Koin unchanged.
 */
package com.lormeren.video.business.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lormeren.video.business.album.AlbumStateHolder
import com.google.firebase.crashlytics.internal.common.g_2
import app.navigation.key.KoinQualifier
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder

private class AlbumStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AlbumStateHolder {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AlbumStateHolder {
        // With a null key Koin builds the key itself, so repeated calls against the same store and
        // qualifier return the instance already stored rather than a new one.
        return resolveViewModel(
            AlbumStateHolder::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            g_2.b(fragment),
            parameters
        )
    }
}
