/*
 * Singleton Function2 that composes MagicBackgroundScreenViewKt.NonEditingModePreview unless the
 * changed mask and composer allow skipping; ScreenLambdas wraps it as magicBackgroundPreview,
 * alongside magicBackground for EditingModePreview.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import com.lormeren.video.business.magic.background.MagicBackgroundScreenViewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundPreview implements Function2 {

    public static final MagicBackgroundPreview INSTANCE = new MagicBackgroundPreview();

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer $composer = (Composer) p1;
        // 0: compose the content; null: the group can be skipped
        final Integer $default = (((Number) p2).intValue() & 3) != 2 || !$composer.getSkipping() ? Integer.valueOf(0) : null;
        if ($default != null && $default.intValue() == 0) {
            MagicBackgroundScreenViewKt.NonEditingModePreview($composer, 0);
        } else {
            // skipToGroupEnd leaves the content composed before in place and does not call
            // NonEditingModePreview.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
