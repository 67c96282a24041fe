/*
 * Creates a DebugEnvStateHolder from the Koin scope passed to invoke, resolving its debug
 * environment and billing repositories and returning the result as a plain ViewModel.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.business.devil.debugenv.DebugEnvStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for DebugEnvStateHolder.
 */
class DebugEnvStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // Arguments are resolved in the order written, so a missing DebugEnvRepository definition
        // fails before BillingRepository is looked up.
        return DebugEnvStateHolder(
            debugEnvRepository = scope.get(DebugEnvRepository::class, null, null),
            billingRepository = scope.get(BillingRepository::class, null, null),
        )
    }
}
