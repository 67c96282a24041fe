/*
 * Resolves a ViewModel through Koin from the activity's own ViewModelStore, tying the instance to
 * the activity. The class is itself a () -> ViewModel, and each invoke reads the extras and scope
 * again.
 */
package com.nordadex.androidx.arch.fragment.injection

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.google.firebase.crashlytics.internal.common.g_2
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import app.navigation.key.KoinQualifier

class StateHolderActivityInlined(
    private val activity : ComponentActivity,
    private val qualifier : KoinQualifier?,
    private val extrasProducerInlined: (() -> CreationExtras?)?,
    private val parametersInlined: (() -> ParametersHolder)?
) : () -> ViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val parameters = parametersInlined
        val viewModelStore = activity.viewModelStore
        // A missing producer or a null result falls back to the activity's default creation
        // extras.
        val extras : CreationExtras = extrasProducerInlined?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = g_2.b(activity)
        // The key is null and the parameters function is passed on uncalled.
        val viewModel = resolveViewModel(ViewModel::class, viewModelStore, null, extras, qualifier, scope, parameters)
        return viewModel
    }

}
