package com.lormeren.video.business.rmbg

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import com.google.android.exoplayer2.ExoPlayer

/**
 * Shows one of four pages. screenVariant 0 picks RemoveBgProcessing or RemoveBgUriPage, and 1
 * picks RemoveBgLoadingPage or VideoRemoveBgPage, by showLoading. Any other variant shows no page.
 */
class RemoveBgContentLambda(
    private val screenVariant: Int,
    private val showLoading: Boolean,
    private val onDeleteClick: () -> Unit,
    private val onSaveClick: () -> Unit,
    private val imageUri: Uri?,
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
            key = key or if (composer.L(paddingValues)) 4 else 2
        }
        // Skip when nothing changed and the composer allows skipping
        if ((key and 0x13) == 18 && composer.i()) {
            composer.F()
        } else {
            // Every v(...) call here is matched by a K() call on the same path. Keep them paired
            // when adding or moving branches.
            composer.v(399146625)
            if (screenVariant == 0) {
                if (showLoading) {
                    composer.v(-511323713)
                    // key and 14 keeps bits 1–3 only, the flags worked out above for
                    // paddingValues. No other flags are passed on.
                    RemoveBgProcessing(
                        paddingValues,
                        onDeleteClick,
                        onSaveClick,
                        imageUri,
                        index,
                        bitmap,
                        composer,
                        key and 14
                    )
                    composer.K()
                } else {
                    composer.v(-510961850)
                    RemoveBgUriPage(
                        paddingValues,
                        onDeleteClick,
                        onSaveClick,
                        imageUri,
                        index,
                        label,
                        composer,
                        key and 14
                    )
                    composer.K()
                }
            }
            // Runs for every screenVariant, so it closes the v(399146625) call above and not the
            // variant-0 branch.
            composer.K()
            // Only this branch uses onPlayerReady, passing it to VideoRemoveBgPage. bitmap reaches
            // only the loading-state pages.
            if (screenVariant == 1) {
                if (showLoading) {
                    composer.v(-510517837)
                    RemoveBgLoadingPage(
                        paddingValues,
                        bitmap,
                        onCancelClick,
                        onRetryClick,
                        onDeleteClick,
                        composer,
                        key and 14
                    )
                    composer.K()
                } else {
                    composer.v(-510172683)
                    VideoRemoveBgPage(
                        paddingValues,
                        imageUri,
                        label,
                        onRetryClick,
                        onCancelClick,
                        onDeleteClick,
                        onPlayerReady,
                        composer,
                        key and 14
                    )
                    composer.K()
                }
            }
        }
    }
}
