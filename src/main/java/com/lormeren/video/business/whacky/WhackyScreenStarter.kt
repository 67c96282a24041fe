/*
 * A ScreenConfig block that stores material arguments as the screen state, then hands the same
 * config to the given CoverViewFactory for the rest of setup.
 */
package com.lormeren.video.business.whacky

import com.lormeren.video.business.editor.cover.CoverViewFactory
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class WhackyScreenStarter(
    private val screenInitializer: CoverViewFactory,
    private val materialId: Long,
    private val categoryId: String,
    private val resumeTaskId: String,
) : Function1<ScreenConfig, Unit> {
    override fun invoke(init: ScreenConfig) {
        // The state is set before screenInitializer is invoked on the same config.
        init.state(WhackyMaterialArguments(materialId, categoryId,resumeTaskId))
        screenInitializer(init)
    }
}
