package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.ralmevel.RalmeVelEnhancePageStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds RalmeVelEnhancePageStateHolder. The order (enhance setting, multitask, billing) follows
 * its constructor and differs from AlbumFactory, so argument lists cannot be copied between
 * factories.
 */
class RalmeVelEnhancePageFactory : Function2<Scope, a_2, ViewModel> {
    override fun invoke(scope: Scope, parameters: a_2): ViewModel {
        return RalmeVelEnhancePageStateHolder(
            scope.get(EnhanceSettingRepository::class, null, null),
            scope.get(MultiTaskRepository::class, null, null),
            scope.get(BillingRepository::class, null, null)
        )
    }
}
