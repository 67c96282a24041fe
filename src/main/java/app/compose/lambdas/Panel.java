/*
 * Singleton Function2 that, given a Composer and a changed mask, composes
 * SharedPanel.SharedPanelPreview or skips the group; ScreenLambdas wraps it as panel.
 */
package app.compose.lambdas;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.compose.actions.SharedPanel;

/**@see app.compose.actions.SharedPanel */
public final class Panel implements Function2 {

    public static final Panel INSTANCE = new Panel();

    @Override
    public final Object invoke(Object p1, Object p2) {
        final Composer $composer = (Composer) p1;
        // 0: compose the content; null: the group can be skipped
        final Integer $default = (((Number) p2).intValue() & 3) != 2 || !$composer.getSkipping() ? Integer.valueOf(0) : null;
        if ($default != null && $default.intValue() == 0) {
            SharedPanel.SharedPanelPreview($composer, 0);
        } else {
            // skipToGroupEnd keeps the panel composed on an earlier pass instead of calling
            // SharedPanelPreview again.
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
