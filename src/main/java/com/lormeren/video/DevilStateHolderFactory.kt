/*
 * Supplies a DevilStateHolder to Koin: invoke pulls a DevilRepository and a BillingRepository from
 * the scope and passes both to the constructor.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.devil.DevilRepository
import com.lormeren.video.business.devil.DevilStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for DevilStateHolder.
 */
class DevilStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * A null qualifier and null parameters ask the scope for the default, unqualified definition
     * of each type, with no extra arguments.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        return DevilStateHolder(
            devilRepository = scope.get(DevilRepository::class, null, null),
            billingRepository = scope.get(BillingRepository::class, null, null),
        )
    }
}
