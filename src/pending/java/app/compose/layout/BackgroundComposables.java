package app.compose.layout;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.W_2;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.q0_2;
import androidx.compose.ui.graphics.F0_2;
import androidx.compose.ui.graphics.g1_2;

public final class BackgroundComposables {

    public static final void backgroundBox(final float size, final int changed, final int defaults, long color,
                                           final androidx.compose.runtime.f_2 composer, boolean enabled) {
        final ComposerImpl composerImpl = composer.h(1986137882);
        int dirty;
        // Bits 0x6 of changed hold the size state. When both are clear, the composer is asked: 4
        // if size differs from last time, 2 if not.
        if ((changed & 0x6) == 0x0) {
            dirty = (composerImpl.changed(size) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Bit 0x2 of defaults means color takes the default F0_2.h.
        final int colorDefault = defaults & 0x2;
        // skip the body when no argument changed and the composer allows skipping
        if ((((colorDefault != 0 ? dirty | 0x30 : dirty | (composerImpl.changed(color) ? 32 : 16)) | 0x180) & 0x93) == 0x92
                && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            if (colorDefault != 0) {
                color = F0_2.h;
            }
            W_2.a(composerImpl, BackgroundKt.b(SizeKt.i(SizeKt.g(androidx.compose.ui.h_2.a_2.a, 1.0f), size), color, g1_2.a));
            // enabled is not read in this body. It is set only so the replay lambda receives true.
            enabled = true;
        }
        final q0_2 scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The lambda keeps the original changed and defaults, so a replay repeats the same
            // default handling.
            scope.d = new BackgroundFillLambda(size, color, enabled, changed, defaults);
        }
    }

    public static final void backgroundAlphaBox(final float size, final int changed, final int defaults, long color,
                                                final androidx.compose.runtime.f_2 composer, boolean enabled) {
        final ComposerImpl composerImpl = composer.h(2024326152);
        // Bit 0x30 is always set, so color never counts in the skip check; the body always
        // replaces it anyway.
        int dirty = changed | 0x30;
        final int enabledDefault = defaults & 0x4;
        if (enabledDefault != 0) {
            // With defaults bit 0x4, enabled's bits 0x180 are set without asking the composer. For
            // example, changed 0x2 gives 0x1B2, and 0x1B2 & 0x93 is 0x92, so the body may be
            // skipped.
            dirty = changed | 0x1B0;
        } else if ((changed & 0x180) == 0x0) {
            dirty |= composerImpl.changed(enabled) ? 256 : 128;
        }
        // skip the body when no argument changed and the composer allows skipping
        if ((dirty & 0x93) == 0x92 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            color = F0_2.h;
            if (enabledDefault != 0) {
                enabled = true;
            }
            // The fraction is 1 when enabled and 0 otherwise.
            final float fraction = enabled ? 1.0f : 0.0f;
            W_2.a(composerImpl, BackgroundKt.b(SizeKt.v(SizeKt.c(androidx.compose.ui.h_2.a_2.a, fraction), size), color, g1_2.a));
        }
        final q0_2 scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.d = new BackgroundAlphaLambda(size, color, enabled, changed, defaults);
        }
    }
}
