/*
 * Lazily produces a PageStateHolder for a fragment by asking Koin for a view model tied to a
 * supplied ViewModelStoreOwner. Each invoke runs the owner and extras producers first, then
 * resolves the holder with them.
 */
package com.lormeren.video.business.editor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.navigation.key.KoinQualifier
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function0

class PageStateHolderProvider(
    private val fragment: Fragment,
    private val qualifier: KoinQualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<PageStateHolder> {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): PageStateHolder {
        val owner = ownerProducer()
        // When no extras producer is given, the fragment's default creation extras are used
        // instead.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = g_2.b(fragment)
        // Because lookup goes through the owner's ViewModelStore, later calls with the same owner
        // reuse the stored holder instead of creating another.
        return resolveViewModel(
            PageStateHolder::class,
            owner.viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parameters,
        )
    }
}
