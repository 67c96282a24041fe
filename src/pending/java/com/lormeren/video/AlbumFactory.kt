package com.lormeren.video

import U9.a_2
import androidx.lifecycle.ViewModel
import com.lormeren.video.business.album.AlbumStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.project.multitasking.MultiTaskRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds AlbumStateHolder with five dependencies taken from the Koin scope. Their order must match
 * its constructor: album, feature, billing, enhance setting, then multitask.
 */
class AlbumFactory : Function2<Scope, a_2, ViewModel> {
    override fun invoke(scope: Scope, parameters: a_2): ViewModel {
        return AlbumStateHolder(
            scope.b(null, null, AlbumRepository::class),
            scope.b(null, null, FeatureRepository::class),
            scope.b(null, null, BillingRepository::class),
            scope.b(null, null, EnhanceSettingRepository::class),
            scope.b(null, null, MultiTaskRepository::class)
        )
    }
}
