package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.google.android.exoplayer2.ExoPlayer
import com.lormeren.video.business.home.composeWith

/**
 * Shows one of four pages. screenVariant 0 picks RemoveBgLoadingPage or RemoveBgUriPage, and 1
 * picks RemoveLoadingPage2 or VideoRemoveBgPage2, by showLoading. Any other variant shows no page.
 */
class RemoveBgContentLambda(
    private val screenVariant: Int,
    private val showLoading: Boolean,
    private val onDeleteClick: () -> Unit,
    private val onSaveClick: () -> Unit,
    private val imageUri: Uri,
    private val index: Int,
    private val bitmap: Bitmap?,
    private val label: String,
    private val onCancelClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onPlayerReady: (ExoPlayer) -> Unit
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(
        paddingValues: PaddingValues,
        composer: Composer,
        changed: Int
    ) {
        // Works on a copy of changed, so the flags for paddingValues can be added without touching
        // the parameter.
        var key = changed
        // Record whether the content argument changed since the last composition
        if ((key and 6) == 0) {
            key = key or if (composer.changed(paddingValues)) 4 else 2
        }
        // Skip when nothing changed and the composer allows skipping
        if ((key and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Every startReplaceableGroup call here is matched by an endReplaceableGroup call on
            // the same path. Keep them paired when adding or moving branches.
            composer.startReplaceableGroup(399146625)
            if (screenVariant == 0) {
                if (showLoading) {
                    composer.startReplaceableGroup(-511323713)
                    composeWith(composer, 0) { RemoveBgLoadingPage(
                        paddingValues,
                        onDeleteClick,
                        onSaveClick,
                        imageUri,
                        index,
                        bitmap
                    ) }
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(-510961850)
                    composeWith(composer, 0) { RemoveBgUriPage(
                        paddingValues,
                        onDeleteClick,
                        onSaveClick,
                        imageUri,
                        index,
                        label
                    ) }
                    composer.endReplaceableGroup()
                }
            }
            // Runs for every screenVariant, so it closes the 399146625 group above and not the
            // variant-0 branch.
            composer.endReplaceableGroup()
            // Only this branch uses onPlayerReady, passing it to VideoRemoveBgPage2. bitmap reaches
            // only the loading-state pages.
            if (screenVariant == 1) {
                if (showLoading) {
                    composer.startReplaceableGroup(-510517837)
                    composeWith(composer, 0) { RemoveLoadingPage2(
                        paddingValues,
                        bitmap,
                        onCancelClick,
                        onRetryClick,
                        onDeleteClick
                    ) }
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(-510172683)
                    composeWith(composer, 0) { VideoRemoveBgPage2(
                        paddingValues,
                        imageUri,
                        label,
                        onRetryClick,
                        onCancelClick,
                        onDeleteClick,
                        onPlayerReady
                    ) }
                    composer.endReplaceableGroup()
                }
            }
        }
    }
}
