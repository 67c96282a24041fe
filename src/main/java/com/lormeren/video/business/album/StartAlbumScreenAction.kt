/*
 * Configures the album screen's navigation options: when a pop-up target is given it registers
 * that node with its inclusive setting, then it stores every album argument as state through
 * AlbumScreenArguments. Both navigator paths build this object, so it is where their values meet.
 */
package com.lormeren.video.business.album

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.androidx.navigation.fragment.screen.ScreenOptionsBuilder

class StartAlbumScreenAction(
    private val popUpToScreen: ScreenDestination<*>?,
    private val popUpInclusive: Boolean,
    private val title: String,
    private val targetScreen: ScreenDestination<*>?,
    private val videoTargetScreen: ScreenDestination<*>?,
    private val mediaType: MediaType?,
    private val detectionType: DetectionType?,
    private val abandonSuffixes: Array<String>?,
    private val featureId: String?,
    private val fromTab: String?,
    private val albumInclusive: Boolean,
    private val startBatchAddMode: Boolean,
    private val dayuFrom: String?,
    private val whackyMaterialId: Long?,
    private val whackyCategoryId: String?,
    private val whackyRequiredImageCount: Int,
    private val whackySupportsVideo: Boolean,
    private val aiRepairPro: Boolean
) : (ScreenOptionsBuilder) -> Unit {
    override fun invoke(builder: ScreenOptionsBuilder) {
        val screen = popUpToScreen
        // No node is set when the target is null, and popUpInclusive then has no effect.
        if (screen != null) {
            builder.setNode(screen, PopUpToInclusiveAction(popUpInclusive))
        }
        // Arguments are passed by position, so their order must match AlbumScreenArguments;
        // swapping two of the same type, such as albumInclusive and startBatchAddMode, still
        // compiles but changes their meaning.
        builder.state(
            AlbumScreenArguments(
                title,
                targetScreen,
                videoTargetScreen,
                mediaType,
                detectionType,
                abandonSuffixes,
                featureId,
                fromTab,
                albumInclusive,
                startBatchAddMode,
                dayuFrom,
                whackyMaterialId,
                whackyCategoryId,
                whackyRequiredImageCount,
                whackySupportsVideo,
                aiRepairPro
            )
        )
    }
}
