package com.lormeren.video

import appcontext.AppContextHolder
import com.lormeren.video.business.ralmevel.RalmeVelRepository
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectListener
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import org.koin.core.parameter.ParametersHolder as DefinitionArguments
import kotlinx.coroutines.launch
import org.koin.core.scope.Scope

class RalmeVelStateFactory : Function2<Scope, DefinitionArguments, RalmeVelRepository> {
    override fun invoke(p1: Scope, p2: DefinitionArguments): RalmeVelRepository {
        // This is resolved under the RalmeVelProjectRepository key but cast to
        // RalmeVelProjectListener, so the registered instance must implement that type.
        val projectListener = p1.get(RalmeVelProjectRepository::class, null, null) as RalmeVelProjectListener
        val repo = RalmeVelRepository(projectListener)
        val albumRepository = p1.get(AlbumRepository::class, null, null) as AlbumRepository
        // Mask 3: default context and start.
        AppContextHolder.appScope.launch { resumeProcessingTasks(repo, albumRepository) }
        // Initialization is launched in the app scope, so the repository can be returned before
        // initialization finishes.
        return repo
    }
}
