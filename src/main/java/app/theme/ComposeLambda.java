/*
 * Packs two unrelated callbacks into one Function2, and the constructor used fixes which one runs.
 * The (Function2, int) constructor sets kind 0 and stores composable content to wrap in the theme.
 * The EraserVideoScreen constructor sets kind 1 and stores the screen. invoke switches on kind and
 * casts target and its arguments to match, so callers must pass arguments of the types that kind
 * expects.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.eraser.EraserVideoScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Two-argument callback; {@code kind} 0 wraps content in the theme,
 * {@code kind} 1 moves the eraser screen's trim range.
 */
public final class ComposeLambda implements Function2 {
    public final int kind;
    public final Object target;

    public ComposeLambda(EraserVideoScreen target) {
        kind = 1;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int currentKind = kind;
        Object target = this.target;
        switch (currentKind) {
            case 0:
                {
                    Function2 content = (Function2) target;
                    Composer composer = (Composer) o;
                    // Kind 0 takes the Composer from the first argument, ignores the second, and
                    // passes changed flags rebuilt from the constant 7.
                    ThemeProvider.provideTheme(content, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                    return Unit.INSTANCE;
                }
            default:
                {
                    EraserVideoScreen screen = (EraserVideoScreen) target;
                    // Any kind other than 0 needs both arguments to be boxed Long values, or these
                    // casts throw ClassCastException.
                    long start = (Long) o;
                    long end = (Long) o1;
                    EraserVideoScreen.EraserVideoScreenCompanion companion = EraserVideoScreen.ROUTE;
                    screen.getStateHolder().moveTrimRange(start, end);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The int argument only selects this overload; its value is never stored.
     */
    public ComposeLambda(Function2 target, int marker) {
        kind = 0;
        this.target = target;
    }
}
