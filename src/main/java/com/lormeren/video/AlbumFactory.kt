/*
 * Koin factory that builds an AlbumStateHolder from five repositories it resolves in the given
 * scope. The parameters holder is never read.
 */
package com.lormeren.video

import org.koin.core.parameter.ParametersHolder as a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.album.AlbumStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

class AlbumFactory : Function2<Scope, a_2, ViewModel> {
    override fun invoke(scope: Scope, parameters: a_2): ViewModel {
        // Arguments are positional, in constructor order, and each lookup uses no qualifier and no
        // parameters. A type with no binding in the scope makes scope.get throw when the holder is
        // built.
        return AlbumStateHolder(
            scope.get(AlbumRepository::class, null, null),
            scope.get(FeatureRepository::class, null, null),
            scope.get(BillingRepository::class, null, null),
            scope.get(EnhanceSettingRepository::class, null, null),
            scope.get(MultiTaskRepository::class, null, null)
        )
    }
}
