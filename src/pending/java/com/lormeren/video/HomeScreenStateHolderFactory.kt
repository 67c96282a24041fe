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
     * Builds a new HomeScreenStateHolder on every invoke, typed as ViewModel to fit Function2.
     */
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ViewModel {


        // Seven repositories are requested from scope top to bottom; if one b call throws, none
        // below it is requested and no holder is built. settingRepository receives a
        // SettingsRepository.
        return HomeScreenStateHolder(
            settingRepository = scope.b(null, null, SettingsRepository::class),
            adjustRepository = scope.b(null, null, AdjustRepository::class),
            billingRepository = scope.b(null, null, BillingRepository::class),
            featureRepository = scope.b(null, null, FeatureRepository::class),
            enhanceSettingRepository = scope.b(null, null, EnhanceSettingRepository::class),
            whackyPlayMaterialRepository = scope.b(null, null, WhackyPlayMaterialRepository::class),
            homeBannerRepository = scope.b(null, null, HomeBannerRepository::class),
        )
    }
}
