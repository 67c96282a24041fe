/*
 * Composable that draws a string resource with StyledStringResText inside
 * ThemeProvider.provideTheme, following the Compose restart-group protocol. It folds per-parameter
 * change checks into $dirty, skips the body when nothing changed, resolves defaults, and then
 * draws. Finally it registers a TextEffectPanelCall so the runtime can run it again with the same
 * arguments.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import subscription.compose.StyledTextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * <p>Renders a text effect label inside the app theme.
 */
public final class TextEffectPanel {

    public static final void renderTextEffectPanel(float strokeWidth, final int labelId, int $changed, int $default, final long colorA, final long colorB, Composer $composer, Modifier modifier) {
        Composer composer = $composer.startRestartGroup(-491556107);
        int $dirty;
        // Each parameter owns a 3-bit group in $changed; when the caller left labelId's group
        // (mask 6) unknown, the composer is asked and 4 (changed) or 2 (same) is recorded.
        if (($changed & 6) == 0) {
            $dirty = (composer.changed(labelId) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }

        // Bit 1 of $default means modifier was omitted. Its group is then forced to 48, and
        // Modifier.Companion replaces it when defaults apply.
        int modifierDefault = $default & 2;
        Modifier currentModifier;
        if (modifierDefault != 0) {
            $dirty |= 48;
            currentModifier = modifier;
        } else if (($changed & 48) == 0) {
            currentModifier = modifier;
            $dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            currentModifier = modifier;
        }

        // colorA uses the group at mask 384 and colorB the one at mask 24576, each asked of the
        // composer only when the caller left it unknown.
        if (($changed & 384) == 0) {
            $dirty |= composer.changed(colorA) ? 256 : 128;
        }

        // The group at mask 3072 is always marked without asking the composer.
        $dirty |= 3072;
        if (($changed & 24576) == 0) {
            $dirty |= composer.changed(colorB) ? 16384 : 8192;
        }

        // 9363 selects bit 0 plus the low bit of each group (bits 1, 4, 7, 10, 13), and 9362
        // requires all of those low bits set with bit 0 clear. The changed codes 4, 32, 256 and
        // 16384 leave their low bit clear, so a changed colorA (256) makes the body run.
        if (($dirty & 9363) == 9362 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            // On a restart call (bit 0 set by TextEffectPanelCall) with valid defaults, the
            // defaults block is skipped and the passed values are kept.
            if (($changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            } else {
                currentModifier = modifierDefault != 0 ? Modifier.Companion : currentModifier;
                // Whenever defaults are computed, strokeWidth becomes NaN whatever the caller
                // passed.
                strokeWidth = Float.NaN;
            }

            composer.endDefaults();
            // Copied into final locals so the anonymous content lambda can capture them.
            final Modifier contentModifier = currentModifier;
            final float contentStrokeWidth = strokeWidth;
            ThemeProvider.provideTheme((Function2) ComposableLambdaKt.composableLambda(composer, -158852456, true, new Function2() {
                @Override
                public final Object invoke(Object o, Object o1) {
                    Composer innerComposer = (Composer) o;
                    // When the lambda's own changed value has 2 in its low two bits and the
                    // composer allows skipping, the text call is skipped.
                    if ((((Number) o1).intValue() & 3) == 2 && innerComposer.getSkipping()) {
                        innerComposer.skipToGroupEnd();
                    } else {
                        StyledTextKt.StyledStringResText(labelId, contentModifier, colorA, contentStrokeWidth, colorB,
                                null, innerComposer, 0, 32);
                    }
                    return Unit.INSTANCE;
                }
            }), composer, 6);
        }

        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // endRestartGroup returns null when no restart scope is needed; otherwise the values
            // used in this call are stored, with the caller's original $changed and $default.
            scope.updateScope(new TextEffectPanelCall(strokeWidth, currentModifier, colorA, colorB, labelId, $changed, $default));
        }

    }
}
