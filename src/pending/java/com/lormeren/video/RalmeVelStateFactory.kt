package com.lormeren.video

import appcontext.AppContextHolder
import com.lormeren.video.business.ralmevel.RalmeVelRepository
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectListener
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import koinparams.DefinitionArguments
import org.koin.core.scope.Scope

class RalmeVelStateFactory : Function2<Scope, DefinitionArguments, RalmeVelRepository> {
    override fun invoke(p1: Scope, p2: DefinitionArguments): RalmeVelRepository {
        // This is resolved under the RalmeVelProjectRepository key but cast to
        // RalmeVelProjectListener, so the registered instance must implement that type.
        val projectListener = p1.b(null, null, RalmeVelProjectRepository::class) as RalmeVelProjectListener
        val repo = RalmeVelRepository(projectListener)
        val albumRepository = p1.b(null, null, AlbumRepository::class) as AlbumRepository
        // Mask 3: default context and start.
        kotlinx.coroutines.g_2.c(AppContextHolder.appScope, null, null, RalmeVelInitialization(repo, albumRepository), 3)
        // Initialization is launched in the app scope, so the repository can be returned before
        // initialization finishes.
        return repo
    }
}
