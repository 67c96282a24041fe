/*
 * Builds a new AlbumRepository on each invoke, resolving its Context, MediaProvider and
 * FlagPreferences from the calling Koin scope.
 */
package com.lormeren.video

import android.content.Context
import com.lormeren.video.data.datasource.preferences.FlagPreferences
import com.lormeren.video.data.repository.AlbumRepository
import com.nordadex.androidx.arch.core.data.datasource.media.MediaProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AlbumRepositoryFactory: Function2<Scope, ParametersHolder, AlbumRepository> {
    override operator fun invoke( scope: Scope, it: ParametersHolder
        ): AlbumRepository {
            // Named arguments run left to right, so a missing definition makes Koin throw and
            // skips the lookups after it.
            return AlbumRepository(context = scope.get<Context>(), mediaProvider = scope.get<MediaProvider>(), commonDisposablePreferences = scope.get<FlagPreferences>())
        }
    }
