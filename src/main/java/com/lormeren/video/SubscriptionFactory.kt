/*
 * Koin factory that resolves the billing, expire-time, DevilRepository and settings repositories
 * from the scope and builds a SubscriptionStateHolder from them. It ignores the parameters.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.devil.DevilRepository
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

class SubscriptionFactory : Function2<Scope, a_2, ViewModel> {
    override fun invoke(scope: Scope, parameters: a_2): ViewModel {
        // Arguments go in constructor order. Each lookup uses no qualifier and no parameters, so
        // the scope's default binding for each type is taken.
        return SubscriptionStateHolder(
            scope.get(BillingRepository::class, null, null),
            scope.get(ExpireTimeRepository::class, null, null),
            scope.get(DevilRepository::class, null, null),
            scope.get(SettingsRepository::class, null, null)
        )
    }
}
