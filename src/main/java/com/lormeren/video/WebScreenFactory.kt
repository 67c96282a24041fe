/*
 * Koin factory that builds a WebScreenStateHolder. Its only dependency is the billing repository
 * resolved from the scope, and the parameters holder is not read.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.web.WebScreenStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

class WebScreenFactory : Function2<Scope, a_2, ViewModel> {
    override fun invoke(scope: Scope, parameters: a_2): ViewModel {
        return WebScreenStateHolder(
            scope.get(BillingRepository::class, null, null)
        )
    }
}
