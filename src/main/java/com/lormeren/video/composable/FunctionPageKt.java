package com.lormeren.video.composable;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.constraintlayout.compose.ConstraintLayoutKt;

import theme.ThemeColorsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FunctionPageKt {
    /**
     * Draws a panel through a constraint layout. The titleRes, content, height and both actions
     * are handed to the layout content.
     */
    public static final void FunctionPage(Modifier modifier, float height, long backgroundColor, Integer titleRes, Function2 content, Function0 primaryAction, Function0 secondaryAction, Composer composer, int changed) {
        Composer composerImpl = composer.startRestartGroup(1757118815);
        // Slots per parameter: modifier 4/2, titleRes 2048/1024, primaryAction 131072/65536,
        // secondaryAction 1048576/524288. The higher value means changed. The fixed 128 marks
        // backgroundColor as unchanged. Height and content get no slot bits here, so they come
        // only from changed.
        int dirty = changed | (composerImpl.changed(modifier) ? 4 : 2) | 128 | (composerImpl.changed(titleRes) ? 2048 : 1024)
                | (composerImpl.changedInstance(primaryAction) ? 131072 : 65536) | (composerImpl.changedInstance(secondaryAction) ? 1048576 : 524288);
        // 0x92493 keeps bit 0 plus the lowest bit of each of the seven slots. Equality with
        // 0x92492 means all slots are unchanged and there is no force bit, and only then is the
        // body skipped.
        if ((dirty & 0x92493) == 599186 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            composerImpl.startDefaults();
            // With bit 0 of changed set and b0() false, the passed backgroundColor is kept.
            // Otherwise it is always replaced by the theme's panel background, whatever the caller
            // passed.
            if ((changed & 1) != 0 && !composerImpl.getDefaultsInvalid()) {
                composerImpl.skipToGroupEnd();
            } else {
                backgroundColor = ThemeColorsKt.getThemeColors(composerImpl, 0).getPanelBackground();
            }
            composerImpl.endDefaults();
            Modifier sizedModifier = ComposeJvm.height(SizeKt.fillMaxWidth(modifier, 1.0f), height);
            float cornerRadius = 16;
            Modifier backgroundModifier = ComposeJvm.background(sizedModifier, backgroundColor, ComposeJvm.roundedCornerShape(cornerRadius, cornerRadius, 0.0f, 0.0f));
            // The constraint layout remembers its own measurer, scope and remeasure flag; its
            // content lays out the title, both actions, the height and the page content.
            ConstraintLayoutKt.ConstraintLayout(backgroundModifier, 257, null, null,
                    FunctionPageConstraintContentKt.functionPageLayoutContent(primaryAction, secondaryAction, height, titleRes, content),
                    composerImpl, 0, 14);
        }
        androidx.compose.runtime.ScopeUpdateScope scopeUpdate = composerImpl.endRestartGroup();
        if (scopeUpdate != null) {
            // The restart lambda re-calls with the original changed bits, but with backgroundColor
            // as it stands after the lookup above.
            scopeUpdate.updateScope(new ProgressContent(modifier, height, backgroundColor, titleRes, content, primaryAction, secondaryAction, changed));
        }
    }
}
