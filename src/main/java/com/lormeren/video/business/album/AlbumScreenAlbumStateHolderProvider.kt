/*
 * Resolves AlbumStateHolder through Koin each time it is invoked. The store comes from
 * ownerProducer, called anew on every invocation, and the extras come from extrasProducer or else
 * the fragment's own defaults. Qualifier and parameters pass through unchanged.
 */
package com.lormeren.video.business.album

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

private class AlbumScreenAlbumStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AlbumStateHolder {
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): AlbumStateHolder {
        // With a null key the store holds the instance by class alone, so repeated calls against
        // the same owner return one shared holder, even when the owner is the activity and the
        // extras are the fragment's.
        return resolveViewModel(
            vmClass = AlbumStateHolder::class,
            viewModelStore = ownerProducer().viewModelStore,
            key = null,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = g_2.b(fragment),
            parameters = parameters,
        )
    }
}
