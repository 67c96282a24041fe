/*
 * Composable-lambda wrapper that, given a Composer, renders the AI repair dialog content for
 * variant 0 or the settings screen preview for any other variant; the second invoke argument is
 * not read.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.lormeren.video.business.settings.SettingsScreenKt;

public final class VideoEnhanceContentRenderer implements Function2 {
    public final int variant;

    public VideoEnhanceContentRenderer(int ignored, int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (variant) {
            case 0:
                // The changed value 1 sets the low bit, which Compose treats as a request to run
                // this call rather than skip it.
                AiRepairScreenKt.AiRepairDialogContent(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                SettingsScreenKt.SettingsScreenPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
