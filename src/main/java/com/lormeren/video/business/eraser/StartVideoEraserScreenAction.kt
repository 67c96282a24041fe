/*
 * Configures a ScreenConfig for the eraser screen by handing configureState an
 * EraserScreenArgumentsBuilder that carries the same task id, source and pop-album flag this
 * action was given.
 */
package com.lormeren.video.business.eraser

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig
import kotlin.Unit

internal class StartVideoEraserScreenAction(
    private val taskId: String?,
    private val fromSource: String?,
    private val popAlbumOnViewLater: Boolean,
) : Function1<ScreenConfig, Unit> {
    override fun invoke(screenConfig: ScreenConfig) {
        screenConfig.configureState(
            EraserScreenArgumentsBuilder(
                taskId = this.taskId,
                fromSource = this.fromSource,
                popAlbumOnViewLater = this.popAlbumOnViewLater,
            ),
        )
    }
}
