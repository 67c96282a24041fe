/*
 * Function0 that returns a default chosen by the kind passed at construction. Kind 0 goes through
 * CompositionLocals.noLocalProvided, 1 returns no-effect retouch data, and 2 returns a map with
 * every FacialEffectPart set to 0. Any other kind returns SelectedState.Left.
 */
package app.theme;

import compose.locals.CompositionLocals;

import com.lormeren.video.business.autoretouch.AutoRetouchStateHolder;
import com.lormeren.video.business.facetune.FacialEffectPart;
import com.lormeren.video.composable.SelectedState;

import java.util.EnumMap;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a default value selected by {@code kind}.
 */
public final class DefaultStateSupplier implements Function0 {
    public final int kind;

    public DefaultStateSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // No value was provided for the dark theme local; this call throws.
                CompositionLocals.noLocalProvided("LocalDarkTheme");
                // Runs only if noLocalProvided returns; throw null then raises a
                // NullPointerException, so this case never returns a value.
                throw null;
            case 1:
                return AutoRetouchStateHolder.createNoEffectData();
            case 2:
                {
                    FacialEffectPart[] parts = FacialEffectPart.values();
                    // A new EnumMap is built on each call, so callers never share one, and its
                    // keys iterate in enum declaration order.
                    EnumMap<FacialEffectPart, Integer> map = new EnumMap<>(FacialEffectPart.class);
                    for (FacialEffectPart part : parts) {
                        map.put(part, 0);
                    }
                    return map;
                }
            default:
                return SelectedState.Left;
        }
    }
}
