package com.lormeren.video.business.ralmevel

import android.content.Context
import android.util.Log
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Built when the Koin container starts (createdAtStart). Resolving the fast-clip repository here
 * runs RalmeVelStateFactory, which resumes the projects whose cloud task was still processing when
 * the app last stopped, so they go on at launch rather than when a screen first asks for them.
 */
class RalmeVelTaskManager(@Suppress("UNUSED_PARAMETER") context: Context) : KoinComponent {

    val repository: RalmeVelRepository? = runCatching { get<RalmeVelRepository>() }
        .onFailure { Log.e("AIGC_ENHANCE", "RalmeVelTaskManager could not build RalmeVelRepository", it) }
        .getOrNull()
}
