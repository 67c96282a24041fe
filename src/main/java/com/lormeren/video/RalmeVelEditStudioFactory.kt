package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.ralmevel.RalmeVelEditStudioStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds a RalmeVelEditStudioStateHolder from the Koin scope. Arguments are positional, so keep
 * them in its constructor order: album, billing, then makeup.
 */
class RalmeVelEditStudioFactory : Function2<Scope, a_2, ViewModel> {
    override fun invoke(scope: Scope, parameters: a_2): ViewModel {
        return RalmeVelEditStudioStateHolder(
            scope.get(AlbumRepository::class, null, null),
            scope.get(BillingRepository::class, null, null),
            scope.get(MakeupRepository::class, null, null)
        )
    }
}
