/*
 * Resolves a ViewModel through Koin from the activity's own ViewModelStore, so the instance is
 * tied to the activity. The class is itself a () -> ViewModel, and each invoke reads the extras
 * and scope afresh.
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

class GetStateHolderActivityInlined(
    private val activity : ComponentActivity,
    private val qualifier : KoinQualifier?,
    private val extrasProducerInlined: (() -> CreationExtras?)?,
    private val parametersInlined: (() -> ParametersHolder)?
) : () -> ViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        val parameters = parametersInlined
        val viewModelStore = activity.viewModelStore
        // Falls back to the activity's default creation extras when there is no producer or it
        // returns null.
        val extras : CreationExtras = extrasProducerInlined?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = g_2.b(activity)
        // The key is null and the parameters function is handed on uncalled.
        val viewModel = resolveViewModel(ViewModel::class, viewModelStore, null, extras, qualifier, scope, parameters)
        return viewModel
    }

}
