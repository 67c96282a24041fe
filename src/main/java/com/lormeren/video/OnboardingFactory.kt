/*
 * Koin factory that builds an OnboardingStateHolder from the settings and product-config
 * repositories resolved in the given scope. The parameters holder goes unused.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.onboarding.OnboardingStateHolder
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.data.repository.SettingsRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

class OnboardingFactory : Function2<Scope, a_2, ViewModel> {
    override fun invoke(scope: Scope, parameters: a_2): ViewModel {
        // Arguments are positional: settings first, then product config, in the constructor's
        // order.
        return OnboardingStateHolder(
            scope.get(SettingsRepository::class, null, null),
            scope.get(ProductConfigRepository::class, null, null)
        )
    }
}
