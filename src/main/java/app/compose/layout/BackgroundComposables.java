/*
 * Two composables each draw one rectangle-shaped Box with a background color. backgroundBox fills
 * the full width at a fixed height, and backgroundAlphaBox takes a fixed width with a height
 * fraction of one or zero. Each opens a restart group, builds a dirty mask from the caller's
 * change bits, skips its body when the mask and the composer allow it, and on closing the group
 * registers a lambda that calls the same function again.
 */
package app.compose.layout;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;

import com.lormeren.video.composable.ComposeJvm;

public final class BackgroundComposables {

    public static final void backgroundBox(final float size, final int changed, final int defaults, long color,
                                           final Composer composer, boolean enabled) {
        final Composer composerImpl = composer.startRestartGroup(1986137882);
        int dirty;
        // Size's change bits are computed only when the caller left them unset: 4 marks the value
        // as changed and 2 as the same.
        if ((changed & 0x6) == 0x0) {
            dirty = (composerImpl.changed(size) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bit 0x2 of defaults marks color as defaulted, which counts it as unchanged (0x30).
        // Example: changed 0, an unchanged size and a defaulted color give dirty 2, then 0x32,
        // then 0x1B2. Since 0x1B2 & 0x93 is 0x92, the body is skipped. A changed size gives 0x1B4
        // & 0x93 = 0x90, so the body runs.
        final int colorDefault = defaults & 0x2;
        // skip the body when no argument changed and the composer allows skipping
        if ((((colorDefault != 0 ? dirty | 0x30 : dirty | (composerImpl.changed(color) ? 32 : 16)) | 0x180) & 0x93) == 0x92
                && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (colorDefault != 0) {
                color = F0_2.h;
            }
            BoxKt.Box(ComposeJvm.background(ComposeJvm.height(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), size), color, RectangleShapeKt.getRectangleShape()), composerImpl, 0);
            enabled = true;
        }
        final ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The lambda receives the caller's original changed value, not dirty, together with
            // color and enabled as they stand after the body.
            scope.updateScope(new BackgroundFillLambda(size, color, enabled, changed, defaults));
        }
    }

    public static final void backgroundAlphaBox(final float size, final int changed, final int defaults, long color,
                                                final Composer composer, boolean enabled) {
        final Composer composerImpl = composer.startRestartGroup(2024326152);
        // Color's bits are always marked unchanged here. When defaults has bit 0x4, enabled is
        // marked unchanged too. Otherwise its bits are computed only if the caller left them
        // unset.
        int dirty = changed | 0x30;
        final int enabledDefault = defaults & 0x4;
        if (enabledDefault != 0) {
            dirty = changed | 0x1B0;
        } else if ((changed & 0x180) == 0x0) {
            dirty |= composerImpl.changed(enabled) ? 256 : 128;
        }
        // skip the body when no argument changed and the composer allows skipping
        if ((dirty & 0x93) == 0x92 && composerImpl.getSkipping()) {
            // Reached, for example, when changed is 0x2 and enabled is unchanged: 0x30 | 0x80 |
            // 0x2 = 0xB2, and 0xB2 & 0x93 = 0x92. Size's bits come only from changed.
            composerImpl.skipToGroupEnd();
        } else {
            color = F0_2.h;
            if (enabledDefault != 0) {
                enabled = true;
            }
            // The fill fraction is 1 or 0, so a box with enabled false keeps its given width but
            // gets no height from fillMaxHeight.
            final float fraction = enabled ? 1.0f : 0.0f;
            BoxKt.Box(ComposeJvm.background(LayoutJvm.width(SizeKt.fillMaxHeight(Modifier.Companion, fraction), size), color, RectangleShapeKt.getRectangleShape()), composerImpl, 0);
        }
        final ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new BackgroundAlphaLambda(size, color, enabled, changed, defaults));
        }
    }
}
