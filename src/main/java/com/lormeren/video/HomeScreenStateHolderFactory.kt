/*
 * Assembles a HomeScreenStateHolder from seven repositories resolved out of the Koin scope given
 * to invoke. Each dependency is fetched by its class with no qualifier and no parameters. The
 * finished holder is returned widened to ViewModel so it fits Koin's definition signature.
 */
package com.lormeren.video

import androidx.lifecycle.ViewModel

import com.lormeren.video.business.home.HomeScreenStateHolder
import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.HomeBannerRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.data.repository.WhackyPlayMaterialRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository

import kotlin.jvm.functions.Function2

import org.koin.core.scope.Scope

import org.koin.core.parameter.ParametersHolder as DefinitionParameters

/**
 * Factory class for HomeScreenStateHolder.
 */
class HomeScreenStateHolderFactory :
    Function2<Scope, DefinitionParameters, ViewModel> {

    /**
     * A new HomeScreenStateHolder is constructed each time this runs; whether the repositories are
     * shared depends on how they are defined in the scope.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // Lookups happen in the order listed; if any type has no definition, the call throws and
        // no holder is built.
        return HomeScreenStateHolder(
            settingsRepository = scope.get(SettingsRepository::class, null, null),
            adjustRepository = scope.get(AdjustRepository::class, null, null),
            billingRepository = scope.get(BillingRepository::class, null, null),
            featureRepository = scope.get(FeatureRepository::class, null, null),
            enhanceSettingRepository = scope.get(EnhanceSettingRepository::class, null, null),
            whackyPlayMaterialRepository = scope.get(WhackyPlayMaterialRepository::class, null, null),
            homeBannerRepository = scope.get(HomeBannerRepository::class, null, null),
        )
    }
}
